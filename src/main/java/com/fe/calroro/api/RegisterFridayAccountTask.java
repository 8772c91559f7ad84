package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.model.BaseMemberCenterResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Member;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.GsonUtils;
import com.google.gson.Gson;

public abstract class RegisterFridayAccountTask extends BaseApiTask<BaseModel> {

    public RegisterFridayAccountTask(Context context) {
        super(context);

        getRequest().method = "POST";
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.RegisterFridayAccount);
        getRequest().setFollowRedirects(AppUtil.isProductionBuild());
    }

    public void submitAccount(Member.Account account) {
        getRequest().body = GsonUtils.toJson(account);
        execute();
    }

    @Override
    public BaseModel parseResult(String result) throws Exception {
        BaseMemberCenterResult payload = new Gson().fromJson(result, BaseMemberCenterResult.class);
        BaseModel model = new BaseModel();
        if(payload.isSuccess()){
            model.setStatus(1);
            if(payload.getData() != null){
                model.setRawData(payload.getData().toString());
            }
        }
        if(!TextUtils.isEmpty(payload.getMessage())){
            model.setMessage(payload.getMessage());
        }
        return model;
    }
}
