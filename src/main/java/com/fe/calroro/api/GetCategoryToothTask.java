/*
 * Loads category teeth, each with its own list of items (title, image, type, link and, for one
 * type, a store), and returns them in an ApiList. The constructor sets up the request like the
 * brand task, with a one-hour cache, and picks an image size from the screen width.
 * loadCategoryTeeth runs the task. parseCategoryTeeth walks the teeth array and each
 * tooth_item_list by hand with org.json, fitting every item's image URL to the chosen size.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Store;
import com.fe.calroro.model.ToothItemVO;
import com.fe.calroro.model.ToothVO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GetCategoryToothTask extends BaseApiTask {

	private final String tag = this.getClass().getSimpleName();	
	private Context context;
	private String imageSize = IconForScreenSize.XXHDPI.toString();// default
	
	private Gson gson = new Gson();
	@Override
	protected BaseModel parseResult(String rawData) throws Exception {
		return parseCategoryTeeth(rawData);
	}

	private enum IconForScreenSize {
		XXHDPI("1080x1920"),
		XHDPI("720x1280"),
		HDPI("480x800"),
		MDPI("320x640");
		
		private String name;
		
		IconForScreenSize(String name) {
			this.name = name;
		}
		
		@Override
		public String toString() {
			return this.name;
		}
	}
	
	public GetCategoryToothTask(Context context) {
		super(context);
		this.context = context;
		ApiRequest req = getRequest();
		req.https = true;
		req.sslEnabled = true;
		req.forceRefresh = true;
		req.cacheMillis = 1*60*60*1000;
		req.url = UrlFactory.getUrl(Target.GetCategoryToothTask);
		
		// Same width buckets as the brand task: above 720 gives 1080x1920, above 480 gives
		// 720x1280, above 320 gives 480x800, else 320x640.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		if (width > 720) {
			this.imageSize = IconForScreenSize.XXHDPI.toString();
		} else if (width > 480) {
			this.imageSize = IconForScreenSize.XHDPI.toString();
		} else if (width > 320) {
			this.imageSize = IconForScreenSize.HDPI.toString();
		} else {
			this.imageSize = IconForScreenSize.MDPI.toString();
		}
	}

	public void loadCategoryTeeth() {
		execute(new String[] {""});
	}

	@SuppressWarnings({ "unchecked"})
	protected ApiList<ToothVO> parseCategoryTeeth(String rawData) throws Exception {
		ApiList<ToothVO> result = new ApiList<ToothVO>();
		BaseModel base = new BaseModel();
		
		try {
			JSONObject json = new JSONObject(rawData);
			base = ApiUtils.fillBaseModel(base, json); 
			if (base.isSuccess()) {
				JSONObject data = ApiUtils.getFirstDataObject(json);
				// getJSONArray throws when teeth or tooth_item_list is absent. The outer catch
				// then discards the whole list, and the result keeps only base's status fields.
				JSONArray teethArray = data.getJSONArray("teeth");
				ArrayList<ToothVO> teethList = new ArrayList<ToothVO>();
				int teethArraySize = teethArray.length();
				for (int i = 0 ; i < teethArraySize ; i++) {
					ToothVO tooth = new ToothVO();
					JSONObject itemObj = teethArray.getJSONObject(i);
					tooth.setAliasName(itemObj.optString("alias_name"));
					JSONArray toothItemArray = itemObj.getJSONArray("tooth_item_list");
					int toothItemArraySize = toothItemArray.length();
					List<ToothItemVO> toothItemsList = new ArrayList<ToothItemVO>();
					for (int k = 0 ; k < toothItemArraySize ; k++) {
						ToothItemVO toothItem = new ToothItemVO();
						JSONObject toothItemObj = toothItemArray.getJSONObject(k);
						toothItem.setAliasName(toothItemObj.optString("alias_name"));
						toothItem.setTitle(toothItemObj.optString("title"));
						// The size rewrite matches the brand task: an existing WIDTHxHEIGHT token
						// is replaced, otherwise -size is inserted before .png. An exception here
						// is only printed, and the item is still added with the URL as it stood.
						String urlString = toothItemObj.optString("image_url");
						try {
							if (urlString != null) {
								if (urlString.matches(".+?[0-9]+[x][0-9]+.png")) {
									urlString = urlString.replaceAll("[0-9]+[x][0-9]+", this.imageSize);
									urlString =  SessionPrefs.resolveUrl(urlString);
								} else {
									urlString = urlString.replace(".png", "-"+this.imageSize+".png");
									urlString =  SessionPrefs.resolveUrl(urlString);
								}
							}
						} catch (Exception e) {
			   				e.printStackTrace();
			   			}
						toothItem.setImageUrl(urlString);
						// optInt gives 0 when type is missing. Only items whose type equals
						// NORMAL's number read a store. getJSONObject throws if store is absent,
						// which aborts the whole parse through the outer catch.
						int storeType = toothItemObj.optInt("type");
						toothItem.setType(storeType);
						if(storeType == ToothItemVO.StoreType.NORMAL.getTypeNum()) {
							JSONObject storeObj = toothItemObj.getJSONObject("store");
							if (storeObj != null) {
								toothItem.setStore(gson.fromJson(storeObj.toString(), Store.class));
							}
						}
						toothItem.setUrl(toothItemObj.optString("url"));
						toothItemsList.add(toothItem);
					}
					tooth.setToothItemList(toothItemsList);
					teethList.add(tooth);
				}
				result.setList(teethList);
				result.setRawData(rawData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These three fields are copied from base whether or not parsing succeeded.
		result.setStatus(base.getStatus());
		result.setMessage(base.getMessage());
		result.setTimestamp(base.getTimestamp());

		return result;
	}
	
}
