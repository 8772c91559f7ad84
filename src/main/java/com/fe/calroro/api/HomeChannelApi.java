/*
 * Fetches home channel lists, either for the main home or for one page id, and decodes the reply's
 * "channels" array into an ApiList of HomeChannel with Gson. Each load method sets the request URL
 * and executes, and parseResult hands the body to parseChannels. Parse errors are printed and
 * swallowed, so callers always get an ApiList that carries the envelope status, message and
 * timestamp.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.HomeChannel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HomeChannelApi extends BaseApiTask {
    private final String tag = HomeChannelApi.class.getSimpleName();

    private Gson gson = new Gson();

    public HomeChannelApi(Context context) {
        super(context);
    }

    public void loadHomeChannels() {
        String url = UrlFactory.getUrl(UrlFactory.Target.GetHomeChannelsTask);
        getRequest().url = url;

        execute(new String[]{});
    }

    public void loadHomePageChannels(String pageId) {
        // pageId goes in through String.format without URL encoding, so it has to be usable in a
        // URL as given.
        String url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetHomePageChannelsTask), pageId);
        getRequest().url = url;

        execute(new String[]{});
    }

    protected ApiList<HomeChannel> parseChannels(String result) throws Exception {
        log(tag + ": parseResult(): " + result);
        ApiList<HomeChannel> ret = new ApiList<>();
        BaseModel base = new BaseModel();
        try {
            JSONObject root = new JSONObject(result);
            base = ApiUtils.fillBaseModel(base, root);
            // The channels are decoded only on success; a failed status returns an ApiList with no
            // list set.
            if (base.isSuccess()) {
                JSONObject data = ApiUtils.getFirstDataObject(root);
                JSONArray arr = data.getJSONArray("channels");
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // HomeChannel objects and not maps.
                List<HomeChannel> list = gson.fromJson(arr.toString(), new TypeToken<ArrayList<HomeChannel>>() {
                }.getType());
                ret.setList((ArrayList<HomeChannel>) list);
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

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseChannels(result);
    }
}
