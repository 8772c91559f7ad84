/*
 * Every opener ends in openInBrowser, which sends an ACTION_VIEW intent for the parsed address,
 * and the store, upgrade and update calls all build the same market: address from the running
 * app's package name. The two install checks share one private PackageManager lookup that tests a
 * fixed package name.
 */
package com.fe.calroro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens links outside the app (the browser, this app's store page) and tells whether the Facebook
 * and LINE apps are installed.
 */
public final class BrowserUtils {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String LINE_PACKAGE = "jp.naver.line.android";

    private BrowserUtils() {
    }

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a context that is not an
        // Activity, such as the application context, throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the address, the error is only printed and the call
            // returns normally, so callers get no sign of it.
            e.printStackTrace();
        }
    }

    public static void openUrl(Context context, String url) {
        openInBrowser(context, url);
    }

    /**
     * This app's page in the store, where a newer version is installed from.
     */
    public static void openStorePage(Context context) {
        openInBrowser(context, "market://details?id=" + context.getPackageName());
    }

    public static void openUpgradePage(Context context) {
        openStorePage(context);
    }

    public static void openUpdatePage(Context context) {
        openStorePage(context);
    }

    public static boolean isFacebookAppInstalled(Context context) {
        return isInstalled(context, FACEBOOK_PACKAGE);
    }

    public static boolean isLineInstalled(Context context) {
        return isInstalled(context, LINE_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra details; only whether the lookup throws is used.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // The package manager throws this when it knows no package of that name.
            return false;
        }
    }
}
