package com.fe.calroro.provider;

import android.os.Bundle;

/**
 * Start and stop of a paged flow, with or without arguments, and the index it moved to.
 */
public interface BundleListener {
    void onIndex(int position);

    void onStart();

    void onStop();

    void onStartWithArgs(Bundle bundle);

    void onStopWithArgs(Bundle bundle);
}
