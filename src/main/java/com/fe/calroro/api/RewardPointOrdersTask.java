package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.RewardPoint;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RewardPointOrdersTask extends BaseApiTask {

    protected String tag = RewardPointOrdersTask.class.getSimpleName();

    private Gson gson = new Gson();

    public RewardPointOrdersTask(Context context) {
        super(context);

        ApiRequest request = getRequest();
        request.setJsonContentType(true);
        request.https = false;
        request.sslEnabled = false;
        request.forceRefresh = false;
        request.cacheMillis = 0;
        request.url = UrlFactory.getUrl(UrlFactory.Target.RewardPointOrdersTask);
    }

    public void submitPoints(ArrayList<Integer> storeIds, ArrayList<Integer> categoryIds, int point, int paidMoney, int raw_cost) {
        getRequest().method = "POST";
        getRequest().body = buildRequestBody(storeIds, categoryIds, point, paidMoney, raw_cost).toString();
        execute(new String[]{});
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseRewardPoint(result);
    }

    private JSONObject buildRequestBody(ArrayList<Integer> storeIds, ArrayList<Integer> categoryIds, int point, int paidMoney, int raw_cost) {
        JSONObject jsonBody = new JSONObject();
        try {
            JSONArray storeCategories = new JSONArray();
            if (!storeIds.isEmpty() && !categoryIds.isEmpty() && storeIds.size() == categoryIds.size()) {
                int dataSize = storeIds.size();
                for (int i = 0; i < dataSize; i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("storeId", storeIds.get(i));
                    jsonObject.put("categoryId", categoryIds.get(i));
                    storeCategories.put(jsonObject);
                }
            }
            jsonBody.put("storesCategorysVOs", storeCategories);
            jsonBody.put("points", point);
            jsonBody.put("amount", paidMoney);
            jsonBody.put("shipChargeCost", raw_cost);
        } catch (JSONException e) {
            App.recordContextException(context, e);
        }
        return jsonBody;
    }

    protected RewardPoint parseRewardPoint(String result) throws Exception {
        RewardPoint rewardPoint = new RewardPoint();
        BaseModel reward = new BaseModel();

        try {
            JSONObject root = new JSONObject(result);
            reward = ApiUtils.fillBaseModel(reward, root);
            reward.setStatus(root.optInt("code", -1));
            if (reward.isSuccess()) {
                log(tag + ": parseResult(); isSuccess");
                JSONArray payload = root.optJSONArray("payload");
                if (payload != null && !payload.isNull(0)) {
                    JSONObject jDataArray = payload.getJSONObject(0);
                    JSONObject rewardInfo = jDataArray.optJSONObject("reward");
                    rewardPoint = gson.fromJson(rewardInfo.toString(), RewardPoint.class);
                    rewardPoint.setPointMessage(rewardInfo.optString("message", ""));
                    rewardPoint.setRawData(result);
                } else {
                    log(tag + ": parseResult(); payload is null");
                }
            } else {
                log(tag + ": parseResult(); failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        rewardPoint.setStatus(reward.getStatus());
        rewardPoint.setMessage(reward.getMessage());
        rewardPoint.setTimestamp(reward.getTimestamp());
        return rewardPoint;
    }
}
