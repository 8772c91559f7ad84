/*
 * Carries the result of redeeming credit points: a point count, an amount and a message, which
 * Gson maps from JSON keys.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditRedeem implements Serializable {

    private static final long serialVersionUID = -5751123961638291937L;

    private static final String FIELD_POINT = "point";
    private static final String FIELD_AMOUNT = "amount";
    private static final String FIELD_MESSAGE = "message";

    public int getPoint() {
        return this.mPoint;
    }

    /**
     * Gson sets fields directly, so these setm-prefixed setters play no part in JSON mapping and
     * serve only code that calls them.
     */
    public void setmPoint(int point) {
        this.mPoint = point;
    }

    public int getAmount() {
        return this.mAmount;
    }

    public void setmAmount(int amount) {
        this.mAmount = amount;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public void setmMessage(String message) {
        this.mMessage = message;
    }

    /**
     * Both counts are ints and stay 0 when their key is missing.
     */
    @SerializedName(FIELD_POINT)
    private int mPoint;

    @SerializedName(FIELD_AMOUNT)
    private int mAmount;

    @SerializedName(FIELD_MESSAGE)
    private String mMessage;

}
