package com.calnevio.batanalytics;

import com.calnevio.tracking.BdmpTracker;

import java.util.Map;

/**
 * The shared BAT event tracker (BatAnalytics.tracker): starts the session, names the member and
 * sends event maps ("en" name, "ed" data) through the BDMP tracker; its query parameter tags the
 * shop's web pages.
 */
public class BatTracker extends EventBuilder {

    private String userId = "";

    public void startSession() {
        track();
    }

    public void setUser(String userId) {
        this.userId = userId != null ? userId : "";
    }

    public void sendEvent(Map eventMap) {
        trackEvent(eventMap);
    }

    public String getPublisherQuery() {
        return BdmpTracker.getInstance().getBdmpQueryParam();
    }
}
