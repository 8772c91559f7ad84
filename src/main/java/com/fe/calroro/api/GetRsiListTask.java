/*
 * Looks up address lists and returns them as plain string lists: cities, the regions for a county,
 * or the roads for a county and street. Each loader records which list it wants in functionFlag,
 * sets the URL and runs the task. parseRsiList later uses that flag as the key of the array to
 * read from the first data object. The constructor enables SSL and forced refresh and sets a
 * one-day cache.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GetRsiListTask extends BaseApiTask {

	private final String tag = this.getClass().getSimpleName();
	private Gson gson = new Gson();
	private enum FunctionFlag {
		CITY("city"),
		COUNTY("county"),
		ROAD("road");
		
		String flag;
		
		FunctionFlag(String flag) {
			this.flag = flag;
		}
		
		public String getString() {
			return this.flag;
		}
	}
	
	/**
	 * Each loader sets this before execute(). The parser reads it to choose the array key, so it
	 * has to hold the flag of the load whose reply is being parsed.
	 */
	private FunctionFlag functionFlag;
	
	@Override
	protected BaseModel parseResult(String rawData)
			throws Exception {
		return parseRsiList(rawData);
	}

	public GetRsiListTask(Context context) {
		super(context);
		ApiRequest req = getRequest();
		req.sslEnabled = true;
		req.forceRefresh = true;
		// 24*60*60*1000 ms is one day.
		req.cacheMillis = 24*60*60*1000;
	}

	public void loadCities() {
		functionFlag = FunctionFlag.CITY;
		ApiRequest req = getRequest();
		req.url = UrlFactory.getUrl(Target.GetRsiListTaskCity);
		execute(new String[] {""});
	}

	public void loadCounties(String county) {
		functionFlag = FunctionFlag.COUNTY;
		String url;
		try {
			// The county is URL-encoded as UTF-8 before being placed in the template. If encoding
			// throws, the request URL is left unchanged but execute() still runs.
			url = String.format(UrlFactory
					.getUrl(Target.GetRsiListTaskRegion), URLEncoder.encode(county, "UTF-8"));
			ApiRequest req = getRequest();
			req.url = url;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		execute(new String[] {""});
	}
	
	public void loadRoads(String county, String street) {
		functionFlag = FunctionFlag.ROAD;
		String url;
		try {
			// Both values are UTF-8 URL-encoded and fill the template in the order county, street.
			url = String.format(UrlFactory
					.getUrl(Target.GetRsiListTaskRoad), URLEncoder.encode(county, "UTF-8"), URLEncoder.encode(street, "UTF-8"));
			ApiRequest req = getRequest();
			req.url = url;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		execute(new String[] {""});
	}
	
	@SuppressWarnings({ "unchecked"})
	protected ApiList<String> parseRsiList(String rawData) throws Exception {
		log(tag + ": parseResult(): " + rawData);
		
		ApiList<String> result = new ApiList<String>();
		BaseModel base = new BaseModel();
		
		try {
			JSONObject json = new JSONObject(rawData);
			base = ApiUtils.fillBaseModel(base, json); 
			if (base.isSuccess()) {
				JSONObject data = ApiUtils.getFirstDataObject(json);
				// After loadRoads, for example, the array under "road" is read and Gson turns it
				// into an ArrayList<String>. A missing key throws, and the catch leaves the result
				// without a list.
				JSONArray list = data.getJSONArray(functionFlag.getString());
				result.setList(gson.fromJson(list.toString(), new TypeToken<ArrayList<String>>(){}.getType()));
				result.setRawData(rawData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These fields come from base even when parsing failed.
		result.setStatus(base.getStatus());
		result.setMessage(base.getMessage());
		result.setTimestamp(base.getTimestamp());

		return result;
	}
}
