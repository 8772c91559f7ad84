/*
 * Fetches membership info with an explicit GET request and returns it as a MemberShipInfo.
 * loadMemberShip configures the request and runs the task, and parseResult delegates to
 * parseMemberShip.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.MemberShipInfo;
import com.google.gson.Gson;

public abstract class GetMemberShipTask extends BaseApiTask {	

	@Override
	protected BaseModel parseResult(String rawData)
			throws Exception {
		return parseMemberShip(rawData);
	}

	public GetMemberShipTask(Context context) {
		super(context);
	}
	
	public void loadMemberShip()
	{
		ApiRequest request = getRequest();
		request.setUrl(UrlFactory.getUrl(Target.GetMemberShip));
		request.setMethod("GET");
		execute(new String[]{});
	}
	
	/**
	 * If data is missing, a blank MemberShipInfo still carries status and message, so callers can
	 * read why the call failed. The raw JSON is attached only when the reply reports success.
	 */
	protected MemberShipInfo parseMemberShip(final String rawData) throws Exception {
		MemberShipResult memberShipResult = new Gson().fromJson(rawData, MemberShipResult.class);

		MemberShipInfo info = memberShipResult.getDataInfo();
		if(info == null) info = new MemberShipInfo();
		if(memberShipResult.isSuccess()) {
			info.setRawData(rawData);
		}
		info.setStatus(memberShipResult.getStatus());
		info.setMessage(memberShipResult.getMessage());

		return info;
	}

	/**
	 * Binds the generic type so Gson builds a MemberShipInfo for the data section.
	 */
	private class MemberShipResult extends BaseApiResult<MemberShipInfo> {

	}

}
