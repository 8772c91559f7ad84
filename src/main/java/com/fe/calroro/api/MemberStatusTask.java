/*
 * Fetches the member status record. The constructor picks the URL from the visitor flag, and
 * loadMemberStatus starts the task. parseMemberStatus maps the whole body with Gson, takes the
 * first payload entry on success, and copies the code, message and timestamp onto it.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.MemberStatusResult;
import com.google.gson.Gson;

public abstract class MemberStatusTask extends BaseApiTask {

    public MemberStatusTask(Context context, boolean isVisitor) {
        super(context);
        ApiRequest request = getRequest();
        // A visitor gets the bare endpoint; a non-visitor gets the same endpoint plus
        // "?isVisitor=false".
        if(isVisitor) {
            request.url = UrlFactory.getUrl(UrlFactory.Target.GetMemberStatus);
        } else {
            request.url = UrlFactory.getUrl(UrlFactory.Target.GetMemberStatus) + "?" + "isVisitor" + "=" + isVisitor;
        }
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseMemberStatus(apiResult);
    }

    public void loadMemberStatus(){
        start("", "", "");
    }

    protected MemberStatusResult.MemberStatus parseMemberStatus(String apiResult) throws Exception {
        Gson gson = new Gson();
        MemberStatusResult statusData = gson.fromJson(apiResult, MemberStatusResult.class);
        MemberStatusResult.MemberStatus memberStatus;
        // Code 1 means success; an empty payload list would make get(0) throw.
        if(1 == statusData.getCode()) {
            memberStatus = statusData.getPayload().get(0);
        }else {
            memberStatus = null;
        }
        // A failure code or a null entry yields an empty MemberStatus, so callers get a non-null
        // object carrying the code.
        if(memberStatus==null) memberStatus=new MemberStatusResult.MemberStatus();
        memberStatus.setStatus(statusData.getCode());
        memberStatus.setMessage(statusData.getMessage());
        memberStatus.setTimestamp(statusData.getTimestamp());
        return memberStatus;
    }

}
