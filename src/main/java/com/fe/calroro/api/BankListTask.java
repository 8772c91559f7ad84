/*
 * Fetches the bank list from a fixed endpoint and turns the response into an ApiList of BankData.
 * The constructor sets up the whole request (SSL, forced refresh, a one-day cache and the URL), so
 * loadBanks only has to execute. parseResult, the base task's parse hook, hands the text to
 * parseBanks. Status, message and timestamp are copied onto the result on every path, so a failed
 * or unreadable response still returns a non-null model, just with no list set.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BankData;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BankListTask extends BaseApiTask {

    private final String TAG = BankListTask.class.getSimpleName();
    private Gson gson = new Gson();

    public BankListTask(final Context context) {
        super(context);

        final ApiRequest request = getRequest();
        request.sslEnabled = true;
        request.forceRefresh = true;
        // 86,400,000 ms is 24 × 60 × 60 × 1000, one day.
        request.cacheMillis = 86400000L;

        request.url = UrlFactory.getUrl(UrlFactory.Target.GetBankTask);
    }

    public void loadBanks() {
        // A String[], as doInBackground(String...) takes it; this raw subclass would pass an Object[].
        execute(new String[]{""});
    }

    @Override
    protected BaseModel parseResult(String data) throws Exception {
        return parseBanks(data);
    }

    protected ApiList<BankData> parseBanks(String data) throws Exception {
        log(TAG + ": parseResult(): " + data);

        final ApiList<BankData> model = new ApiList<>();
        BaseModel baseModel = new BaseModel();
        try {
            final JSONObject json = new JSONObject(data);
            // fillBaseModel reads the envelope fields. The "banks" array is read only when that
            // envelope reports success.
            baseModel = ApiUtils.fillBaseModel(baseModel, json);

            if (baseModel.isSuccess()) {
                final JSONObject payload = ApiUtils.getFirstDataObject(json);
                final JSONArray jsonArray = payload.getJSONArray("banks");
                // Gson builds an ArrayList<BankData> from the array's JSON text. The TypeToken
                // keeps the element type that generic erasure would otherwise lose.
                model.setList((ArrayList<BankData>) gson.fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<BankData>>() {}.getType()));
                model.setRawData(data);
            }

        } catch (Exception e) {
            // Parse errors are printed and swallowed. If fillBaseModel itself failed, baseModel is
            // still the fresh default instance. If a later step failed, it keeps the filled
            // status, so a success status can come back with no list.
            e.printStackTrace();
        }

        /* Copy basic field */
        model.setStatus(baseModel.getStatus());
        model.setMessage(baseModel.getMessage());
        model.setTimestamp(baseModel.getTimestamp());

        return model;
    }
}
