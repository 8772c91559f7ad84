/*
 * Entry point that initializes the shared BdmpTracker with a context, then sets its license key
 * and refreshes location, returning one shared instance for chaining.
 */
package com.calnevio.batanalytics;

import android.content.Context;

import com.calnevio.tracking.BdmpTracker;

public class BatAnalytics {
    private static BatAnalytics instance = new BatAnalytics();
    public static BatTracker tracker = new BatTracker();

    public static BatAnalytics initialize(Context context) {
        BdmpTracker.getInstance().init(context);
        return instance;
    }

    public BatAnalytics setAppKey(String appKey) {
        BdmpTracker.getInstance().setLicenseKey(appKey);
        BdmpTracker.getInstance().refreshLocation();

        return this;
    }
}
