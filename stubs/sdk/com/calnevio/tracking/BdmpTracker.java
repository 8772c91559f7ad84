// A stand-in for the BDMP tracking SDK's BdmpTracker (proprietary, served by no registry): it keeps the licence key and sends nothing.
package com.calnevio.tracking;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class BdmpTracker {
    private static final BdmpTracker instance = new BdmpTracker();

    boolean initialized;
    String licenseKey;

    public static BdmpTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        initialized = true;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public void refreshLocation() {
    }

    public void trackFirstLaunch(String category, String action) {
    }

    public void trackEvent(String category, String action, String name, JSONObject data) throws JSONException {
    }

    public String getBdmpQueryParam() {
        return null;
    }

    void fetchAdvertisingId() {
    }

    void unregisterCloseReceiver() {
    }
}
