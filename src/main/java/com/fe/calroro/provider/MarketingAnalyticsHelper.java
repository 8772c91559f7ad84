/*
 * Reads and clears marketing tracking records kept in DataCache under each tracking code. A record
 * is a list whose first five positions hold value, expiration, expired-step flags, channel and
 * timestamp, as laid out by TRACKING_ANALYTICS_DATA. cleanIfExpired reads a record into
 * ContentValues and clears it when its step flags overlap the given mask; getTrackingCodes lists
 * the codes to look under.
 */
package com.fe.calroro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.Constant;
import com.fe.calroro.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class MarketingAnalyticsHelper {
    private static final String tag = MarketingAnalyticsHelper.class.getSimpleName();

    public enum TRACKING_ANALYTICS_DATA {
        CODE_VALUE(0),
        EXPIRATION(1),
        EXPIRED_STEPS(2),
        CHANNEL(3),
        TIMESTAMP(4);

        /**
         * Position of this field in the cached list.
         */
        private final int index;

        TRACKING_ANALYTICS_DATA(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    public static void cleanIfExpired(Context context, String code, Byte expiredSteps) {
        ContentValues cv = buildAnalyticsValues(context, code);

        if (cv != null) {
            byte curByte = CommonUtils.parseByte(cv.getAsString("expiredSteps"));

            // Clears when any bit is shared: mask 2 (0b10) with stored 6 (0b110) gives 2, so the
            // record is cleared; with stored 1 the AND is 0 and it stays. expiredSteps is unboxed
            // here, so it must be non-null whenever a record was found.
            if ((expiredSteps & curByte) != 0) {
                cleanExpired(context, code);
            }
        }
    }

    public static void cleanTrackingAnalytics(Context context, String code) {
        App.logDebug(tag, "cleanTrackingAnalytics() " + code);
        DataCache.getInstance(context).saveValues(code, "", "");
    }

    /**
     * Returns null for a null context, an empty code, a cache read that throws, a list shorter
     * than the five fields, or an empty value, expiration or channel; expiredSteps and timestamp
     * may be empty.
     */
    private static ContentValues buildAnalyticsValues(Context context, String code) {
        if (context != null && !TextUtils.isEmpty(code)) {
            ContentValues cv = new ContentValues();
            ArrayList list;

            try {
                DataCache dc = DataCache.getInstance(context);
                list = dc.getList(code);
            } catch (Exception e) {
                return null;
            }

            int analyticsSize = TRACKING_ANALYTICS_DATA.values().length;

            // Entries past the fifth are ignored.
            if (list != null && analyticsSize <= list.size()) {
                String trackingValue = (String) list.get(TRACKING_ANALYTICS_DATA.CODE_VALUE.getIndex());
                String expiration = (String) list.get(TRACKING_ANALYTICS_DATA.EXPIRATION.getIndex());
                String expiredSteps = (String) list.get(TRACKING_ANALYTICS_DATA.EXPIRED_STEPS.getIndex());
                String channel = (String) list.get(TRACKING_ANALYTICS_DATA.CHANNEL.getIndex());
                String timestamp = (String) list.get(TRACKING_ANALYTICS_DATA.TIMESTAMP.getIndex());

                if (TextUtils.isEmpty(trackingValue) || TextUtils.isEmpty(expiration) || TextUtils.isEmpty(channel)) {
                    return null;
                }

                String log = code + " trackingValue: " + trackingValue + ", expiration: " + expiration + ", expiredSteps: " + expiredSteps
                        + ", channel: " + channel;
                App.logDebug(tag, log);

                cv.put("code", code);
                cv.put("value", trackingValue);
                cv.put("expiration", expiration);
                cv.put("expiredSteps", expiredSteps);
                cv.put("channel", channel);
                cv.put("timestamp", timestamp);

                App.logDebug(tag, code + " -> tracking analytics:" + cv.toString());
                return cv;
            }
        }

        return null;
    }

    public static ArrayList getTrackingCodes(Context context) {
        // Starts from the built-in keys, then appends cached codes not already listed, keeping
        // order: keys [a, b] with cached [b, c] give [a, b, c]. With a null context only the
        // built-in keys come back.
        ArrayList trackingCodeList = new ArrayList<>(Arrays.asList(Constant.trackingIdKeys));

        if (context != null) {
            DataCache dataCache = DataCache.getInstance(context);
            ArrayList<String> list = (ArrayList<String>) dataCache.getList("trackingCodeList");

            if (list != null && !list.isEmpty()) {
                for (String code : list) {
                    if (!trackingCodeList.contains(code)) {
                        trackingCodeList.add(code);
                    }
                }
            }
        }

        return trackingCodeList;
    }

    public static void cleanExpired(Context context, String code) {
        App.logDebug(tag, code + " expired, clean it");
        MarketingAnalyticsHelper.cleanTrackingAnalytics(context, code);
    }
}
