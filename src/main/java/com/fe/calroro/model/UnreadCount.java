package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * The number of unread push messages, and their total.
 */
public class UnreadCount extends BaseModel {

    @SerializedName("count")
    private int count;

    @SerializedName("total")
    private int total;


    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }
}
