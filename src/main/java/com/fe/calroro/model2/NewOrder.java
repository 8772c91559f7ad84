/*
 * Carries one order id bound to the JSON key orderId through Gson, with a fixed serialVersionUID
 * so Java serialization stays compatible across field edits.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewOrder implements Serializable {
    @SerializedName(FIELD_ORDER_ID)
    private String mOrderId;
    private static final String FIELD_ORDER_ID = "orderId";

    private static final long serialVersionUID = -7844729825596783053L;

    public NewOrder() {
        super();
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
