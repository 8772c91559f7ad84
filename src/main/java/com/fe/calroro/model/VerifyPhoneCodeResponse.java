/*
 * VerifyPhoneCodeResponse is a deprecated response model. It holds the auth and sdp tokens and a
 * list of shopping payloads, read from "shoppingInfo".
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class VerifyPhoneCodeResponse extends BaseModel {

    @SerializedName("authToken")
    private String authToken;

    @SerializedName("sdpToken")
    private String sdpToken;

    @SerializedName("shoppingInfo")
    private List<BillingTokenResponse.PayloadBean> userInfoList;

    public String getAuthToken() {
        return authToken;
    }

    public String getSdpToken() {
        return sdpToken;
    }

    public List<BillingTokenResponse.PayloadBean> getUserInfoList() {
        return userInfoList;
    }

    /**
     * Returns the first payload, or null when the list is null or empty.
     */
    public BillingTokenResponse.PayloadBean getUserInfo() {
        return userInfoList != null && !userInfoList.isEmpty() ? userInfoList.get(0) : null;
    }

}
