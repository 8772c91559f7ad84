/*
 * Declares hooks an implementer receives: page views, actions, page sections, action bundles,
 * exception reports and an app context.
 */
package com.fe.calroro.helper;

public interface ResultCallback {

    void onView(Object page);

    void onAction(String action);

    void onPageSection(Object section, Object touchTarget);

    void onActionBundle(Object trackingBundle);

    void sendExceptionTrackingEvent(String error, String url, String param);

    void attachContext(Object appContext);
}
