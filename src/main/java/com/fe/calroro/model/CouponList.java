package com.fe.calroro.model;

/**
 * A member's coupons, as the coupon list call returns them.
 */
public class CouponList extends ApiList<Coupon> {

}
