/*
 * Resolves a category link from the "cid" and "pid" values in a Bundle. loadCategoryLink appends
 * them as query parameters to the link endpoint. parseCategoryLink deserializes the response
 * through CategoryLinkResult, which is also registered as Gson's adapter for CategoryLinkData. A
 * status of 1 takes the payload. Any other status, or a missing payload, gives an empty
 * CategoryLinkData that still carries status, message and timestamp.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CategoryLinkData;
import com.fe.calroro.model.CategoryLinkResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class CategoryLinkTask extends BaseApiTask {
    public CategoryLinkTask(final Context context) {
        super(context);
    }

    public void loadCategoryLink(final Bundle bundle) {
        final String cid = bundle.getString("cid");
        final String pid = bundle.getString("pid");

        String url = UrlFactory.getUrl(UrlFactory.Target.GetCategoryLink);
        // cid is concatenated directly after "?", while pid goes through the base helper
        // getParamEqual.
        url += "?cid=" + cid + getParamEqual("pid", pid);

        final ApiRequest request = getRequest();
        request.url = url;
        execute(new String[]{});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseCategoryLink(data);
    }

    protected CategoryLinkData parseCategoryLink(String data) throws Exception {
        final Gson gson = new GsonBuilder().registerTypeAdapter(
                CategoryLinkData.class, new CategoryLinkResult()).create();

        final CategoryLinkResult deserialize = gson.fromJson(data, CategoryLinkResult.class);
        deserialize.setResponse();

        CategoryLinkData categoryLinkData = null;
        // Only status 1 counts as success. A null payload is handled by the fallback just below.
        if (1 == deserialize.getStatus()) {
            categoryLinkData = deserialize.getPayload();
        }
        if (null == categoryLinkData) {
            categoryLinkData = new CategoryLinkData();
        }

        categoryLinkData.setStatus(deserialize.getStatus());
        categoryLinkData.setMessage(deserialize.getMessage());
        categoryLinkData.setTimestamp(deserialize.getTimestamp());

        return categoryLinkData;
    }
}
