/*
 * Fetches a brand store and rewrites its image URL to suit the device's screen width. The
 * constructor sets up the request (HTTPS, SSL, forced refresh, one-hour cache, default URL) and
 * picks an image size from the display width. loadBrandStore can replace the URL before running
 * the task. The base task then passes the reply to parseResult and parseBrandStore, which reads
 * brand_store from the first data object and fits the size token into the image URL.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.UrlFactory.Target;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Brand;
import com.fe.calroro.model.BrandStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public abstract class GetBrandTask extends BaseApiTask {

	private final String tag = this.getClass().getSimpleName();
	private String imageSize = IconForScreenSize.XXHDPI.toString();// default
	
	private Gson gson = new Gson();
	@Override
	protected BaseModel parseResult(String rawData)
			throws Exception {
		return parseBrandStore(rawData);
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

	public GetBrandTask(Context context) {
		super(context);
		ApiRequest req = getRequest();
		req.https = true;
		req.sslEnabled = true;
		req.forceRefresh = true;
		// 1*60*60*1000 ms is one hour.
		req.cacheMillis = 1*60*60*1000;
		req.url = UrlFactory.getUrl(Target.GetBrandTask);
		
		// Width buckets, for example: 1080 px is above 720 and picks 1080x1920; exactly 720 picks
		// 720x1280; 400 picks 480x800; 320 or less picks 320x640.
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

	public void loadBrandStore(String url) {
		// A null or empty url keeps the default target set in the constructor.
		if (url != null && !"".equals(url)) {
			ApiRequest req = getRequest();
			req.url = url;
		}
		
		execute(new String[] {""});
	}

	@SuppressWarnings({ "unchecked", "serial" })
	protected BrandStore<Brand> parseBrandStore(String rawData) throws Exception
	{
		log(tag + ": parseResult(): " + rawData);
		
		BrandStore<Brand> result = new BrandStore<Brand>();
		BaseModel base = new  BaseModel();
		
		// Any parse failure is printed and swallowed, so the caller still gets a BrandStore
		// carrying whatever status base holds at that point.
		try {
			JSONObject json = new JSONObject(rawData);
			base = ApiUtils.fillBaseModel(base, json); 
			if (base.isSuccess()) {
				JSONObject data = ApiUtils.getFirstDataObject(json);
				JSONObject brandStoreJson = data.getJSONObject("brand_store");
				result = gson.fromJson(brandStoreJson.toString(), new TypeToken<BrandStore<Brand>>(){}.getType());
				String urlString = result.getImageUrl();
				// If the image URL already carries a WIDTHxHEIGHT token before .png, such as
				// logo-720x1280.png, the token becomes imageSize. Otherwise the size is inserted,
				// so logo.png becomes logo-1080x1920.png on a wide screen. Both results pass
				// through SessionPrefs.resolveUrl.
				if (urlString.matches(".+?[0-9]+[x][0-9]+.png")) {
					urlString = urlString.replaceAll("[0-9]+[x][0-9]+", this.imageSize);
					result.setImageUrl(SessionPrefs.resolveUrl(urlString));
				} else {
					urlString = urlString.replace(".png", "-"+this.imageSize+".png");
					result.setImageUrl(SessionPrefs.resolveUrl(urlString));
				}
				result.setRawData(rawData);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Status, message and timestamp are copied from base on both the success and the failure
		// path.
		result.setStatus(base.getStatus());
		result.setMessage(base.getMessage());
		result.setTimestamp(base.getTimestamp());

		return result;
	}
}
