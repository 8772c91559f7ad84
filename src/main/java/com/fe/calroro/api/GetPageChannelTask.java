/*
 * Loads one page channel and returns it as a PageChannel. It can look the channel up either by
 * user name, id and channel id, or by interest subtype, id, page id and channel id. Each loader
 * fills its URL template, sets it on the request and runs the task, and the reply reaches
 * parsePageChannel through parseResult.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.api.response.BaseApiResult;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.PageChannel;
import com.google.gson.Gson;

public abstract class GetPageChannelTask extends BaseApiTask {

	public GetPageChannelTask(Context context) {
		super(context);
	}

	public void loadChannel(String userName, int id, int channelId) {
		// The arguments fill the template's placeholders in order: userName, id, channelId.
		String url = String.format(UrlFactory.getUrl(Target.GetChannelTask),
				userName, id, channelId);
		ApiRequest req = getRequest();
		req.url = url;
		execute(new String[]{});
	}

	public void loadInterestChannel(String interestSubType, String id,
			int pageId, int channelId) {
		// The order here is interestSubType, id, pageId, channelId; in this variant id is a
		// String.
		String url = String.format(
				UrlFactory.getUrl(Target.GetInterestChannelTask),
				interestSubType, id, pageId, channelId);
		ApiRequest req = getRequest();
		req.url = url;
		execute(new String[]{});
	}

	/**
	 * Empty data yields a blank PageChannel. Status, message and timestamp are copied on every
	 * path, and the raw JSON only on success.
	 */
	protected PageChannel parsePageChannel(String rawData) throws Exception {
		PageChannelResult pcr = new Gson().fromJson(rawData,
				PageChannelResult.class);

		PageChannel pc = pcr.getDataInfo();
		if (pc == null)
			pc = new PageChannel();
		if (pcr.isSuccess()) {
			pc.setRawData(rawData);
		}
		pc.setStatus(pcr.getStatus());
		pc.setMessage(pcr.getMessage());
		pc.setTimestamp(pcr.getTimestamp());

		return pc;
	}

	@Override
	protected BaseModel parseResult(String rawData) throws Exception {
		return parsePageChannel(rawData);
	}

	private class PageChannelResult extends BaseApiResult<PageChannel> {
	}

}
