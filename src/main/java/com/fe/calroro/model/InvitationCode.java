/*
 * Holds the user's own invitation code, an entered code and its source, whether the code may still
 * be updated, and a creation date, all mapped to JSON by Gson. getExpression renders all five as
 * text.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

public class InvitationCode extends BaseModel {
	/**
	 * Default for source, so an object built here or parsed without a source key reports android.
	 */
	public static final String DEVICE_SOURCE = "android";
	
	@SerializedName("myInvitationCode")
	private String myInvitationCode = "";
	/**
	 * Maps the JSON key invitationCode, not inputInvitationCode, so renaming either side breaks
	 * the binding.
	 */
	@SerializedName("invitationCode")
	private String inputInvitationCode = "";
	@SerializedName("source")
	private String source = DEVICE_SOURCE;
	/**
	 * Starts true, so a reply that omits this key allows updating.
	 */
	@SerializedName("canUpdateInvitationCode")
	private boolean canUpdateInvitationCode = true;
	@SerializedName("createDate")
	private String createDate = "";
	
	
	public String getMyInvitationCode() {
		return myInvitationCode;
	}
	public String getInputInvitationCode() {
		return inputInvitationCode;
	}
	
	public void setInputInvitationCode(String inputInvitationCode) {
		this.inputInvitationCode = inputInvitationCode;
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public boolean canUpdateInvitationCode() {
		return canUpdateInvitationCode;
	}
	public String getCreateDate() {
		return createDate;
	}
	
	public String getExpression() {
		StringBuilder sb = new StringBuilder();
		
		try {
			sb.append("myInvitationCode:").append(getMyInvitationCode()).append("\n");
			sb.append("inputInvitationCode:").append(getInputInvitationCode()).append("\n");
			sb.append("source:").append(getSource()).append("\n");
			sb.append("canUpdateInvitationCode:").append(canUpdateInvitationCode()).append("\n");
			sb.append("createDate:").append(getCreateDate()).append("\n");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
}
