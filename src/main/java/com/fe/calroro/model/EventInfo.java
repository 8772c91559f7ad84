/*
 * Gson model pairing a news string with a list of CMS items, the list read from the JSON key
 * event.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventInfo extends BaseModel {

	@SerializedName("eventNews")
	private String eventNews;
	
	@SerializedName("event")
	private List<CmsItemVO> eventList;
	
	public String getEventNews() {
		return eventNews;
	}
	
	public List<CmsItemVO> getEventList() {
		return eventList;
	}
}
