/*
 * Broadcast receiver bound to one tracker that records a quit event and then unregisters itself.
 */
package com.calnevio.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;

public class CloseDialogReceiver extends BroadcastReceiver {

    final BdmpTracker tracker;

    public CloseDialogReceiver(BdmpTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A press of the home key is reported as the app being quit
        if (TextUtils.equals(intent.getAction(),
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS) && TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
            // Sent through the shared BdmpTracker with this tracker's license key as category; if
            // it throws JSONException, unregistering is skipped and the receiver stays registered.
            try {
                BdmpTracker.getInstance().trackEvent(tracker.licenseKey, null, "quitApp", null);
                tracker.unregisterCloseReceiver();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
