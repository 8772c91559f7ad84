/*
 * Wraps the redeem history entries mapped from the histories key, plus a reach-end flag that
 * starts false and changes only through setReachEnd.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemHistoryInfo extends BaseModel {

	@SerializedName("histories")
	private List<RedeemHistoryVO> histories;

	private boolean isReachEnd=false;
	
	public List<RedeemHistoryVO> getHistories() {
		return histories;
	}
	
	public void setReachEnd(boolean flag) {
		this.isReachEnd=flag;
	}
	
	public boolean isReachEnd() {
		return this.isReachEnd;
	}
}
