/*
 * Declares the names of the analytics trackers that GoogleAnalyticsFunction creates and caches.
 */
package com.fe.calroro.function;

public interface IGoogleAnalyticsFunction
{
    public enum TrackerName {
        APP_TRACKER,
        ECOMMERCE_TRACKER,
        NEW_ECOMMERCE_TRACKER,
        VIP_MEMBER,
        MARKETING_WATCH,
    }
}
