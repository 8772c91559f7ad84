/*
 * Carries the code, message and express-checkout id that Gson reads from JSON, and lists them as
 * labelled lines. Each field starts as an empty string, so a key missing from the JSON yields ""
 * rather than null.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

public class DeleteCreditCardResultVO {
	
	@SerializedName("code")
	private String code = "";
	@SerializedName("message")
	private String message = "";
	@SerializedName("expressCheckoutId")
	private String expressCheckoutId = "";
	
	public String getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getExpressCheckoutId() {
		return expressCheckoutId;
	}
	
	/**
	 * Joins label:value pairs, one per line, each ending in a newline.
	 */
	public String getExpression() {
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("code:").append(getCode()).append("\n");
			sb.append("message:").append(getMessage()).append("\n");
			sb.append("expressCheckoutId:").append(getExpressCheckoutId()).append("\n");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
}
