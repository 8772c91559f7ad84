/*
 * Gson model holding a secret and an access token string, with plain getters and setters and no
 * validation; both stay null until set or parsed.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

public class SdpAccessToken

{

    @SerializedName("secret")
    String secret;

    @SerializedName("sdpAccessToken")
    String sdpAccessToken;


    public String getSdpAccessToken() {
        return sdpAccessToken;
    }

    public void setSdpAccessToken(String sdpAccessToken) {

        this.sdpAccessToken = sdpAccessToken;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }


}
