/*
 * Gson response model carrying an auth token, an sdp token and a list of Auth entries under
 * shoppingInfo; each field stays null when its key is absent.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberCenterLoginResponse extends BaseModel implements Serializable {
    @SerializedName("authToken")
    private String authToken;

    @SerializedName("sdpToken")
    private String sdpToken;

    @SerializedName("shoppingInfo")
    private List<Auth> shoppingInfo;

    public String getAuthToken() {
        return authToken;
    }

    public String getSdpToken() {
        return sdpToken;
    }

    public List<Auth> getShoppingInfo() {
        return shoppingInfo;
    }

}
