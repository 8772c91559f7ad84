/*
 * Serializable, Gson-mapped breakdown of order totals. Each int field is bound to a JSON key
 * through one of the FIELD_ constants, and plain setters and getters read and write the fields. A
 * key missing from the JSON leaves its field at 0, as Gson does for primitives.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <pre>
 * "summary": {
        "shipping": 0,
        "point": 0,
        "cash": 2970,
        "benefit": 60,
        "discount": 4218,
        "amount": 0,
        "coupon": 100
	}
 * <pre/>
 */

public class Summary implements Serializable {
    /**
     * Fixed version id, so Java-serialized instances stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -4877826518777327629L;

    /**
     * Field name
     */
    private static final String FIELD_AMOUNT = "amount";
    /**
     * The keys are compile-time constants, so they can serve as annotation values below; renaming
     * one changes the JSON key its field binds to.
     */
    private static final String FIELD_BENEFIT = "benefit";
    private static final String FIELD_CASH = "cash";
    private static final String FIELD_COUPON = "coupon";
    private static final String FIELD_DISCOUNT = "discount";
    private static final String FIELD_POINT = "point";
    private static final String FIELD_SHIPPING = "shipping";
    /**
     * point_amount is not in the sample above; when a response lacks it, getPointAmount returns 0.
     */
    private static final String FIELD_POINT_AMOUNT = "point_amount";
    /**
     * Field data
     */
    @SerializedName(FIELD_SHIPPING)
    private int mShipping;
    @SerializedName(FIELD_POINT)
    private int mPoint;
    // 享折扣(小計)
    @SerializedName(FIELD_CASH)
    private int mCash;
    // 享優惠(運費)
    @SerializedName(FIELD_BENEFIT)
    private int mBenefit;

    @SerializedName(FIELD_DISCOUNT)
    // 享點券抵折
    private int mDiscount;

    @SerializedName(FIELD_AMOUNT)
    // 付款金額
    private int mAmount;

    @SerializedName(FIELD_COUPON)
    private int mCoupon;

    // 使用購物金及折抵的金額(point amount)
    @SerializedName(FIELD_POINT_AMOUNT)
    private int mPointAmount;


    public void setShipping(int shipping) {
        mShipping = shipping;
    }

    public int getShipping() {
        return mShipping;
    }

    public void setPoint(int point) {
        mPoint = point;
    }

    public int getPoint() {
        return mPoint;
    }

    public void setCash(int cash) {
        mCash = cash;
    }

    public int getCash() {
        return mCash;
    }

    public void setBenefit(int benefit) {
        mBenefit = benefit;
    }

    public int getBenefit() {
        return mBenefit;
    }

    public void setDiscount(int discount) {
        mDiscount = discount;
    }

    public int getDiscount() {
        return mDiscount;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public int getAmount() {
        return mAmount;
    }

    public void setCoupon(int coupon) {
        mCoupon = coupon;
    }

    public int getCoupon() {
        return mCoupon;
    }

    public int getPointAmount() {
        return mPointAmount;
    }

    public void setPointAmount(int point_amount) {
        mPointAmount = point_amount;
    }
}
