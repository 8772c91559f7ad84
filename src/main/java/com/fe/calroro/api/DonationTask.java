/*
 * Fetches donation entries and parses them into an ApiList of Donation. The URL and request
 * options are fixed in the constructor, so loadDonations only executes. parseDonations, reached
 * through parseResult, reads the first data array of a successful response. It copies status,
 * message and timestamp on every path, so a failed or malformed response returns a model with no
 * list.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Donation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DonationTask extends BaseApiTask {
    private Gson gson = new Gson();
    private final String TAG = getClass().getSimpleName();

    public DonationTask(Context context) {
        super(context);

        final ApiRequest request = getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
        // One-day cache: 86,400,000 ms = 24 × 60 × 60 × 1000.
        request.cacheMillis = 86400000L;

        // Set once here and never changed by loadDonations, so every load on this instance
        // requests the same URL.
        request.url = UrlFactory.getUrl(UrlFactory.Target.GetDonationTask);

    }

    public void loadDonations() {
        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseDonations(data);
    }

    protected ApiList<Donation> parseDonations(String data) throws Exception {
        log(TAG + ": parseResult(): " + data);

        final ApiList<Donation> model = new ApiList<>();
        BaseModel baseModel = new BaseModel();
        try {
            final JSONObject json = new JSONObject(data);
            baseModel = ApiUtils.fillBaseModel(baseModel, json);

            if (baseModel.isSuccess()) {
                final JSONArray jsonArray = ApiUtils.getFirstDataArray(json);
                model.setList((ArrayList<Donation>) gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<Donation>>() {}.getType()));
                model.setRawData(data);
            }

        } catch (Exception e) {
            // JSON and Gson errors are printed and do not propagate. The model is returned with
            // whatever envelope fields were read before the failure.
            e.printStackTrace();
        }

        /* Copy basic field */
        model.setStatus(baseModel.getStatus());
        model.setMessage(baseModel.getMessage());
        model.setTimestamp(baseModel.getTimestamp());

        return model;
    }
}
