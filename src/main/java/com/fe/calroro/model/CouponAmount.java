package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * How many coupons a member holds, and their total value.
 */
public class CouponAmount extends BaseModel {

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
