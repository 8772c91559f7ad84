/*
 * Exchanges an SSO access code for a token by calling the callback endpoint over HTTPS and
 * decoding the reply into an SdpAccessTokenResponse. loadSsoCallback sets the request flags,
 * appends the code as a query parameter and executes. parseToken attaches the raw body only when
 * the decoded response reports success.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.SdpAccessTokenResponse;
import com.google.gson.Gson;

public abstract class SsoTokenApi extends BaseApiTask {
    private static final String tag = SsoTokenApi.class.getSimpleName();

    public SsoTokenApi(Context context) {
        super(context);
    }

    /**
     * Calls the SSO callback with the given 'code'.
     *
     * @param code access code
     */
    public void loadSsoCallback(String code) {

        ApiRequest req = getRequest();
        req.https = true;
        req.sslEnabled = true;
        req.forceRefresh = true;

        final String url = UrlFactory.getUrl(UrlFactory.Target.SSOCallback);
        // Only the callback base URL is logged; the code is added afterwards.
        App.logInfo(tag, ": " + url);
        // The code is appended without URL encoding, e.g. "abc" gives "<callback>?code=abc".
        req.url = url + "?code=" + code;

        execute(new String[]{});
    }

    protected SdpAccessTokenResponse parseToken(String result) throws Exception {
        Gson gson = new Gson();
        // The whole body maps onto SdpAccessTokenResponse, and its own success flag drives the
        // check below.
        SdpAccessTokenResponse ret = gson.fromJson(result, SdpAccessTokenResponse.class);
        if (ret.isSuccess()) {
            ret.setRawData(result);
        }

        return ret;
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseToken(result);
    }
}
