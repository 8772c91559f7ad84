/*
 * Calls the SSOLogout endpoint over https with the access token header and returns the raw reply
 * without parsing it.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;

public abstract class SsoLogoutTask extends BaseApiTask<BaseModel> {

    public SsoLogoutTask(Context context) {
        super(context);
    }

    public void logout() {
        ApiRequest request = getRequest();
        request.https = true;
        request.url = UrlFactory.getUrl(UrlFactory.Target.SSOLogout);
        // The token is read when logout() runs, using the context passed to the constructor.
        request.addHeader("sdpAccessToken", SessionPrefs.getSdpAccessToken(context));
        execute("");
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        BaseModel model = new BaseModel();
        // Only the raw body is kept; the status fields stay at BaseModel defaults.
        model.setRawData(apiResult);
        return model;
    }

}
