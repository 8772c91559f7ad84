/*
 * Loads the home screen themes for this device. The constructor points the request at the theme
 * endpoint with a forced refresh and a thirty-minute cache window. loadThemes replaces that URL
 * with one carrying device and location parameters and runs the task. parseThemes checks the
 * envelope, maps the "themes" array of the first data object into HomeTemplate items, and copies
 * the status fields onto the returned list.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.HomeTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HomeThemeTask extends BaseApiTask {

    private final String tag = HomeThemeTask.class.getSimpleName();
    private Gson gson = new Gson();

    public HomeThemeTask(Context context) {
        super(context);
        ApiRequest request = getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
        // 30*60*1000 = 1800000 ms, thirty minutes.
        request.cacheMillis = 30*60*1000l;
        request.url = UrlFactory.getUrl(UrlFactory.Target.GetThemeTask);
    }

    public void loadThemes(final String udid, final String osVersion, final boolean gpsStatus, final double latitude, final double longitude) {
        // platform=Android is written directly after "?", and every further pair comes from
        // getParamEqual. A gpsStatus of true is sent as "on" and false as "off". Coordinates pass
        // through String.valueOf, so 25.5 becomes "25.5".
        String query = UrlFactory.getUrl(UrlFactory.Target.GetThemeTask) + "?" +
                "platform" + "=" + "Android" +
                getParamEqual("os_version", osVersion) +
                getParamEqual("device_id", udid) +
                getParamEqual("gps_status", gpsStatus ? "on" : "off") +
                getParamEqual("gps_latitude", String.valueOf(latitude)) +
                getParamEqual("gps_longitude", String.valueOf(longitude));
        // Replaces the constructor's bare URL, so each call rebuilds the full query.
        getRequest().url = query;
        execute(new String[]{});
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseThemes(apiResult);
    }

    protected ApiList<HomeTemplate> parseThemes(String apiResult) throws Exception {
        log(tag + ": parseResult(): " + apiResult);
        ApiList<HomeTemplate> templateData = new ApiList();
        BaseModel model = new BaseModel();
        try {
            JSONObject json = new JSONObject(apiResult);
            model = ApiUtils.fillBaseModel(model, json);
            if (model.isSuccess()) {
                JSONObject responseData = ApiUtils.getFirstDataObject(json);
                JSONArray themes = responseData.getJSONArray("themes");
                templateData.setList(gson.fromJson(themes.toString(), new TypeToken<ArrayList<HomeTemplate>>() {}.getType()));
                templateData.setRawData(apiResult);
            }
        } catch (Exception e) {
            // Parse failures are swallowed, and the list is left as constructed; the status fields
            // below are still copied.
            e.printStackTrace();
        }
        templateData.setStatus(model.getStatus());
        templateData.setMessage(model.getMessage());
        templateData.setTimestamp(model.getTimestamp());
        return templateData;
    }

}
