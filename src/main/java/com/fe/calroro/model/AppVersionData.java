/*
 * Gson wrapper for a version response: "latest" becomes the AppVersionControl record and
 * "time_spent" is kept as plain text.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionData implements Serializable
{
	private static final long serialVersionUID = 4921402521378742653L;

	@SerializedName("time_spent")
	private String timeSpent;
	
	@SerializedName("latest")
	private AppVersionControl appVersionControl;

	public String getTimeSpent()
	{
		return timeSpent;
	}

	public AppVersionControl getAppVersionControl()
	{
		return appVersionControl;
	}
}
