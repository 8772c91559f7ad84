package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.OrderCancel;
import com.fe.calroro.model.StepTwoInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class OrderRefundStep1Task extends BaseApiTask {

    public OrderRefundStep1Task(Context context, String param) {
        super(context);

        ApiRequest request = getRequest();
        request.setJsonContentType(true);
        request.method = "GET";
        request.url = UrlFactory.getUrl(UrlFactory.Target.OrderRefundStep1) + "/" + param;
    }

    /**
     * 送出 退貨退款 資訊
     */
    public void submitRefund(OrderCancel order) {

        StringBuilder query = new StringBuilder();
        query.append("reason=").append(order.getReason())
                .append("&description=").append(urlEncode(order.getDescription()))
                .append("&city_id=").append(order.getCityId())
                .append("&county_id=").append(order.getCountyId())
                .append("&address=").append(urlEncode(order.getAddress()))
                .append("&name=").append(urlEncode(order.getName()))
                .append("&phone=").append(order.getPhone())
                .append("&amart=").append(order.isAmart());

        if(!TextUtils.isEmpty(order.getAcct())) {
            query.append("&acct=").append(order.getAcct());
        }
        if(!TextUtils.isEmpty(order.getAcctHolder())) {
            query.append("&acctHolder=").append(urlEncode(order.getAcctHolder()));
        }
        if(!TextUtils.isEmpty(order.getBank())) {
            query.append("&bank=").append(urlEncode(order.getBank()));
        }
        if(!TextUtils.isEmpty(order.getBranch())) {
            query.append("&branch=").append(urlEncode(order.getBranch()));
        }

        start("", query.toString(), "");
    }

    private String urlEncode(String param) {
        String outputString = "";
        try {
            outputString = URLEncoder.encode(param, SessionPrefs.utf8Name);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return outputString;
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseStepTwoInfo(result);
    }

    protected StepTwoInfo parseStepTwoInfo(String result) throws Exception {
        log("第一階段result=[" + result + "]");
        JSONObject root = new JSONObject(result);
        StepTwoInfo info = new StepTwoInfo();
        ApiUtils.fillBaseModel(info, root);
        if (info.isSuccess()) {
            try {
                JSONObject data = ApiUtils.getFirstDataObject(root);
                info.setAction(data.optString("action"));
                info.setParameter(data.optString("parameter"));
                info.setMethod(data.optString("method"));
                if (ApiConfig.debugEnabled) {
                    String action = info.getAction();
                    info.setAction(action.replaceAll("https:", "http:"));
                }
            } catch (IllegalArgumentException e) {
                log(e.getMessage());
            }
        }
        return info;
    }
}
