/*
 * Collects an action and optional properties and forwards them to the shared BdmpTracker, as a
 * first-launch record or as an event; category has no setter, so its initial value is always sent.
 */
package com.calnevio.batanalytics;

import com.calnevio.tracking.BdmpTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {

    private String category = "";
    private String action = "";
    private Map properties;

    public EventBuilder setAction(String newAction) {
        this.action = newAction;
        return this;
    }

    public EventBuilder setProperties(Map properties) {
        this.properties = properties;
        return this;
    }

    /**
     * The event as trackEvent takes it: "en" the action, "ed" the properties, each only when set.
     */
    public Map build() {
        Map map = new HashMap();
        if (!action.isEmpty()) {
            map.put("en", action);
        }
        if (properties != null) {
            map.put("ed", properties);
        }
        return map;
    }

    /**
     * Sends only category and action; properties are not included.
     */
    public void track() {
        BdmpTracker.getInstance().trackFirstLaunch(this.category, this.action);
    }

    public void trackEvent(Map map) {
        JSONObject jData = null;
        // Only the properties become JSON; a missing "ed" sends null data, and "en" must be a
        // String or the cast throws.
        if (map.get("ed") != null) {
            Map data = (Map) map.get("ed");
            jData = new JSONObject(data);
        }

        try {
            BdmpTracker.getInstance().trackEvent(this.category, this.action, (String) map.get("en"), jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        return BdmpTracker.getInstance().getBdmpQueryParam();
    }
}
