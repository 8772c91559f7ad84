package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Plain result of the member-database calls: a code (1 = success) and a message.
 */
public class DataBaseResult implements Serializable {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
