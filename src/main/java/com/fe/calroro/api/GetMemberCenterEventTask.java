/*
 * Fetches member-center event info and returns it as an EventInfo. loadMemberCenterEvent formats
 * readCount into the URL and runs the task. The reply then flows through parseResult to
 * parseMemberCenterEvent.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.EventInfo;
import com.google.gson.Gson;

public abstract class GetMemberCenterEventTask extends BaseApiTask {	

	@Override
	protected BaseModel parseResult(String rawData)
			throws Exception {
		return parseMemberCenterEvent(rawData);
	}

	public GetMemberCenterEventTask(Context context) {
		super(context);
	}
	
	public void loadMemberCenterEvent(int readCount) {
		String url = UrlFactory.getUrl(Target.GetMemberCenterEvent);
		ApiRequest req = getRequest();
		// readCount is formatted into the URL template's placeholder.
		req.url = String.format(url, readCount);
		execute(new String[]{});
	}

	/**
	 * A blank EventInfo stands in when data is missing, so status and message always come back.
	 * Unlike the sign-in and page-channel parsers, the timestamp is not copied.
	 */
	protected EventInfo parseMemberCenterEvent(final String rawData) throws Exception {
		EventResult ear = new Gson().fromJson(rawData, EventResult.class);

		EventInfo evInfo = ear.getDataInfo();
		if(evInfo == null) evInfo = new EventInfo();
		if(ear.isSuccess()) {
			evInfo.setRawData(rawData);
		}
		evInfo.setStatus(ear.getStatus());
		evInfo.setMessage(ear.getMessage());

		return evInfo;
	}

	private class EventResult extends BaseApiResult<EventInfo> {

	}
}
