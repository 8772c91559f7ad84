/*
 * Requests filter options by a sid or a cid query parameter and flattens the reply into a
 * two-level list of FilterItem. Each filter group adds an optional parent entry at level 0,
 * followed at once by its children at level 1, so the order of the list encodes the hierarchy.
 * Unlike the sibling parsers, parseFilters does not catch JSON exceptions; they reach its caller.
 */
package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.FilterItem;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FilterApi extends BaseApiTask {

    public FilterApi(Context context) {
        super(context);

        ApiRequest req = getRequest();
        req.sslEnabled = true;
        req.forceRefresh = true;
    }

    public void filterBySid(int sid) {
        // The number is appended as is, e.g. sid 12 gives "<base>?sid=12"; numeric values need no
        // encoding.
        String url = UrlFactory.getUrl(UrlFactory.Target.GetFilterTask) + "?sid=" + sid;
        getRequest().url = url;

        execute(new String[]{});
    }

    public void filterByCid(int cid) {
        // Same form as filterBySid, e.g. cid 7 gives "<base>?cid=7".
        String url = UrlFactory.getUrl(UrlFactory.Target.GetFilterTask) + "?cid=" + cid;
        getRequest().url = url;

        execute(new String[]{});
    }

    protected ApiList<FilterItem> parseFilters(String result) throws Exception {
        ApiList<FilterItem> ret = new ApiList<>();
        JSONObject root = new JSONObject(result);
        // The envelope is written straight into ret, so status and message are kept even when no
        // filter array follows.
        ApiUtils.fillBaseModel(ret, root);
        if (ret.isSuccess()) {
            JSONObject data = ApiUtils.getFirstDataObject(root);
            // A missing "filter" key, or a value that is not an array, leaves the list empty
            // instead of failing.
            if (data.has("filter")) {
                JSONArray arr = data.optJSONArray("filter");
                if (arr == null) {
                    log("no [filter] array");
                } else {
                    JSONObject item;
                    int cnt = arr.length();
                    for (int i = 0; i < cnt; i++) {
                        item = arr.getJSONObject(i);
                        String strName = item.optString("parent_name");
                        FilterItem filter;
                        // optString returns "" for a missing parent_name, so a group without a
                        // name adds only its children.
                        if (!strName.isEmpty()) {
                            filter = new FilterItem();
                            filter.setName(strName);
                            // optInt defaults to 0, so a missing parent_id becomes the id "0"; ids
                            // are stored as strings.
                            filter.setId(item.optInt("parent_id") + "");
                            filter.setLevel(0);
                            ret.addToList(filter);
                        }
                        // Children sit under "category_id" as an array of objects, and each one is
                        // added right after its parent. Example: a parent named "Drinks" with two
                        // children gives three items at levels 0, 1 and 1.
                        JSONArray children = item.optJSONArray("category_id");
                        if (children != null) {
                            for (int j = 0, childCnt = children.length(); j < childCnt; j++) {
                                filter = new FilterItem();
                                JSONObject child = children.getJSONObject(j);
                                filter.setName(child.optString("name"));
                                filter.setId(child.optInt("id") + "");
                                filter.setLevel(1);
                                ret.addToList(filter);
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseFilters(result);
    }
}
