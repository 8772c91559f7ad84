package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * A member ticket and whether it is still valid.
 */
public class MemberTick implements java.io.Serializable {

    @SerializedName("valid")
    private boolean valid;

    @SerializedName("ticket")
    private String ticket;

    public boolean isValid() {
        return valid;
    }

    public String getTicket() {
        return ticket;
    }
}
