package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.StepTwoInfo;

import org.json.JSONObject;

public abstract class StepTwoTask extends BaseApiTask<BaseModel> {

    public StepTwoTask(Context context) {
        super(context);

        ApiRequest request = getRequest();
        request.setJsonContentType(false);
        request.https = true;
        request.userAgent = SessionPrefs.getCookieString(context);
        request.cacheMillis = 0;
    }

    public void requestStepTwo(StepTwoInfo info) {
        ApiRequest request = getRequest();
        request.url = info.getAction();
        request.method = info.getMethod();
        if (!"GET".equals(request.method)) {
            request.body = info.getParameter();
        } else {
            request.url += "?" + info.getParameter();
        }
        log("url=[" + request.url + "]");
        log("method=[" + request.method + "]");
        log("requestBody=[" + request.body + "]");
        execute();
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        JSONObject root = new JSONObject(result);
        log("result=[" + root + "]");
        BaseModel model = new BaseModel();
        ApiUtils.fillBaseModel(model, root);
        return model;
    }
}
