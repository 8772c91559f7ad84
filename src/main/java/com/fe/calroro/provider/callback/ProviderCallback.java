package com.fe.calroro.provider.callback;

import com.ec.essential.provider.DataCallback;

/**
 * A DataCallback whose data goes to notifyFinish.
 */
public interface ProviderCallback extends DataCallback {

    void notifyFinish(int eventId, Object param);

    @Override
    default void onData(int callSource, Object data) {
        notifyFinish(callSource, data);
    }
}
