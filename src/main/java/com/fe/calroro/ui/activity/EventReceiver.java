/*
 * Broadcast receiver that passes each incoming intent to at most one method of the EventCallback
 * given at construction, chosen by which extra the intent carries.
 */
package com.fe.calroro.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fe.calroro.App;

public class EventReceiver extends BroadcastReceiver {
    public interface EventCallback {
        void onPush(Intent intent);

        void onApiResponse(Intent intent);

        void onSystemBroadcast(Intent intent);

        void onLinePay(Intent intent);

        void onRequestResult(Intent intent);
    }

    private final String TAG = getClass().getSimpleName();

    private EventCallback callback;

    public EventReceiver(EventCallback callback) {
        this.callback = callback;
    }

    /**
     * 依 Intent 的 extra 分派給對應的回呼.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        App.logInfo(TAG, "onReceive() " + intent.toString());

        // The order of checks sets priority. An intent with a "pushUrl" or "message" extra goes to
        // onPush even when it also carries an API response extra.
        if (hasPushPayload(intent)) {
            /* from Push */
            callback.onPush(intent);
        } else if (intent.hasExtra("com.fe.calroro.apiresponse")) {
            callback.onApiResponse(intent);
        } else if (intent.hasExtra("SYSTEM_BROADCAST")) {
            // Only the value 4 is forwarded. A missing value reads as -1, and other values are
            // dropped without a log line.
            int action = intent.getIntExtra("SYSTEM_BROADCAST", -1);
            switch (action) {
                case 4:
                    callback.onSystemBroadcast(intent);
                    break;
            }
        } else if (intent.hasExtra("LINEPay")) {
            callback.onLinePay(intent);
        } else if (intent.hasExtra("requestCode")) {
            callback.onRequestResult(intent);
        } else {
            App.logDebug(TAG, "Unknown Intent Purpose");
        }
    }

    private boolean hasPushPayload(Intent intent) {
        if (intent != null) {
            // Either extra is enough to count as a push; a null intent returns false.
            if (intent.hasExtra("pushUrl") || intent.hasExtra("message")) {
                return true;
            }
        }

        return false;
    }
}
