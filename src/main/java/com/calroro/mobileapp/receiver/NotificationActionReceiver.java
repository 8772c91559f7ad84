/*
 * Relaunches EntryActivity from a broadcast, carrying the push notification's extras with it.
 * onReceive reads the URL, title, message, payload and action strings plus the isFromExternal
 * flag. It builds the launch intent through createLaunchIntent, copies only the strings that are
 * non-empty, and then starts the activity.
 */
package com.calroro.mobileapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fe.calroro.ui.EntryActivity;

public class NotificationActionReceiver extends BroadcastReceiver {

    private Intent createLaunchIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EntryActivity.class);
        // A receiver's context has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("pushUrl");
        String _title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String payload = intent.getStringExtra("payload");
        String action = intent.getStringExtra("action");
        boolean isFromExternal = intent.getBooleanExtra("isFromExternal", false);

        Intent i = createLaunchIntent(context);

        if (!TextUtils.isEmpty(url)) {
            i.putExtra("pushUrl", url);
        }

        if (!TextUtils.isEmpty(_title)) {
            i.putExtra("title", _title);
        }

        if (!TextUtils.isEmpty(message)) {
            i.putExtra("message", message);
        }

        if (!TextUtils.isEmpty(action)) {
            i.putExtra("action", action);
        }

        if (!TextUtils.isEmpty(payload)) {
            i.putExtra("payload", payload);
        }

        // The flag is copied even when every string was empty, and it is false when the broadcast
        // lacked it.
        i.putExtra("isFromExternal", isFromExternal);
        context.startActivity(i);
    }

}
