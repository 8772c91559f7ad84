package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.OrderCancel;
import com.fe.calroro.model.OrderCancelInfo;
import com.fe.calroro.model.StepTwoInfo;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class OrderCancelTask extends BaseApiTask {

    public OrderCancelTask(Context context) {
        super(context);

        ApiRequest request = getRequest();
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        request.url = UrlFactory.getUrl(UrlFactory.Target.GetOrderCancelInfoTask);
    }

    public void cancelOrder(OrderCancel cancel) {
        getRequest().method = "POST";
        try {
            String data = String.format("{\"data\": " +
                            "{\"deal_id\": \"%s\"," +
                            "\"reason\": \"%s\"," +
                            "\"description\": \"%s\"," +
                            "\"acct\": \"%s\"," +
                            "\"acctHolder\": \"%s\"," +
                            "\"bank\": \"%s\"," +
                            "\"branch\": \"%s\"" +
                            "}}",
                    cancel.getOrderId(),
                    cancel.getReason(),
                    URLEncoder.encode(cancel.getDescription(), "UTF-8"),
                    cancel.getAcct(),
                    cancel.getAcctHolder(),
                    cancel.getBank(),
                    cancel.getBranch());
            start("", "", data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseStepTwoInfo(result);
    }

    protected StepTwoInfo parseStepTwoInfo(String result) throws Exception {
        StepTwoInfo info = new StepTwoInfo();
        OrderCancelInfo infoCancel = new Gson().fromJson(result, OrderCancelInfo.class);
        if (infoCancel.getCode() == 1) {
            if (!infoCancel.getPayload().isEmpty()) {
                OrderCancelInfo.PayloadBean payload = infoCancel.getPayload().get(0);
                info.setParameter(payload.getParameter());
                info.setAction(payload.getAction());
                info.setMethod(payload.getMethod());
                info.setRawData(result);
                if (ApiConfig.debugEnabled) {
                    String action = info.getAction();
                    info.setAction(action.replaceAll("https:", "http:"));
                }
            }
        }
        return info;
    }
}
