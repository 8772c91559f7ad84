/*
 * Requests a billing token, passing the device, access token and visitor id as HTTP headers. Gson
 * maps the whole JSON response straight onto a BillingTokenResponse. All request setup happens in
 * start, right before execute, rather than in the constructor, so start is the entry point for
 * each request.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.BillingTokenResponse;
import com.google.gson.Gson;

public abstract class BillingTokenTask extends BaseApiTask {

    private final String TAG = BillingTokenTask.class.getSimpleName();
    private Context context;

    public BillingTokenTask(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void start(String device, String sdpAccessToken, String visitorUid) {
        final ApiRequest request = getRequest();
        request.https = true;
        request.sslEnabled = true;
        request.forceRefresh = true;

        request.url = UrlFactory.getUrl(UrlFactory.Target.GetBillingTokenTask);

        // Construct params
        request.addHeader("Device", device);
        request.addHeader("sdpAccessToken", sdpAccessToken);
        request.addHeader("visitorUid", visitorUid);

        execute(new String[]{});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseBillingToken(data);
    }

    protected BillingTokenResponse parseBillingToken(String data) throws Exception {

        final Gson gson = new Gson();
        final BillingTokenResponse response = gson.fromJson(data, BillingTokenResponse.class);
        // The raw text is kept only on success. Unlike the JSONObject-based tasks, nothing here
        // catches parse errors, so a malformed body propagates out of parseResult.
        if (response.isSuccess()) {
            response.setRawData(data);
        }

        return response;
    }
}
