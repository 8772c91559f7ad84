/*
 * Serializable code-and-name pair bound to the JSON keys code and name. The empty constructor lets
 * callers fill the pair later through setters, while the two-argument one sets both at once.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Type implements Serializable {

	private static final long serialVersionUID = 8295375243961484722L;

	/**
	 * Field name
	 */
	private static final String FIELD_CODE = "code";
	private static final String FIELD_NAME = "name";
	/**
	 * Field data
	 */
	@SerializedName(FIELD_CODE)
	private String mCode;
	@SerializedName(FIELD_NAME)
	private String mName;

	public Type() {
	}

	public Type(String code, String name) {
		this.mCode = code;
		this.mName = name;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public String getCode() {
		return mCode;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getName() {
		return mName;
	}
}
