package com.fe.calroro.api;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.model.BaseMemberCenterResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.EcLoginInfo;
import com.fe.calroro.model.PhoneVerify;
import com.fe.calroro.model.VerifyPhoneCodeResponse;
import com.fe.calroro.util.AppUtil;
import com.google.gson.Gson;

public abstract class VerifyPhoneCodeTask extends BaseApiTask {

    public VerifyPhoneCodeTask(Context context) {
        super(context);

        getRequest().method = "POST";
        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.VerifyPhoneCode);
        getRequest().setFollowRedirects(AppUtil.isProductionBuild());
    }

    public void submitVerify(Bundle args) {
        String mobile = args.getString("mobile");
        String verifyCode = args.getString("verifyCode");
        EcLoginInfo ecLoginInfo = (EcLoginInfo) args.getSerializable("ecLoginInfo");
        PhoneVerify phoneVerify = new PhoneVerify();
        phoneVerify.setMobile(mobile);
        phoneVerify.setVerifyCode(verifyCode);
        phoneVerify.setEcLoginInfo(ecLoginInfo);
        getRequest().body = phoneVerify.toString();
        execute();
    }

    @Override
    public BaseModel parseResult(String result) throws Exception {
        return parseVerifyResponse(result);
    }

    public VerifyPhoneCodeResponse parseVerifyResponse(String result) throws Exception {
         Gson gson = new Gson();
         BaseMemberCenterResult resultModel = gson.fromJson(result, BaseMemberCenterResult.class);

        VerifyPhoneCodeResponse response = new VerifyPhoneCodeResponse();
        if(resultModel.isSuccess() && resultModel.getData()!=null) {
            response = gson.fromJson(gson.toJson(resultModel.getData()), VerifyPhoneCodeResponse.class);
            response.setRawData(result);
            response.setStatus(1);
        }

        response.setMessage(resultModel.getMessage());
        return response;
    }

}
