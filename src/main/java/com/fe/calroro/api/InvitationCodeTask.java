/*
 * Sends an invitation code as a JSON POST to the UpdateInvitationCode URL set in the constructor,
 * and maps the reply onto a BaseModel. updateInvitationCode builds the body and starts the task;
 * parseResult then reads the response.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.InvitationCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送出邀請碼
 *
 */
public abstract class InvitationCodeTask extends BaseApiTask<BaseModel>{

    public InvitationCodeTask(Context context) {
        super(context);

        getRequest().url = UrlFactory.getUrl(UrlFactory.Target.UpdateInvitationCode);
    }

    public void updateInvitationCode(InvitationCode invitationCode) {
        getRequest().setJsonContentType(true);
        getRequest().method = "POST";

        // The body has the shape {"data":{"invitationCode":...,"source":...}}. If a put fails, the
        // exception is only printed and whatever was built so far is sent.
        JSONObject data = new JSONObject();
        try {
           JSONObject iv = new JSONObject();
            iv.put("invitationCode", invitationCode.getInputInvitationCode());
            iv.put("source", invitationCode.getSource());
            data.put("data", iv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = data.toString();
        start("", "", body);
    }

    @Override
    protected BaseModel parseResult(String rawData) throws Exception {
        Gson gson = new GsonBuilder().serializeNulls().create();
        BaseModel baseModel = gson.fromJson(rawData, BaseModel.class);

        return baseModel;
    }
}
