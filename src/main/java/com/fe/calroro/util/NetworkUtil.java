package com.fe.calroro.util;

import android.content.Context;

/**
 * The names the checkout and request code use for the checks in {@link NetworkUtils}.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static int getConnectionType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
