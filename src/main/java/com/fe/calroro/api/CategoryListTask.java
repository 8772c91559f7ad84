/*
 * Fetches a category list and parses it into CategoryResult.CategoryData, the type this base task
 * is parameterized with. start formats the category id into the URL from getTargetUrl, appends
 * optional sid, mid and level query parameters, then executes. parseResult maps the response with
 * Gson and copies the response code into the result's status. getTargetUrl and createParams are
 * protected, so a subclass can replace the endpoint or the parameter building.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.model.CategoryResult;
import com.google.gson.Gson;

import java.util.Stack;

public abstract class CategoryListTask extends BaseApiTask<CategoryResult.CategoryData> {
    private final String TAG = CategoryListTask.class.getSimpleName();
    private Gson mGson = new Gson();

    public CategoryListTask(Context context) {
        super(context);
    }

    public void start(long id) {
        // This overload passes no optional values, so the URL gets no query string.
        start(String.valueOf(id), null, null, null);
    }

    public void start(String id, String sid, String mid, String level) {
        String url = String.format(getTargetUrl(), id);
        url += createParams(sid, mid, level);
        App.logInfo(TAG, "url:" + url);
        final ApiRequest request = getRequest();
        request.setUrl(url);

        execute("");
    }

    protected String getTargetUrl() {
        return UrlFactory.getUrl(UrlFactory.Target.GetCategoryList);
    }

    /**
     * Values are pushed in the order level, mid, sid and popped in reverse, so sid comes out
     * first. For example, sid=1, mid=2, level=3 gives "?sid=1&mid=2&level=3", and with only
     * level=3 the result is "?level=3". Null or empty values are skipped, and if none remain the
     * result is an empty string.
     */
    protected String createParams(String sid, String mid, String level) {
        final Stack<String> q = new Stack<>();

        if (!TextUtils.isEmpty(level)) {
            q.push("level=" + level);
        }
        if (!TextUtils.isEmpty(mid)) {
            q.push("mid=" + mid);
        }
        if (!TextUtils.isEmpty(sid)) {
            q.push("sid=" + sid);
        }

        String params = "";
        if (!q.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            boolean firstAppend = false;
            do {
                final String s = q.pop();
                if (!TextUtils.isEmpty(s)) {
                    if (!firstAppend) {
                        firstAppend = true;
                        builder.append("?");
                    } else {
                        builder.append("&");
                    }
                    builder.append(s);
                }
            } while (!q.isEmpty());
            params = builder.toString();
        }
        return params;
    }

    @Override
    protected CategoryResult.CategoryData parseResult(String data) throws Exception {
        final CategoryResult deserialize = mGson.fromJson(data, CategoryResult.class);

        final int code = deserialize.getCode();
        CategoryResult.CategoryData result;
        // A code of 1 takes the server's data and keeps the raw text. Any other code yields an
        // empty CategoryData that still receives code, message and timestamp.
        if (1 == code) {
            result = deserialize.getCategoryData();
            result.setRawData(data);
        } else {
            result = new CategoryResult.CategoryData();
        }
        result.setStatus(code);
        result.setMessage(deserialize.getMessage());
        result.setTimestamp(deserialize.getTimestamp());

        return result;
    }
}
