/*
 * Gson-mapped pair of an OAuth type and an access token. The JSON key "oauthtype" is all lower
 * case while the field is oAuthType, so the @SerializedName annotation is what lets Gson match
 * them; the token is read and written under "accessToken".
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetnetPayload implements Serializable {
    private static final String FIELD_OAUTH_TYPE = "oauthtype";

    private static final String FIELD_ACCESS_TOKEN = "accessToken";

    private static final long serialVersionUID = 9023945516519524260L;

    @SerializedName(FIELD_OAUTH_TYPE)
    private String oAuthType;

    @SerializedName(FIELD_ACCESS_TOKEN)
    private String accessToken;

    public String getoAuthType() {
        return oAuthType;
    }

    public void setoAuthType(String oAuthType) {
        this.oAuthType = oAuthType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
