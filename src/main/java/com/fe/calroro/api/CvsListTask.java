/*
 * Loads string lists from the CVS endpoints in three forms: the full list, one filtered by region,
 * and one filtered by region and road. Each load method writes its URL onto the shared request
 * before executing. Arguments are URL-encoded as UTF-8 so spaces, "&" or non-ASCII text stay
 * within one parameter. parseCvsList reads the first data array of a successful response into an
 * ApiList<String> and copies status, message and timestamp on every path.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CvsListTask extends BaseApiTask {
    private Gson gson = new Gson();
    private final String TAG = getClass().getSimpleName();

    public CvsListTask(Context context) {
        super(context);

        final ApiRequest request = getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
        request.cacheMillis = 86400000L;
    }

    /**
     * 取得 CVS 列表
     */
    public void loadCvsList() {
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.GetCvsListTask);
        execute(new String[]{""});
    }

    public void loadCvsListByRegion(String region) {
        try {
            // Every Java platform supports UTF-8, so this catch is not reached in practice. If it
            // were, the previous URL would stay on the request and execute would still run.
            getRequest().url = String.format(
                    UrlFactory.getUrl(UrlFactory.Target.GetCvsListTaskTaiwanRegion),
                    URLEncoder.encode(region, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        execute(new String[]{""});
    }

    public void loadCvsListByRoad(String region, String road) {
        try {
            // The encoded values fill the template's placeholders in order: region first, then
            // road.
            getRequest().url = String.format(
                    UrlFactory.getUrl(UrlFactory.Target.GetCvsListTaskTaiwanRoad),
                    URLEncoder.encode(region, "UTF-8"),
                    URLEncoder.encode(road, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseCvsList(data);
    }

    protected ApiList<String> parseCvsList(String data) throws Exception {
        log(TAG + ": parseResult(): " + data);

        final ApiList<String> model = new ApiList<>();
        BaseModel baseModel = new BaseModel();
        try {
            final JSONObject json = new JSONObject(data);
            baseModel = ApiUtils.fillBaseModel(baseModel, json);

            if (baseModel.isSuccess()) {
                // The strings sit directly in the first data array rather than under a named key
                // as in the bank or city responses. A missing array throws and is caught below.
                final JSONArray jsonArray = ApiUtils.getFirstDataArray(json);
                model.setList((ArrayList<String>) gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<String>>() {}.getType()));
                model.setRawData(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Copy basic field */
        model.setStatus(baseModel.getStatus());
        model.setMessage(baseModel.getMessage());
        model.setTimestamp(baseModel.getTimestamp());

        return model;
    }
}
