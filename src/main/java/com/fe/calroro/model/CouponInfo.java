/*
 * Holds a parsed coupon list response: the "total" count and the Coupon entries read from
 * "detail".
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CouponInfo extends BaseModel {

	@SerializedName("total")		private int			total;//number of coupons
	@SerializedName("detail")	private List< Coupon >	couponList;

	public int getTotal() {
		return total;
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}
}
