package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The SSO token reply: the logged-in member's data.
 */
public class SdpAccessTokenResponse extends BaseModel {

    @SerializedName("payload")
    private List<Auth> payload;


    public List<Auth> getPayload() {
        return payload;
    }
}
