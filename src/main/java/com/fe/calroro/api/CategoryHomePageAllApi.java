/*
 * Requests the "all" section of a category home page. Four path segments are appended to the
 * CategoryHomePage base URL, and caching is allowed for an hour. Parsing takes the first payload
 * element and copies the response's status, message and timestamp onto it.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.response.CategoryHomePageResponse;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CategoryHomePage;
import com.fe.calroro.util.UrlUtil;
import com.google.gson.Gson;

public abstract class CategoryHomePageAllApi extends BaseApiTask {

    public CategoryHomePageAllApi(Context ctx) {
        super(ctx);

        final ApiRequest request = getRequest();
        request.sslEnabled = false;
        request.forceRefresh = false;
        // 60*60*1000 = 3,600,000 ms, one hour.
        request.cacheMillis = 60*60*1000L;

        request.url = UrlFactory.getUrl(UrlFactory.Target.CategoryHomePage);
    }

    public void requestAllProducts(String iOS_home,
                                   String iOS_category,
                                   String bn_category,
                                   String bn_style) {
        StringBuilder path = UrlUtil.buildPathBuilder(iOS_home, iOS_category, bn_category, bn_style);
        // The URL is appended to, not replaced, so each instance serves one request; a second call
        // would stack another path onto the first.
        getRequest().url += path.toString() + "all";
        this.execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String jsonText) throws Exception {
        return parseCategoryHomePage(jsonText);
    }

    protected CategoryHomePage parseCategoryHomePage(String jsonText) throws Exception {
        Gson gson = new Gson();
        CategoryHomePageResponse response = gson.fromJson(jsonText, CategoryHomePageResponse.class);

        CategoryHomePage categoryHomePage;
        // A null response or an empty payload falls back to a fresh CategoryHomePage, which gets
        // no envelope fields copied.
        if (response != null && response.getPayload() != null && !response.getPayload().isEmpty()) {
            categoryHomePage = response.getPayload().get(0);
            categoryHomePage.setStatus(response.getStatus());
            categoryHomePage.setMessage(response.getMessage());
            categoryHomePage.setTimestamp(response.getTimestamp());
        }
        else {
            categoryHomePage = new CategoryHomePage();
        }

        // Raw JSON is stored only when the status equals 1.
        if(1 == categoryHomePage.getStatus().intValue()) {
            categoryHomePage.setRawData(jsonText);
        }
        return categoryHomePage;
    }
}
