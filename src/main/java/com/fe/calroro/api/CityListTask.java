/*
 * Task that fetches the address list of cities from one of two static JSON files and parses it
 * into a CityInfo, with a one-day cache. The load methods set the URL and the main-island flag,
 * then run the task. parseResult reads that flag when the response arrives.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.City;
import com.fe.calroro.model.CityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CityListTask extends ApiTask {
    private final String className = getClass().getSimpleName();
    private Gson gson = new Gson();
    private boolean mainIslandOnly = false;

    public CityListTask(Context context) {
        super(context);

        ApiRequest request = getRequest();
        request.cacheAllowed = true;
        request.cacheEnabled = true;
        // One day in ms: 1000 × 60 × 60 × 24 = 86,400,000.
        request.cacheTtl = 1000 * 60 * 60 * 24;
    }

    @Override
    protected CityInfo parseResult(String json) {
        CityInfo city = null;
        BaseModel model = new BaseModel();
        JSONObject jsonResponse;

        logMessage(className + ": parseResult(): " + json);

        // A CityInfo is always returned, even when parsing throws, so handleResult never receives
        // null from this task.
        city = new CityInfo();

        try {
            jsonResponse = new JSONObject(json);
            model = ApiJsonUtils.parseBaseModel(model, jsonResponse);

            // The list and raw data are set only on success; otherwise setRawData is not called,
            // and a non-success status sends handleResult down its failed-result path.
            if (model.isSuccess()) {
                JSONObject jsonData = ApiJsonUtils.getFirstDataObject(jsonResponse);
                JSONArray addressArray = jsonData.getJSONArray("address");
                Type listType = new TypeToken<ArrayList<City>>() {
                }.getType();
                ArrayList list = gson.fromJson(addressArray.toString(), listType);
                city.setList(list);

                city.setRawData(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If parsing fails before parseBaseModel runs, these values come from a fresh BaseModel.
        city.setStatus(model.getStatus());
        city.setMessage(model.getMessage());
        city.setTimestamp(model.getTimestamp());
        city.setMainIslandOnly(mainIslandOnly);

        return city;
    }

    public void loadAllCities() {
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.GetCityCountry);
        mainIslandOnly = false;
        // A single empty path leaves the URL unchanged.
        execute(new String[]{""});
    }

    /**
     * Loads all cities from the server, skipping the cached list; the fresh list is cached again.
     */
    public void loadCitiesForRefresh() {
        // Caching stays off for later loads on this instance too.
        getRequest().cacheAllowed = false;
        loadAllCities();
    }

    public void loadMainIslandCities() {
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.GetCityCountryExcludeIsland);
        mainIslandOnly = true;
        execute(new String[]{""});
    }
}
