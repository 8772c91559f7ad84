/*
 * A write-only request body: callers set the three strings, Gson writes them under the keys named
 * on each field, and there are no getters.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

/**
 * An encrypted request body: access token, the encrypted payload and its checksum.
 */
public class JsonDataRequestModel implements java.io.Serializable {

    /**
     * A field left unset is null, and by default Gson leaves null fields out of the JSON.
     */
    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("payload")
    private String payload;

    @SerializedName("checksum")
    private String checksum;


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
