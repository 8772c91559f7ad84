package com.fe.calroro.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.model.BaseMemberCenterResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.util.AppUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResendVerifyTask extends BaseApiTask<BaseModel> {

    public ResendVerifyTask(Context context) {
        super(context);

        getRequest().method = "POST";
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.ResendVerify);
        getRequest().setFollowRedirects(AppUtil.isProductionBuild());
    }

    public void requestResend(Bundle args) {
        String account = args.getString("account");
        JSONObject jo = new JSONObject();
        try {
            jo.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRequest().body = jo.toString();
        execute();
    }

    @Override
    public BaseModel parseResult(String result) throws Exception {
        BaseMemberCenterResult payload = new Gson().fromJson(result, BaseMemberCenterResult.class);;
        BaseModel model = new BaseModel();
        if(payload.isSuccess()){
            model.setStatus(1);
            if(payload.getData() != null){
                model.setRawData(result);
            }
        }
        if(!TextUtils.isEmpty(payload.getMessage())){
            model.setMessage(payload.getMessage());
        }
        return model;
    }
}
