/*
 * Fetches hot search keywords over HTTPS and maps the whole response onto a YSDTHotKeywordsVO.
 * initBasicRequest extends the base request setup by forcing HTTPS and removing the memberId,
 * Authorization and Cookie headers, so this request is sent without them. An empty body or a Gson
 * failure yields a blank model instead of an exception.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.YSDTHotKeywordsVO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class HotKeywordsTask2 extends BaseApiTask {
    public HotKeywordsTask2(final Context context) {
        super(context);
    }

    public void loadHotKeywords() {
        final ApiRequest request = getRequest();
        request.https = true;
        request.url = UrlFactory.getUrl(UrlFactory.Target.YSDTECHotKeyWords);
        execute(new String[]{""});
    }

    @Override
    protected void initBasicRequest() {
        // Calling the base setup first lets the removals below act on any of those headers it
        // adds.
        super.initBasicRequest();

        final ApiRequest request = getRequest();
        request.https = true;
        request.removeHeader("memberId");
        request.removeHeader("Authorization");
        request.removeHeader("Cookie");
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseHotKeywords(data);
    }

    protected YSDTHotKeywordsVO parseHotKeywords(String data) throws Exception {
        YSDTHotKeywordsVO model = new YSDTHotKeywordsVO();

        // An empty or null body skips parsing and returns the blank model without raw data.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new GsonBuilder().create();
                // If fromJson throws, model keeps the blank instance created above, and no raw
                // data is stored.
                model = gson.fromJson(data, YSDTHotKeywordsVO.class);
                model.setRawData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return model;
    }
}
