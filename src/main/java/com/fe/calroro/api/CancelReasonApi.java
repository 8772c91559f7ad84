/*
 * Fetches the cancel-reason list from the CancelReasonTask URL and deserializes the response with
 * Gson into a ReasonVO.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.data.ReasonVO;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;

public abstract class CancelReasonApi extends BaseApiTask {

    public CancelReasonApi(Context ctx) {
        super(ctx);
        final ApiRequest request = getRequest();
        request.url = UrlFactory.getUrl(UrlFactory.Target.CancelReasonTask);
    }

    public void  requestCancelReasons() {
        start("", "", "");
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseReason(result);
    }

    /**
     * The raw JSON is kept only when the status, turned into a string, equals "1"; a null status
     * becomes "null" through String.valueOf and does not match.
     */
    protected ReasonVO parseReason(String result) throws Exception {
        ReasonVO resultVO = new Gson().fromJson(result, ReasonVO.class);
        if("1".equals(String.valueOf(resultVO.getStatus()))) {
            resultVO.setRawData(result);
        }
        return resultVO;
    }
}
