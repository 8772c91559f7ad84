/*
 * Loads the city/county list, either complete or without outlying islands, and parses the
 * "address" array into a CityInfo. Each load method sets both the endpoint URL and the
 * mainIslandOnly flag before executing. parseCityInfo copies that flag onto the result, so the
 * receiver can tell which variant it got. Both variants share the constructor's SSL,
 * forced-refresh and one-day-cache settings.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CityCountryTask extends BaseApiTask {

    private final String TAG = getClass().getSimpleName();
    private Gson gson = new Gson();

    /**
     * Holds the variant chosen by the most recent load call. parseCityInfo reads it when building
     * the result.
     */
    private boolean mainIslandOnly = false;

    public CityCountryTask(final Context context) {
        super(context);

        final ApiRequest request = getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
        request.cacheMillis = 86400000L;
    }

    /**
     * 取得所有縣市
     */
    public void loadCityCountry() {
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.GetCityCountry);
        mainIslandOnly = false;
        execute(new String[]{""});
    }

    /**
     * 取得不含離島的縣市
     */
    public void loadCityCountryExcludeIsland() {
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.GetCityCountryExcludeIsland);
        mainIslandOnly = true;
        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseCityInfo(data);
    }

    protected CityInfo parseCityInfo(String data) throws Exception {
        log(TAG + ": parseResult(): " + data);

        final CityInfo model = new CityInfo();
        BaseModel baseModel = new BaseModel();
        try {
            final JSONObject json = new JSONObject(data);
            baseModel = ApiUtils.fillBaseModel(baseModel, json);

            if (baseModel.isSuccess()) {
                final JSONObject payload = ApiUtils.getFirstDataObject(json);
                // getJSONArray throws if "address" is missing. The catch then leaves the list
                // unset while the success status is still copied.
                final JSONArray jsonArray = payload.getJSONArray("address");
                model.setList((ArrayList<City>) gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<City>>() {}.getType()));
                model.setRawData(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Copy basic field */
        model.setStatus(baseModel.getStatus());
        model.setMessage(baseModel.getMessage());
        model.setTimestamp(baseModel.getTimestamp());
        // Set on every path, parse failure included, because the value comes from the task rather
        // than the response.
        model.setMainIslandOnly(mainIslandOnly);

        return model;
    }
}
