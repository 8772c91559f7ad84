/*
 * Describes one redeem history entry mapped by Gson, with title, description, creation and end
 * dates, amount, type, a URL and order and deal ids. It also checks for an unlimited end date and
 * can render its fields as text.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

public class RedeemHistoryVO {

	/**
	 * End date string that counts as having no limit. endDate must match it exactly, including the
	 * dash-separated layout.
	 */
	private static final String UNLIMITED_END_DATE = "2999-12-31";

	@SerializedName("title")
	private String title;

	@SerializedName("description")
	private String description;

	@SerializedName("createDate")
	private String createDate;

	@SerializedName("endDate")
	private String endDate;

	@SerializedName("amount")
	private int amount;

	@SerializedName("type")
	private int type;

	@SerializedName("url")
	private String url;

	@SerializedName("orderId")
	private String orderId;

	@SerializedName("dealId")
	private String dealId;

	/**
	 * Starts false; within this class only setReachEnd changes it.
	 */
	private boolean isReachEnd=false;
	
	public String getTitle() {
		return title;
	}
	public String getDescription() {
		return description;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public int getAmount() {
		return amount;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getDealId() {
		return dealId;
	}
	public boolean isUnlimitedDate() {
		// The constant sits on the left, so a null endDate gives false instead of throwing.
		// "2999/12/31" or any other text also gives false.
		if (UNLIMITED_END_DATE.equals(endDate)) {
			return true;
		} else {
			return false;
		}
	}
	public boolean isReachEnd() {
		return isReachEnd;
	}
	public void setReachEnd(boolean flag) {
		this.isReachEnd=flag;
	}
	public String getExpression() {
		StringBuilder sb = new StringBuilder();
		// The appends call only getters and StringBuilder. If an exception does occur, whatever
		// was appended before it is still returned.
		try {
			sb.append("title:").append(this.getTitle()).append("\n");
			sb.append("description:").append(this.getDescription()).append("\n");
			sb.append("createDate:").append(this.getCreateDate()).append("\n");
			sb.append("endDate:").append(this.getEndDate()).append("\n");
			sb.append("amount:").append(this.getAmount()).append("\n");
			sb.append("type:").append(this.getType()).append("\n");
			sb.append("url:").append(this.getUrl()).append("\n");
			sb.append("orderId:").append(this.getOrderId()).append("\n");
			sb.append("dealId:").append(this.getDealId()).append("\n");
		} catch (Exception e) {
            e.printStackTrace();
		}
		return sb.toString();
	}
}
