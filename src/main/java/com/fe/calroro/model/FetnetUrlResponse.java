/*
 * Gson response model whose own payload is the authUrl string, on top of what BaseModel holds.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetnetUrlResponse extends BaseModel implements Serializable {
    @SerializedName("authUrl")
    private String authUrl;

    public String getAuthUrl() {
        return authUrl;
    }


}
