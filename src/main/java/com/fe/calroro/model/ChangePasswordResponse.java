/*
 * Maps a change-password reply with a numeric code, a message, a timestamp and a payload list.
 * PayloadBean adds nothing to Auth and only gives the list its element type.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChangePasswordResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("payload")
    private List<PayloadBean> payload;

    public int getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }


    public String getTimestamp() {
        return timestamp;
    }

    public List<PayloadBean> getPayload() {
        return payload;
    }

    public static class PayloadBean extends Auth implements Serializable {

    }
}
