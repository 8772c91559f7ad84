/*
 * Carries pre-order shipping details for a cart: the kind of estimate, a ship date string, a
 * workday count and a message, all read from JSON through Gson annotations.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryPreOrderInfo implements Serializable {

    private static final long serialVersionUID = -2452431383111758460L;

    /**
     * An unknown or missing pre_order_kind leaves preOrderKind null, not NONE.
     */
    public enum PreOrderKind {
        @SerializedName("NONE")NONE,
        @SerializedName("SPECIFIED")SPECIFIED,
        @SerializedName("WORKDAY")WORKDAY

    }

    //預估出貨日period type
    @SerializedName("pre_order_kind")
    private PreOrderKind preOrderKind;

    //預估出貨日(已開放下單，下單後預估出貨日)
    @SerializedName("pre_ship_date")
    private String preShipDate;

    //預估出貨日，依period type 顯是工作天或指定日
    @SerializedName("pre_workday")
    private int preWorkday;

    @SerializedName("message")

    private String message;

    public PreOrderKind getPreOrderKind() {
        return preOrderKind;
    }

    public String getPreShipDate() {
        return preShipDate;
    }

    /**
     * Primitive, so it reads 0 when the key is absent.
     */
    public int getPreWorkday() {
        return preWorkday;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The message is the only field here with a setter.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
