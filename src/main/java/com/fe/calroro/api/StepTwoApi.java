/*
 * Sends a request whose URL, query and method all come from a StepTwoInfo, using the session
 * cookie string as the user agent. It allows 10 s to connect and 30 s to read. Only the status
 * envelope of the response is returned.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.StepTwoInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StepTwoApi extends BaseApiTask<BaseModel> {

    public StepTwoApi(Context ctx) {
        super(ctx);
        final ApiRequest request = getRequest();
        request.userAgent = SessionPrefs.getCookieString(ctx);
        request.connectTimeout = 10000;
        request.readTimeout = 30000;
    }

    public void requestStepTwo(final StepTwoInfo info) {
        final ApiRequest request = getRequest();
        // The URL is action + "?" + parameter, so action "/pay" with parameter "a=1" gives
        // "/pay?a=1", and an empty parameter still leaves a trailing "?".
        request.url = (info.getAction() + "?" + info.getParameter());
        request.method = (info.getMethod());
        this.execute();
    }

    @Override
    protected BaseModel parseResult(String result) throws JSONException, Exception {
        // Logs the whole response body before parsing.
        App.logInfo("TAG", "Log : apiResult " + result);
        BaseModel base = new BaseModel();
        JSONObject baseJson = new JSONObject(result);
        base = ApiUtils.fillBaseModel(base, baseJson);
        return base;
    }
}
