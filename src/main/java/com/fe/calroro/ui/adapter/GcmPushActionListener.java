/*
 * Callback for the two user actions on a push entry: opening it and deleting it.
 */
package com.fe.calroro.ui.adapter;

import com.fe.calroro.model.GcmPushData;

public interface GcmPushActionListener {
    void onPushClick(GcmPushData push);
    void onPushDelete(GcmPushData push);
}
