/*
 * Loads CVS stores for a region id, CVS id and road, parsing the first data array of the response
 * into an ApiList of CvsStore. start URL-encodes the three values into the store URL template and
 * executes. The constructor fixes SSL, forced refresh and a one-day cache. Parse failures are
 * printed and swallowed, so the list is set only when the envelope reports success and the array
 * parses.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CvsStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CvsStoreTask extends BaseApiTask {

    private final String TAG = CvsStoreTask.class.getSimpleName();
    private Gson gson = new Gson();

    public CvsStoreTask(Context context) {
        super(context);

        final ApiRequest request = getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
        request.cacheMillis = 86400000L;
    }

    /**
     * 取得 CVS 門市列表
     */
    @Override
    public void start(String region_id, String cvs_id, String road) {
        try {
            // Encoding happens before formatting, so a road name containing "&" or "=" stays
            // inside its own parameter instead of splitting the query. The values fill the
            // placeholders in the order region, CVS id, road.
            getRequest().url = String.format(
                    UrlFactory.getUrl(UrlFactory.Target.GetCvsStoreTask),
                    URLEncoder.encode(region_id, "UTF-8"),
                    URLEncoder.encode(cvs_id, "UTF-8"),
                    URLEncoder.encode(road, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so in practice execute runs with the newly
            // formatted URL.
            e.printStackTrace();
        }
        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseCvsStores(data);
    }

    protected ApiList<CvsStore> parseCvsStores(String data) throws Exception {
        log(TAG + ": parseResult(): " + data);

        final ApiList<CvsStore> model = new ApiList<>();
        BaseModel baseModel = new BaseModel();
        try {
            final JSONObject json = new JSONObject(data);
            baseModel = ApiUtils.fillBaseModel(baseModel, json);

            if (baseModel.isSuccess()) {
                // A missing data array throws here and is caught below, leaving the list unset
                // while the success status is still copied.
                final JSONArray jsonArray = ApiUtils.getFirstDataArray(json);
                model.setList((ArrayList<CvsStore>) gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<CvsStore>>() {}.getType()));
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
