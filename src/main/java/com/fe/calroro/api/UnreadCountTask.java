package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.UnreadCount;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnreadCountTask extends BaseApiTask<UnreadCount> {

    protected String tag;

    private Gson gson = new Gson();

    public UnreadCountTask(Context context) {
        super(context);
    }

    @Override
    protected UnreadCount parseResult(String result) throws Exception {
        return parseUnreadCount(result);
    }

    public void requestUnreadCount(String serialNumber) {
        try {
            JSONObject deviceIdJSON = new JSONObject();
            deviceIdJSON.put("deviceId", serialNumber);

            JSONObject pushMessageDeviceJSON = new JSONObject();
            pushMessageDeviceJSON.put("pushMessageDevicePK", deviceIdJSON);

            JSONObject postData = new JSONObject();
            postData.put("pushMessageDevice", pushMessageDeviceJSON);

            // 以 form 格式送出 ReqData
            ApiRequest request = getRequest();
            request.setJsonContentType(false);
            request.cacheEnabled = false;
            request.url = HostUrls.getPushHost() + "push/message/countNeverReadPushedMessage";
            request.body = "ReqData=" + postData.toString();

            execute();
        } catch (JSONException e) {
            App.recordException(e);
        }
    }

    protected UnreadCount parseUnreadCount(String result) throws Exception {
        log(tag + ": parseResult(): " + result);
        UnreadCount unreadCount = new UnreadCount();
        BaseModel reward = new BaseModel();
        try {
            JSONObject root = new JSONObject(result);
            reward = ApiUtils.fillBaseModel(reward, root);
            if (reward.isSuccess()) {
                JSONArray payload= ApiUtils.getDataArray(root);
                JSONObject data = payload.getJSONObject(0);
                unreadCount = gson.fromJson(data.toString(), UnreadCount.class);
                unreadCount.setRawData(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unreadCount.setStatus(reward.getStatus());
        unreadCount.setMessage(reward.getMessage());
        unreadCount.setTimestamp(reward.getTimestamp());
        return unreadCount;
    }
}
