/*
 * Requests the full theme configuration with a GET call and turns the JSON reply into a ThemeInfo.
 * requestAllThemes sets the URL and method before execute, and parseResult hands the body to
 * parseThemeInfo.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.ThemeInfo;
import com.google.gson.Gson;

public abstract class ThemeTask extends BaseApiTask {

    @Override
    protected BaseModel parseResult(String response) throws Exception {
        return parseThemeInfo(response);
    }

    public ThemeTask(Context context) {
        super(context);
    }

    public void requestAllThemes() {
        ApiRequest request = getRequest();
        request.setUrl(UrlFactory.getUrl(UrlFactory.Target.AllThemeConfig));
        request.setMethod("GET");
        execute(new String[]{});
    }

    protected ThemeInfo parseThemeInfo(String json) throws Exception {
        Gson gson = new Gson();
        ThemeResult themeResult = gson.fromJson(json, ThemeResult.class);
        ThemeInfo themeInfo = themeResult.getDataInfo();
        // A reply without data still yields a ThemeInfo, so status and message are carried; raw
        // JSON is kept only on success.
        if (themeInfo == null) {
            themeInfo = new ThemeInfo();
        }
        if (themeResult.isSuccess()) themeInfo.setRawData(json);
        themeInfo.setStatus(themeResult.getStatus());
        themeInfo.setMessage(themeResult.getMessage());
        themeInfo.setTimestamp(themeResult.getTimestamp());
        return themeInfo;
    }

    /**
     * A concrete subclass gives Gson the ThemeInfo type argument for the data field.
     */
    private class ThemeResult extends BaseApiResult<ThemeInfo> {
    }
}
