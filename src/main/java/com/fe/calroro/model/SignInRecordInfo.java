/*
 * Holds the sign-in records and the event rule URL of a sign-in response; both stay null when
 * their keys are absent.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInRecordInfo extends BaseModel{

    @SerializedName("signInRecords")
    private List<SignInRecordVO> signInRecordVOs;

    @SerializedName("eventRuleUrl")
    private String ruleUrl;

    public List<SignInRecordVO> getSignInRecordVOs() {
        return signInRecordVOs;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }
}
