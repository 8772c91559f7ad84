/*
 * Helpers that read the common envelope of a JSON API response: the data array under "data" or
 * "payload", and the status, message, error code and timestamp copied into a BaseModel.
 */
package com.fe.calroro.api;

import com.fe.calroro.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiJsonUtils {

    /**
     * 取得回應中的 data 或 payload JSONArray
     *
     * @throws org.json.JSONException
     */
    public static JSONArray getDataArray(JSONObject jsonResponse) throws JSONException {
        JSONArray dataArr = null;
        // "data" wins when both keys exist; a value that is not an array makes getJSONArray throw
        // JSONException, while an empty array throws IllegalArgumentException.
        if (jsonResponse.has("data")) {
            dataArr = jsonResponse.getJSONArray("data");

            if (dataArr.length() == 0) {
                throw new IllegalArgumentException("no data");
            }
        } else if (jsonResponse.has("payload")) {
            dataArr = jsonResponse.getJSONArray("payload");

            if (dataArr.length() == 0) {
                throw new IllegalArgumentException("no payload");
            }
        } else {
            throw new IllegalArgumentException("no data array");
        }
        return dataArr;
    }

    /**
     * 取得資料陣列中的第一個JSONObject
     *
     * @throws org.json.JSONException
     */
    static public JSONObject getFirstDataObject(JSONObject jsonResponse) throws JSONException {
        // Index 0 always exists because getDataArray rejects empty arrays; a first element that is
        // not an object throws JSONException.
        return getDataArray(jsonResponse).getJSONObject(0);
    }

    static public BaseModel parseBaseModel(BaseModel model, JSONObject jsonResponse) {
        // With neither key the status is left as it was; optInt gives 0 for a non-numeric value
        // and optString gives "" for a missing key.
        if (jsonResponse.has("status")) {
            model.setStatus(jsonResponse.optInt("status"));
        } else if (jsonResponse.has("code")) {
            model.setStatus(jsonResponse.optInt("code"));
        }

        model.setMessage(jsonResponse.optString("message"));
        model.setErrorCodeString(jsonResponse.optString("errorCode"));
        model.setTimestamp(jsonResponse.optString("timestamp"));

        return model;
    }
}
