package com.fe.calroro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Restarts the app from its launcher activity, and opens store pages and links in other apps.
 */
public class AppRestarter {

    private static final String LINE_PACKAGE = "jp.naver.line.android";

    /**
     * Clears the task and starts the launcher activity again. Does nothing when the package has
     * no launcher activity.
     */
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void restartApp(Context context) {
        restart(context);
    }

    public static void startUpgrade(Context context) {
        openAppStore(context);
    }

    /**
     * The store app's page of this package, or the web listing when no store app is installed.
     */
    public static void openAppStore(Context context) {
        String packageName = context.getPackageName();
        try {
            startView(context, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            startView(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Opens the url in whichever app handles it; nothing happens when none does.
     */
    public static void openUrl(Context context, String url) {
        try {
            startView(context, url);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isLineInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(LINE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
