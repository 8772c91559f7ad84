/*
 * Fetches the member's sign-in record and returns it as a SignInRecordInfo. loadSignInRecord sets
 * the URL and runs the task, and parseResult hands the reply to parseSignInRecord.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.SignInRecordInfo;
import com.google.gson.Gson;

public abstract class GetSignInRecordTask extends BaseApiTask {	

	@Override
	protected BaseModel parseResult(String rawData)
			throws Exception {
		return parseSignInRecord(rawData);
	}

	public GetSignInRecordTask(Context context) {
		super(context);
	}
	
	public void loadSignInRecord() {
		String url = UrlFactory.getUrl(UrlFactory.Target.QuerySignInRecord);
		ApiRequest req = getRequest();
		// String.format with no arguments returns the template unchanged unless it contains %
		// sequences.
		req.url = String.format(url);
		execute(new String[]{});
	}

	/**
	 * A blank model stands in for empty data. The raw JSON is attached only on success, while
	 * status, message and timestamp are always copied.
	 */
	protected SignInRecordInfo parseSignInRecord(final String rawData) throws Exception {
		SignInRecordResult srr = new Gson().fromJson(rawData, SignInRecordResult.class);

		SignInRecordInfo sri = srr.getDataInfo();
		if(sri == null) sri = new SignInRecordInfo();
		if(srr.isSuccess()) {
			sri.setRawData(rawData);
		}
		sri.setStatus(srr.getStatus());
		sri.setMessage(srr.getMessage());
		sri.setTimestamp(srr.getTimestamp());

		return sri;
	}

	private class SignInRecordResult extends BaseApiResult<SignInRecordInfo> {

	}
}
