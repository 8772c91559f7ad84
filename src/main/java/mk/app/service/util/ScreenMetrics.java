/*
 * Static helpers for screen and intent work: a cached DisplayMetrics, showing the soft keyboard,
 * and launching the store, share and set-as intents. The metrics are read on first use and kept
 * until update runs again, so a later density or size change is seen only after another update
 * call.
 */
package mk.app.service.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen and intent helpers: the display metrics (refreshed by update), the soft keyboard, and
 * the share / set-as / app-store intents.
 */
public final class ScreenMetrics {
    /**
     * Shared by all callers; the context given to getDisplayMetrics is used only while nothing is
     * cached yet.
     */
    private static DisplayMetrics displayMetrics;

    private ScreenMetrics() {
    }

    public static void update(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null) {
            update(context);
        }
        return displayMetrics;
    }

    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        // Focus comes first so the input method has a target; the request is implicit, so the
        // system may decline to show the keyboard.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void openAppStorePage(Context context, String packageName) {
        // NEW_TASK lets a non-activity context start it; with no app to handle the market scheme
        // the ActivityNotFoundException is caught and printed instead of crashing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void share(Activity activity, String url, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // The URL goes out both as a stream URI and as plain text, so receivers of either kind can
        // use it; a chooser with a null title is always shown.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void setAs(Activity activity, String url, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(Uri.parse(url), mimeType);
        // Lets the chosen app read the URI it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
