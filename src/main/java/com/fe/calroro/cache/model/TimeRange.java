/*
 * Holds start and end strings plus an integer offset, and toString renders the object as JSON
 * through GsonUtils, where the SerializedName annotations give start and end the JSON names s and
 * e.
 */
package com.fe.calroro.cache.model;

import com.fe.calroro.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

public class TimeRange {
	@SerializedName("s") private String start;
	@SerializedName("e") private String end;
	private int offset;
	private final String startKey = "s";
	private final String endKey = "e";
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}
	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}


	@Override
	public String toString() {
		return GsonUtils.toJson(this);
	}
}
