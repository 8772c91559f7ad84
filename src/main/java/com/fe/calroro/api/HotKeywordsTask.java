/*
 * Fetches the hot search keywords without member identity. initBasicRequest builds the base
 * request, then forces https and strips the member headers. loadHotKeywords sets the URL and runs
 * the task, and the body is mapped straight into a YSDTHotKeywordsVO with no envelope check.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.YSDTHotKeywordsVO;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class HotKeywordsTask extends BaseApiTask {

    public HotKeywordsTask(Context context) {
        super(context);
    }

    public void loadHotKeywords() {
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.YSDTHotKeyWords);
        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseHotKeywords(apiResult);
    }

    @Override
    protected void initBasicRequest() {
        super.initBasicRequest();
        final ApiRequest request = getRequest();
        request.https = true;
        // Runs after the base setup so that memberId, Authorization and Cookie are not sent on
        // this request.
        request.removeHeader("memberId");
        request.removeHeader("Authorization");
        request.removeHeader("Cookie");
    }

    protected YSDTHotKeywordsVO parseHotKeywords(String apiResult) throws Exception {
        YSDTHotKeywordsVO hotKeywordsVO = new YSDTHotKeywordsVO();
        // A null or empty body returns a blank VO with no raw data.
        if (!TextUtils.isEmpty(apiResult)) {
            try {
                GsonBuilder builder = new GsonBuilder();
                Gson gson = builder.create();
                hotKeywordsVO = gson.fromJson(apiResult, YSDTHotKeywordsVO.class);
                hotKeywordsVO.setRawData(apiResult);
            } catch (Exception e) {
                // If Gson throws, the blank VO created above is returned.
                e.printStackTrace();
            }
        }
        return hotKeywordsVO;
    }
}
