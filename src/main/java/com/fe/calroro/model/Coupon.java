/*
 * Maps one coupon record from JSON into a Serializable object, using Gson's SerializedName keys to
 * bind each field. Most fields can only be read from outside; amount, description and id are the
 * only ones with setters. The nested Category enum pairs each coupon scope key with a constant.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {
	private static final long serialVersionUID = 6639758658883714751L;
	
	/**
	 * Gson matches the annotated strings, and getValue returns that same string, so STORE gives
	 * "store".
	 */
	public static enum Category {
		@SerializedName("wholeGH")	WHOLE("wholeGH"),
		@SerializedName("store")	STORE("store"),
		@SerializedName("amart")	AMART("amart"),
		/**
		 * Has no SerializedName annotation and carries an empty value.
		 */
		INVALID("");

		private final String category;
		
		Category(final String category) {
			this.category = category;
		}

		public String getValue() {
			return this.category;
		}
	}
	
	@SerializedName("id")		private String				id;// 可使用的 id of coupon
	@SerializedName("couponId")	private String				couponId;// 可使用的 couponId of coupon
	/**
	 * Like every int field here, this is 0 when the JSON lacks its key.
	 */
	@SerializedName("amount")		private int					amount;// 該 coupon 的 discount price
	/**
	 * Stays null when the JSON has no couponCategory key.
	 */
	@SerializedName("couponCategory")		private Category	category;// couponCategory
	/**
	 * The discount percentage is 100 minus this value, so a rate of 80 means 20% off.
	 */
	@SerializedName("rate")		private int					rate;// 100 = 0%, 95 = 5%, 90 = 10%, 10~01, 50=50%
	@SerializedName("title")		private String				title;//使用限制（类型）名称
	@SerializedName("expiration")private String						expiration;// 有效期限，yyyymmdd
	@SerializedName("description")		private String				description;// 描述，支持html5标签
	@SerializedName("order_id")	private String				orderId;
	@SerializedName("suitable")	private String				suitable;
	@SerializedName("suitable_c")	private String				suitableC;
	@SerializedName("suitable_s")	private String				suitableS;
	@SerializedName("isReceived")private boolean	isReceived;//true-可使用，false-未領取
	/**
	 * Kept as the raw code; getStatus applies no range check, so values outside 0 to 4 pass
	 * through unchanged.
	 */
	@SerializedName("status")	private int					status;		//coupon status 0-未啟用 (尚未開放使用/價格促銷活動尚未開始)  1-可使用  2-已使用  3-已過期  4-已作廢
	@SerializedName("isLimitMax")		private boolean				isLimitToMax;		//true-滿jimitPrice，false-未滿
	@SerializedName("maxCouponAmount")private int					maxCouponAmount;
	@SerializedName("poolNum")	private int					poolNum;
	
	public int getStatus() {
		return status;
	}

	public int getMaxCouponAmount() {
		return maxCouponAmount;
	}

	/**
	 * The only numeric field that can be overwritten after parsing.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public int getRate() {
		return rate;
	}

	public int getPoolNum() {
		return poolNum;
	}

	public boolean isReceived() {
		return isReceived;
	}

	public boolean isLimitToMax() {
		return isLimitToMax;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getSuitable() {
		return suitable;
	}

	public String getSuitableC() {
		return suitableC;
	}

	public String getSuitableS() {
		return suitableS;
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription( String description ) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExpiration() {
		return expiration;
	}

	public String getTitle() {
		return title;
	}

	public Category getCategory() {
		return category;
	}
}
