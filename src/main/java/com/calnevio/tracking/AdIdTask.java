/*
 * Runnable that calls fetchAdvertisingId on the tracker; any exception is logged and marks the
 * tracker as not initialized.
 */
package com.calnevio.tracking;

import android.util.Log;

class AdIdTask implements Runnable {

    final BdmpTracker tracker;

    AdIdTask(BdmpTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            tracker.fetchAdvertisingId();
        } catch (Exception e) {
            Log.e("BDMP", "createThreadToGetAdvertisingId return Exception", e);
            tracker.initialized = false;
        }
    }

}
