/*
 * Generic response envelope that Gson fills from the "status", "code", "message" and "data" keys,
 * with data read as a list of items of type D.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YSDTResponseVO<D> implements Serializable{
    @SerializedName("status")
    String status;
    @SerializedName("code")
    int code;
    @SerializedName("data")
    List<D> data;
    @SerializedName("message")
    String message;

    public String getStatus() {
        return status;
    }

    public int getCode() {
        return code;
    }

    public List<D> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
