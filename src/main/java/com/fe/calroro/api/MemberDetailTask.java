/*
 * Fetches the member's profile. loadMemberDetail starts the task. parseMemberDetail checks the
 * envelope with ApiUtils, maps the first data object into a Member with Gson, then copies the
 * envelope status fields onto it even when parsing fails.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Member;
import com.google.gson.Gson;

import org.json.JSONObject;

public abstract class MemberDetailTask extends BaseApiTask {

    private Gson gson = new Gson();

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseMemberDetail(apiResult);
    }

    public MemberDetailTask(Context context) {
        super(context);
        final ApiRequest request = getRequest();
        request.url = UrlFactory.getUrl(UrlFactory.Target.MemberDetailTask);
    }

    public void loadMemberDetail() {
        // Starts with three empty arguments; the URL was already set in the constructor.
        start("", "", "");
    }

    protected Member parseMemberDetail(String apiResult) throws Exception {
        Member member = new Member();
        BaseModel model = new BaseModel();
        try {
            JSONObject json = new JSONObject(apiResult);
            model = ApiUtils.fillBaseModel(model, json);
            if (model.isSuccess()) {
                JSONObject memberJson = ApiUtils.getFirstDataObject(json);
                member = gson.fromJson(memberJson.toString(), Member.class);
                // The member's own "status" field is stored through setMemberStatus, apart from
                // the envelope status written by setStatus below.
                member.setMemberStatus(memberJson.getInt("status"));
                member.setRawData(apiResult);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; the returned Member still carries the envelope
            // status.
            e.printStackTrace();
        }
        member.setStatus(model.getStatus());
        member.setMessage(model.getMessage());
        member.setTimestamp(model.getTimestamp());
        return member;
    }

}
