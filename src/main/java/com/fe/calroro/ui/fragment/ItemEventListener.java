/*
 * Callback for item events, carrying a code, position, payload and tag.
 */
package com.fe.calroro.ui.fragment;

public interface ItemEventListener {
    void onEventReceived(int event, int pos, Object data, String tag);
}
