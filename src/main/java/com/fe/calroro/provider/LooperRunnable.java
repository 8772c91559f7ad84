/*
 * Prepares a Looper on the thread that runs it, passes the value as a String to the manager's
 * dispatchDeepLink, and then blocks in Looper.loop to serve that thread's messages.
 */
package com.fe.calroro.provider;

import android.os.Looper;

class LooperRunnable implements Runnable {
    final CloudServiceManager serviceManager;
    final Object value;

    LooperRunnable(CloudServiceManager manager, Object value) {
        serviceManager = manager;
        this.value = value;
    }

    @Override
    public void run() {
        Looper.prepare();
        serviceManager.dispatchDeepLink((String) value);
        Looper.loop();
    }
}
