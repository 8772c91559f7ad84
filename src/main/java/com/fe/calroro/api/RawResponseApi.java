/*
 * Fetches an arbitrary URL with GET and returns the response body unparsed inside a BaseModel
 * whose status is 1. The constructor turns off the JSON content type, adds a browser-style
 * User-Agent header and sets the request's userAgent field from the session cookie string. loadUrl
 * only swaps in the target URL and executes.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;

public abstract class RawResponseApi extends BaseApiTask<BaseModel> {

    public RawResponseApi(Context context) {
        super(context);

        ApiRequest req = getRequest();
        req.setJsonContentType(false);
        req.addHeader("User-Agent", "GOHAPPYAPP Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
        req.userAgent = SessionPrefs.getCookieString(context);

        req.method = "GET";
    }

    public void loadUrl(String url) {
        ApiRequest req = getRequest();
        req.url = url;

        execute(new String[] { "" });
    }

    @Override
    public BaseModel parseResult(String result) throws Exception {
        BaseModel ret = new BaseModel();
        // The status is set to 1 for any body, so callers must read the raw data themselves to
        // detect an error reply.
        ret.setStatus(1);
        ret.setRawData(result);
        return ret;
    }

}
