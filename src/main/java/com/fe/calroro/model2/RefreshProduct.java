/*
 * Holds four string values keyed time_spent, cart_type, transportCode and mid, each with a getter
 * and a setter, so an instance can be parsed by Gson or filled in code. Every value stays null
 * until it is set or parsed.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefreshProduct implements Serializable {

    private static final long serialVersionUID = -4100854251731657952L;
    private static final String FIELD_TIME_SPENT = "time_spent";
    private static final String FIELD_CART_TYPE = "cart_type";
    private static final String FIELD_TRANSPORT_CODE = "transportCode";
    private static final String FIELD_MID = "mid";


    @SerializedName(FIELD_TIME_SPENT)
    private String timeSpent;

    @SerializedName(FIELD_CART_TYPE)
    private String cartType;

    @SerializedName(FIELD_TRANSPORT_CODE)
    private String transportCode;

    /**
     * A string here, so a numeric mid in the JSON is read as its text.
     */
    @SerializedName(FIELD_MID)
    private String mid;

    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
    }

    public String getCartType() {
        return cartType;
    }

    public void setCartType(String cartType) {
        this.cartType = cartType;
    }

    public String getTransportCode() {
        return transportCode;
    }

    public void setTransportCode(String transportCode) {
        this.transportCode = transportCode;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
