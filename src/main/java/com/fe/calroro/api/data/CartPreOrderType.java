/*
 * Maps a cart item's pre-order details from JSON: kind, a workday value and a ship date, all kept
 * as strings. message has no @SerializedName, so Gson reads it from the key "message".
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

public class CartPreOrderType {

    @SerializedName("pre_order_kind")
    private String preOrderKind;

    /**
     * Filled from "pre_workday" and read back through getWordDays.
     */
    @SerializedName("pre_workday")
    private String wordDays;

    @SerializedName("pre_ship_date")
    private String shippingDate;

    private String message;

    public String getPreOrderKind() {
        return preOrderKind;
    }

    public String getWordDays() {
        return wordDays;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public String getMessage() {
        return message;
    }
}
