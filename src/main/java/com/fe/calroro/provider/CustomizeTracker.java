/*
 * Base tracker that adds name lookups over enum constants, a context setter, and a shortcut that
 * tracks an event stamped with the current time.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.ec.essential.analysis.BaseTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CustomizeTracker extends BaseTracker {

    private final String tag = CustomizeTracker.class.getSimpleName();
    protected Context context;
    protected List eventQueue = new ArrayList();
    protected String screenName = "";

    protected TrackingProvider.CustomizeEvent findCustomizeEvent(String strEvent) {
        String[] names = getEnumNames(TrackingProvider.CustomizeEvent.class);

        for (String name : names) {
            if (name.equals(strEvent)) {
                // The match is exact and case-sensitive; with no match the method returns null.
                return TrackingProvider.CustomizeEvent.valueOf(name);
            }
        }

        return null;
    }

    protected String[] getEnumNames(Class e) {
        // Turns the constants into names via their toString: for constants A and B,
        // Arrays.toString gives "[A, B]", the regex strips the first and last character to "A, B",
        // and the split yields {"A", "B"}. Relies on toString returning the constant name.
        String strArray = Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "");
        return strArray.split(", ");
    }

    public void setContext(Context ct) {
        // A null argument leaves the previous context in place.
        if (ct!=null) {
            context = ct;
        }
    }

    protected boolean containsEnumName(String key, Class e) {
        String[] names = getEnumNames(e);
        List<String> list = new ArrayList<String>(Arrays.asList(names));
        return list.contains(key);
    }

    public void track2(String strEvent, Object extraData) {
        track(strEvent, extraData, "", System.currentTimeMillis());
    }

}
