package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * A rule of a cart category: its id and the message shown for it.
 */
public class CategoryRule implements java.io.Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("message")
    private String message;


    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
