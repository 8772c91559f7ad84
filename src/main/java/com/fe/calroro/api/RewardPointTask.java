/*
 * Requests reward point data from the RewardPointTask URL and parses the reply into a RewardPoint
 * that always carries the status, message and timestamp.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.RewardPoint;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class RewardPointTask extends BaseApiTask {

    private Gson gson = new Gson();

    public RewardPointTask(Context context) {
        super(context);

        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.RewardPointTask);
    }

    public void addQueryParams(int nRedeemUnit, int nRedeemScore, int nFirstTime, int isSms) {
        // The parameters map to query keys in order: nRedeemUnit to sid, nRedeemScore to cid,
        // nFirstTime to points and isSms to amount. Each call appends to the stored URL, so a
        // second call adds a second query string.
        getRequest().url += ("?sid=" + nRedeemUnit + "&cid=" + nRedeemScore + "&points=" + nFirstTime + "&amount=" + isSms);
        execute(new String[]{});
    }

    /**
     * On success, the "reward" object inside the first data object is mapped by Gson, and its
     * "message" field (default empty) becomes the point message. Any parse error, including a
     * missing "reward", is printed and leaves the empty RewardPoint, which still gets the base
     * fields copied at the end.
     */
    protected RewardPoint parseRewardPoint(String rawData) throws Exception {
        RewardPoint result = new RewardPoint();
        BaseModel base = new BaseModel();
        try {
            JSONObject root = new JSONObject(rawData);
            base = ApiUtils.fillBaseModel(base, root);

            if (base.isSuccess()) {
                JSONObject data = ApiUtils.getFirstDataObject(root);
                JSONObject reward = data.optJSONObject("reward");
                result = gson.fromJson(reward.toString(), RewardPoint.class);
                result.setPointMessage(reward.optString("message", ""));
                result.setRawData(rawData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        result.setStatus(base.getStatus());
        result.setMessage(base.getMessage());
        result.setTimestamp(base.getTimestamp());

        return result;
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        return parseRewardPoint(rawData);
    }
}
