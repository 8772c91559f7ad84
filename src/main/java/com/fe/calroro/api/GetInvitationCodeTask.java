/*
 * Requests the member's invitation code and returns it as an InvitationCode. loadInvitationCode
 * sets the URL and runs the task. The base then calls parseResult, which Gson-parses the reply
 * into a wrapper whose data section holds an invitationInfo object.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.InvitationCode;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public abstract class GetInvitationCodeTask extends BaseApiTask {	

	@Override
	protected BaseModel parseResult(String rawData)
			throws Exception {
		return parseInvitationCode(rawData);
	}

	public GetInvitationCodeTask(Context context) {
		super(context);
	}
	
	public void loadInvitationCode()
	{
		ApiRequest req = getRequest();
		req.url = UrlFactory.getUrl(Target.GetInvitationCode);
		execute(new String[]{});
	}

	/**
	 * The code sits one level deeper than in the other parsers, under data and then
	 * invitationInfo. If either level is missing, the result is a blank InvitationCode, so status,
	 * message and timestamp are still returned; the raw JSON is attached only on success.
	 */
	protected InvitationCode parseInvitationCode(final String rawData) throws Exception {
		InvitationCodeResult ear = new Gson().fromJson(rawData, InvitationCodeResult.class);

		InvitationCodeInfo eiStatus = ear.getDataInfo();
		InvitationCode ei = eiStatus != null ? eiStatus.getInvitationCode() : null;
		if(ei == null) ei = new InvitationCode();
		if(ear.isSuccess()) {
			ei.setRawData(rawData);
		}
		ei.setStatus(ear.getStatus());
		ei.setMessage(ear.getMessage());
		ei.setTimestamp(ear.getTimestamp());

		return ei;
	}

	private class InvitationCodeResult extends BaseApiResult<InvitationCodeInfo> {

	}

	private class InvitationCodeInfo extends BaseModel {

		public InvitationCode getInvitationCode() {
			return invitationCode;
		}

		/**
		 * Maps the JSON key invitationInfo onto this field.
		 */
		@SerializedName("invitationInfo")
		private InvitationCode invitationCode;
	}
}
