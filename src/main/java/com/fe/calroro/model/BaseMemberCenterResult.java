package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the member-center calls: success flag, message and the data object.
 */
public class BaseMemberCenterResult {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
