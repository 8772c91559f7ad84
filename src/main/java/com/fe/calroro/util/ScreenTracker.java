package com.fe.calroro.util;

import android.app.Activity;
import android.os.Bundle;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.provider.TrackingManager;

/**
 * Remembers the screen now shown and reports it to TrackingManager as a page load each time its
 * activity starts; stopTracking forgets the screen.
 */
public class ScreenTracker {

    private static ScreenTracker instance;

    private String screenName = "";

    public static synchronized ScreenTracker getInstance() {
        if (null == instance) {
            instance = new ScreenTracker();
        }
        return instance;
    }

    private ScreenTracker() {
    }

    public void setScreen(String screenName) {
        this.screenName = null == screenName ? "" : screenName;
    }

    public void startTracking(Activity activity) {
        // Nothing is reported before a screen is set or once its activity is gone.
        if (null == activity || screenName.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("screenName", screenName);
        bundle.putString("content", activity.getClass().getSimpleName());
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), bundle);
    }

    public void stopTracking() {
        screenName = "";
    }
}
