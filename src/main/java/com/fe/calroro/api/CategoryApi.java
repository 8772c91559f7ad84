/*
 * Reads two ids from a Bundle, URL-encodes them into the old-category-list endpoint template and
 * starts the request, then turns the reply into a single Category. parseResult hands the body to
 * parseCategory, which uses Gson to read a CategoryListResult and copies its status code, message
 * and timestamp onto the category it returns. loadOldCategoryList sets the request URL before it
 * calls start.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.data.CategoryListResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Category;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public abstract class CategoryApi extends BaseApiTask {
    private final String tag = CategoryApi.class.getSimpleName();

    public CategoryApi(Context context) {
        super(context);
    }

    public void loadOldCategoryList(Bundle extras) {
        // Precondition: both keys must be present, because URLEncoder.encode throws a
        // NullPointerException for a null value.
        String cid = extras.getString("com.fe.calroro.cid");
        String sid = extras.getString("com.fe.calroro.sid");

        try {
            final String BASE_API_URL = UrlFactory.getUrl(UrlFactory.Target.GetOldCategoryList);
            getRequest().url = String.format(BASE_API_URL, URLEncoder.encode(cid, SessionPrefs.utf8Name), URLEncoder.encode(sid, SessionPrefs.utf8Name));

            start("", "", "");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            // An encoding failure goes to onApiConnectError, and start is not reached.
            onApiConnectError(ex);
        }
    }

    protected Category parseCategory(String result) throws Exception {
        CategoryListResult data = new Gson().fromJson(result, CategoryListResult.class);
        String code = data.getStatus();
        Category category = null;

        // Only the status string "1" counts as success; the first list element becomes the result
        // and any further elements are ignored.
        if ("1".equals(code)) {
            final List<Category> categoryList = (List) data.getData();

            if (categoryList != null && !categoryList.isEmpty())
                category = categoryList.get(0);
        }

        // A failed status or an empty or null list falls back to a blank Category, so the status
        // fields below always have an object to go on.
        if (category == null)
            category = new Category();

        // Integer.parseInt throws for a null or non-numeric status, and that exception reaches the
        // caller of parseResult.
        category.setStatus(Integer.parseInt(code));
        category.setMessage(data.getMessage());
        category.setTimestamp(data.getTimestamp());
        App.logInfo(tag, "parseResult: " + category.getExpression());

        return category;
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseCategory(result);
    }

}
