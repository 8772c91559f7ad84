/*
 * Callback pair signalling when some operation starts and when it finishes.
 */
package com.fe.calroro.provider;

public interface LifecycleListener {
    void onStart();

    void onFinish();
}
