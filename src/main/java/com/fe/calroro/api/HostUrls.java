/*
 * Returns fixed base URLs for the app's services, one static getter per host, each ending in a
 * slash; getMainUrlWithPath builds on the main host.
 */
package com.fe.calroro.api;

public class HostUrls {
    public static String getMainHost() {
        return "https://m.store.example/";
    }

    public static String getEventHost() {
        return "https://event.store.example/";
    }

    public static String getMemberCenterHost() {
        return "https://accounts-api.store.example/";
    }

    public static String getMobileHost() {
        return "https://m.store.example/";
    }

    public static String getShoppingHost() {
        return "https://www.store.example/";
    }

    public static String getMemberHost() {
        return "https://accounts.store.example/";
    }

    public static String getShoppingApiHost() {
        return "https://api.store.example/";
    }

    public static String getFetnetLoginHost() {
        return "https://auth.telecom.example/";
    }

    public static String getPushHost() {
        return "https://push.store.example/";
    }

    /**
     * The result is getMainHost() followed directly by ApiConfig.mobileWebPath, with no separator
     * added here.
     */
    public static String getMainUrlWithPath() {
        return getMainHost() + ApiConfig.mobileWebPath;
    }


}
