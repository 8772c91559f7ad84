package com.fe.calroro.helper;

public interface ResultCallback {

    void onResultA(Object successResult);

    void onResultB(String errorMessage);

    void onResultC(Object orderTime, Object phoneInsurable);

    void onResultD(Object html);

    void onResultE(String memberId, String orderNo, String mobile);

    void onResultF(Object addressVO);
}
