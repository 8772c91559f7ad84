/*
 * Accumulates an event name and a data map under the same "en" and "ed" keys that
 * EventBuilder.trackEvent reads.
 */
package com.calnevio.batanalytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EventData {
    private String[] eventTypes = new String[]{
            "login",
            "page_view",
            "category_view",
            "item_view",
            "add_to_cart",
            "checkout",
            "element_interact",
            "search",
            "custom",
            ""
    };

    private Map params = new HashMap<String, Object>();

    public EventData setEventName(String eventName) {
        // Null or empty names are only logged, and any earlier name stays.
        if ((eventName == null) || (eventName.equals(""))) Log.i("BDMP", "Event name is error.");
        else this.params.put("en", eventName);

        return this;
    }

    public EventData setEventData(Map data) {
        if (data == null) Log.i("BDMP", "Map data is null.");
        else this.params.put("ed", data);

        return this;
    }

    /**
     * Returns a shallow copy, so later setters do not change maps already handed out.
     */
    public Map getParams() { return new HashMap(this.params); }

}
