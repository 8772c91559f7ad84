/*
 * Requests product lists under a category home page path built from four segments, with the same
 * one-hour caching as the "all" request. "products" fetches the section's list, and
 * "child/products" fetches a paged child list. The parser returns the first payload element, or an
 * empty object, with the envelope fields copied on.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.response.CategoryHomePageProductListData;
import com.fe.calroro.api.response.CategoryProductListResponse;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.util.UrlUtil;
import com.google.gson.Gson;

public abstract class CategoryHomePageProductListApi extends BaseApiTask {

    public CategoryHomePageProductListApi(Context ctx) {
        super(ctx);

        final ApiRequest request = getRequest();
        request.sslEnabled = false;
        request.forceRefresh = false;
        request.cacheMillis = 60*60*1000L;

        request.url = UrlFactory.getUrl(UrlFactory.Target.CategoryHomePage);
    }

    public void requestProducts(String iOS_home,
                                String iOS_category,
                                String bn_category,
                                String bn_style) {
        StringBuilder path = UrlUtil.buildPathBuilder(iOS_home, iOS_category, bn_category, bn_style);
        // Appends to the base URL set in the constructor, so each instance should issue one
        // request.
        getRequest().url += path.toString() + "products";
        this.execute(new String[]{""});
    }

    public void requestChildProducts(String iOS_home,
                                     String iOS_category,
                                     String bn_category,
                                     String bn_style,
                                     int page) {
        StringBuilder path = UrlUtil.buildPathBuilder(iOS_home, iOS_category, bn_category, bn_style);
        // Fetches one page with a fixed page size of 20 rows added through getParamEqual; for page
        // 2 the path ends in "child/products?page=2" followed by that rows parameter.
        getRequest().url += path.toString() + "child/products?page=" + page
                + getParamEqual("rows", 20);
        this.execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String jsonText) throws Exception {
        return parseProductList(jsonText);
    }

    protected CategoryHomePageProductListData parseProductList(String jsonText) throws Exception {
        Gson gson = new Gson();
        CategoryProductListResponse response = gson.fromJson(jsonText, CategoryProductListResponse.class);

        // Falls back to an empty data object when the payload is missing or empty.
        CategoryHomePageProductListData data = null;
        if (response != null && response.getPayload() != null && !response.getPayload().isEmpty())
            data = response.getPayload().get(0);
        if (data == null)
            data = new CategoryHomePageProductListData();
        // With no response at all, the empty object is returned without status, message or
        // timestamp.
        if (response == null)
            return data;

        // Raw JSON is kept only for status 1, but the envelope fields are copied for any status,
        // including when the payload was empty.
        if(1 == response.getStatus()) {
            data.setRawData(jsonText);
        }
        data.setStatus(response.getStatus());
        data.setMessage(response.getMessage());
        data.setTimestamp(response.getTimestamp());
        return data;
    }
}
