/*
 * Keeps tracking parameters in the CacheProvider cache as content plus a life span. Entries are
 * written by setTrackingAnalytics and cleared through cleanTrackingAnalytics when used or expired.
 * They are read back as ContentValues holding code, value, expiration and update time.
 */
package com.fe.calroro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackingParams {

    private static final String TAG = TrackingParams.class.getSimpleName();

    public static void onParamUsed(Context context, String paramKey) {
        // Only WT.mc_id and WT.md_id are cleared once used; any other key is kept.
        if ("WT.mc_id".equals(paramKey)
                || "WT.md_id".equals(paramKey)) {
            App.logInfo(TAG, paramKey + " used, clean it");
            cleanTrackingAnalytics(context, paramKey);
        } else {
            App.logInfo(TAG, paramKey + " used, keep it");
        }
    }

    public static void onParamExpired(Context context, String paramKey) {
        App.logInfo(TAG, paramKey + " expired, clean it");
        cleanTrackingAnalytics(context, paramKey);
    }

    public static void setTrackingAnalytics(Context context, HashMap<String, String> params, HashMap<String, Integer> lifeSpans) {
        // Any null argument makes the call do nothing.
        if (context == null || params == null || lifeSpans == null) {
            return;
        }

        for (String key : params.keySet()) {
            String content = params.get(key);
            String param = "";
            // A key with no life span is stored with an empty param, and getTrackingAnalytics then
            // skips it.
            if (lifeSpans.containsKey(key)) param = String.valueOf(lifeSpans.get(key));
            App.logInfo(TAG, "setTrackingAnalytics() " + key + " -> " + content + ", lifeSpan:" + param);

            CacheProvider.getInstance(context).updateEntry(key, content, param);
        }
    }

    public static void cleanTrackingAnalytics(Context context, String code) {
        App.logInfo(TAG, "cleanTrackingAnalytics() " + code);
        // Clearing writes empty content and param rather than deleting the entry, and
        // getTrackingAnalytics treats that entry as absent.
        CacheProvider.getInstance(context).updateEntry(code, "", "");
    }

    public static List<ContentValues> getAllTrackingAnalytics(Context context) {
        List<ContentValues> trackingAnalytics = new ArrayList<>();

        // The four codes are read in this fixed order. Each gives at most one entry, so the result
        // holds zero to four items.
        String[] codes = {"WT.me_id", "WT.mc_id", "WT.md_id", "WT.ma_id"};
        for (String code : codes) {
            List<ContentValues> trackingParams = getTrackingAnalytics(context, code);
            if (!trackingParams.isEmpty()) {
                trackingAnalytics.addAll(trackingParams);
            }
        }

        return trackingAnalytics;
    }

    public static List<ContentValues> getTrackingAnalytics(Context context, String code) {
        // Returns an empty list, not null, whenever there is nothing to report, so callers can
        // addAll without checks.
        if (context == null || TextUtils.isEmpty(code)) {
            return new ArrayList<>();
        }

        ContentValues contentValues = CacheProvider.getInstance(context).getContentValues(code);

        if (contentValues == null || contentValues.size() == 0) {
            return new ArrayList<>();
        }

        String content = contentValues.getAsString("key_content");
        String param = contentValues.getAsString("key_param");
        long updated = contentValues.getAsLong("key_update_time") / 1000;

        // An entry with empty content, as left by cleanTrackingAnalytics, or with an empty life
        // span gives nothing.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(param)) {
            return new ArrayList<>();
        }

        App.logInfo(TAG, code + " content:" + content + ", param:" + param);

        List<ContentValues> trackingAnalytics = new ArrayList<>();

        // expiration in seconds: update time plus the stored life span
        long expiration = Long.MAX_VALUE;
        if (!TextUtils.isEmpty(param)) {
            // Example: a key_update_time of 5000 gives updated 5, and a param of "60" gives an
            // expiration of 65. A non-numeric param makes Integer.valueOf throw
            // NumberFormatException.
            expiration = updated + Integer.valueOf(param);
        }

        ContentValues trackingAnalytic = new ContentValues();
        trackingAnalytic.put("code", code);
        trackingAnalytic.put("value", content);
        // The expiration is reported as computed; this method does not compare it with the current
        // time.
        trackingAnalytic.put("expiration", expiration);
        trackingAnalytic.put("update_time", updated);

        App.logInfo(TAG, code + " -> " + "tracking analytics:" + trackingAnalytic.toString());
        trackingAnalytics.add(trackingAnalytic);

        return trackingAnalytics;
    }
}
