/*
 * Fetches a URL from a fixed endpoint with a GET request and turns the JSON reply into a
 * FetnetUrlResponse. The constructor configures the shared request, fetchFetnetUrl starts it, and
 * parseResult hands the body to parseFetnetUrl.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseMemberCenterResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.FetnetUrlResponse;
import com.fe.calroro.util.AppUtil;
import com.google.gson.Gson;

public abstract class FetnetUrlTask extends BaseApiTask {
    private static final String TAG = FetnetUrlTask.class.getSimpleName();

    @Override
    protected BaseModel parseResult(String response) throws Exception {
        return parseFetnetUrl(response);
    }

    public FetnetUrlTask(Context context) {
        super(context);
        String url = UrlFactory.getUrl(UrlFactory.Target.GetFetnetUrl);
        getRequest().url = url;
        getRequest().method = "GET";
        // Redirects are followed only when AppUtil reports a production build.
        getRequest().setFollowRedirects(AppUtil.isProductionBuild());
    }

    public void fetchFetnetUrl() {
        execute(new String[]{});
    }

    protected FetnetUrlResponse parseFetnetUrl(String json) throws Exception{
        Gson gson = new Gson();
        BaseMemberCenterResult result = gson.fromJson(json, BaseMemberCenterResult.class);

        FetnetUrlResponse fetnetUrlResponse = new FetnetUrlResponse();
        if (result.isSuccess()) {
            // The untyped data payload is written back to JSON and parsed again to get a
            // FetnetUrlResponse.
            fetnetUrlResponse = gson.fromJson(gson.toJson(result.getData()), FetnetUrlResponse.class);
            fetnetUrlResponse.setStatus(1);
            fetnetUrlResponse.setRawData(json);
        }
        // The message is copied even on failure, when the response otherwise keeps its defaults.
        fetnetUrlResponse.setMessage(result.getMessage());
        return fetnetUrlResponse;
    }
}
