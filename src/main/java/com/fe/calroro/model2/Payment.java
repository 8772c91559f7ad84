/*
 * Carries an order's payment summary as Gson reads it: amounts and points as ints, deal ids and
 * times as strings, a pay type enum and a nested CreditRedeem. Key names are kept in FIELD_
 * constants and bound through @SerializedName, and the class exposes them through getters only.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {

    private static final long serialVersionUID = 6385351651058704148L;

    private static final String FIELD_PAYMENT = "payment";
    private static final String FIELD_POINT = "point";
    private static final String FIELD_BENEFIT = "benefit";
    private static final String FIELD_POINT_AMOUNT = "point_amount";
    private static final String FIELD_DEAL_ID = "deal_id";
    private static final String FIELD_DEAL_TIME = "deal_time";
    private static final String FIELD_PAID = "paid";
    private static final String FIELD_PERIOD_INFO = "period_info";
    private static final String FIELD_PAY_TYPE = "pay_type";
    private static final String FIELD_CREDIT_REDEEM = "credit_redeem";
    private static final String FIELD_COUPON = "coupon";

    /**
     * Each constant is bound to a short wire code, so Gson maps the string MATM to ATM and WATM to
     * W_ATM; a code that is not listed here parses as null and does not raise an error.
     */
    public enum PayType {
        @SerializedName("LINE")
        LINE_PAY,
        @SerializedName("MATM")
        ATM,
        @SerializedName("CARDC")
        CARD_C,
        @SerializedName("CARD")
        CARD,
        @SerializedName("STOR")
        STOR,
        @SerializedName("NO")
        NO,
        @SerializedName("WATM")
        W_ATM,
        @SerializedName("DONE")
        DONE

    }

    @SerializedName(FIELD_PAYMENT)
    private String mPayment;

    @SerializedName(FIELD_POINT)
    private int mPoint;

    @SerializedName(FIELD_BENEFIT)
    private int mBenefit;

    @SerializedName(FIELD_POINT_AMOUNT)
    private int mPointAmount;

    /**
     * Bound to the literal key price, not to one of the constants above.
     */
    @SerializedName("price")
    private int mPrice;

    @SerializedName(FIELD_DEAL_TIME)
    private String mDealTime;

    @SerializedName(FIELD_DEAL_ID)
    private String mDealId;

    @SerializedName(FIELD_PAID)
    private int mPaid;

    @SerializedName(FIELD_COUPON)
    private int mCoupon;

    @SerializedName(FIELD_PERIOD_INFO)
    private String mPeriodInfo;

    @SerializedName(FIELD_PAY_TYPE)
    private PayType mPayType;

    @SerializedName(FIELD_CREDIT_REDEEM)
    private CreditRedeem mCreditRedeem;

    public String getPayment() {
        return mPayment;
    }

    public int getPoint() {
        return mPoint;
    }

    public int getBenefit() {
        return mBenefit;
    }

    public int getPointAmount() {
        return mPointAmount;
    }

    public int getPrice() {
        return mPrice;
    }

    /**
     * Returns the deal_time value; the class has no separate order-time field.
     */
    public String getOrderTime() {
        return mDealTime;
    }

    public String getDealId() {
        return mDealId;
    }

    public int getPaid() {
        return mPaid;
    }

    public int getCoupon() {
        return mCoupon;
    }

    public String getPeriodInfo() {
        return mPeriodInfo;
    }

    public CreditRedeem getCreditRedeem() {
        return mCreditRedeem;
    }

    /**
     * Null when pay_type is absent or holds a code that PayType does not list.
     */
    public PayType getPayType() {
        return mPayType;
    }
}
