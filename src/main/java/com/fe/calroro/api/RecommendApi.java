/*
 * Requests recommendations with the platform, OS version, device id and GPS state and position,
 * and decodes the reply's "recommends" array into an ApiList of HomeTemplate. The constructor sets
 * SSL, forced refresh, a 30-minute cache window and a default URL. loadRecommends replaces that
 * URL with one that carries the query string and executes. Parse errors are printed and swallowed,
 * so the caller always receives the envelope fields.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.HomeTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public abstract class RecommendApi extends BaseApiTask {
	private final String tag = getClass().getSimpleName();

    public RecommendApi(Context context) {
        super(context);

        ApiRequest req = getRequest();
        req.sslEnabled = true;
        req.forceRefresh = true;
        // 30 * 60 * 1000 = 1,800,000 ms.
        req.cacheMillis = 30 * 60 * 1000; // 30 minutes

        req.url = UrlFactory.getUrl(UrlFactory.Target.GetRecommendTask);
    }

    /**
     * @param deviceId
     * @param androidVersion android runtime version
     * @param gpsStatus on/off
     * @param latitude
     * @param longitude
     */
    public void loadRecommends(String deviceId, String androidVersion, boolean gpsStatus, double latitude, double longitude) {
        // "platform=Android" comes first with no leading separator; each later pair is the output
        // of getParamEqual, appended directly.
        String url = new StringBuilder().
                append(UrlFactory.getUrl(UrlFactory.Target.GetRecommendTask)).append("?").
                    append("platform").append("=").append("Android").
                    append(getParamEqual("os_version", androidVersion)).
                    append(getParamEqual("device_id", deviceId)).
                    append(getParamEqual("gps_status", (gpsStatus ? "on" : "off"))).
                    append(getParamEqual("gps_latitude", String.valueOf(latitude))).
                    append(getParamEqual("gps_longitude", String.valueOf(longitude))).
                toString();
        getRequest().url = url;

        execute(new String[]{});
    }

    protected ApiList<HomeTemplate> parseRecommends(String result) throws Exception {
		log(tag + ": parseResult(): " + result);
        ApiList<HomeTemplate> ret = new ApiList<>();
		BaseModel base = new BaseModel();
		try {
 			JSONObject root = new JSONObject(result);
			base = ApiUtils.fillBaseModel(base, root);
			// The recommends array is decoded only on success; on any other status the list stays
			// unset.
			if (base.isSuccess()) {
			    JSONObject data = ApiUtils.getFirstDataObject(root);
			    JSONArray arr = data.getJSONArray("recommends");
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // HomeTemplate objects.
                List<HomeTemplate> list = gson.fromJson(arr.toString(), new TypeToken<ArrayList<HomeTemplate>>() {}.getType());
                ret.setList((ArrayList<HomeTemplate>) list);
                ret.setRawData(result);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        // Envelope fields are copied whether or not decoding succeeded.
        ret.setStatus(base.getStatus());
        ret.setMessage(base.getMessage());
        ret.setTimestamp(base.getTimestamp());
		return ret;
	}

	private Gson gson = new Gson();

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseRecommends(result);
    }
}
