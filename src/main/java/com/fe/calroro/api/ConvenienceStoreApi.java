/*
 * Builds a store lookup request from an email, a name and a phone number, sends it, and turns the
 * JSON reply into an ApiList of ConvenienceInfo. The constructor sets the shared request to use
 * SSL, force a refresh and keep a one-day cache window. start fills the URL template and executes,
 * and parseResult hands the body to parseStores. Parsing reads the envelope with
 * ApiUtils.fillBaseModel and decodes the store array only when the status is a success.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.ConvenienceInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ConvenienceStoreApi extends BaseApiTask {
	private final String tag = getClass().getSimpleName();

	public ConvenienceStoreApi(Context context) {
        super(context);

        ApiRequest req = getRequest();
        req.sslEnabled = true;
        req.forceRefresh = true;
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int.
        req.cacheMillis = 24 * 60 * 60 * 1000; // 24 hours
    }

	@Override
	public void start(String client_email, String name, String phone) {
        try {
            getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetRsiStoreTask),
                    URLEncoder.encode(client_email, "UTF-8"),
                    URLEncoder.encode(name, "UTF-8"),
                    URLEncoder.encode(phone, "UTF-8")
            );
        } catch (UnsupportedEncodingException ex) {
            // If encoding fails, the exception is only printed, the request URL keeps its earlier
            // value and execute still runs.
            ex.printStackTrace();
        }
        execute(new String[]{""});
	}

	protected ApiList<ConvenienceInfo> parseStores(String result) throws Exception {
		log(tag + ": parseResult(): " + result);
        ApiList<ConvenienceInfo> ret = new ApiList<>();
		BaseModel base = new BaseModel();
 		// Any parse failure is caught here, so the caller gets an ApiList that holds the envelope
 		// fields filled so far and no list.
 		try {
 			JSONObject root = new JSONObject(result);
 			base = ApiUtils.fillBaseModel(base, root);
 			if (base.isSuccess()) {
                JSONObject data = ApiUtils.getFirstDataObject(root);
                // getJSONArray throws when "store" is missing; the catch below then leaves the
                // list unset.
                JSONArray arr = data.getJSONArray("store");
                List<ConvenienceInfo> list = gson.fromJson(arr.toString(), new TypeToken<ArrayList<ConvenienceInfo>>() {}.getType());
                ret.setList((ArrayList<ConvenienceInfo>) list);
                ret.setRawData(result);
            }
        } catch (Exception ex) {
			ex.printStackTrace();
		}
        // Envelope fields are copied whether or not parsing succeeded; if the root JSON itself
        // fails to parse, they come from a fresh BaseModel.
        ret.setStatus(base.getStatus());
        ret.setMessage(base.getMessage());
        ret.setTimestamp(base.getTimestamp());
		return ret;
	}

	private Gson gson = new Gson();

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseStores(result);
    }
}
