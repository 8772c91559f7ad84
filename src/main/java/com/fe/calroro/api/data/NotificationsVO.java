package com.fe.calroro.api.data;

import com.fe.calroro.model.GcmPushData;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The push message list: the page asked for (offset, limit) and the messages returned.
 */
public class NotificationsVO {

    @SerializedName("offset")
    private String offset;

    @SerializedName("limit")
    private String limit;

    @SerializedName("data")
    private List<GcmPushData> data;


    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public List<GcmPushData> getData() {
        return data;
    }
}
