/*
 * Fans out finish and failure events to every registered ProviderListener, and onError routes its
 * param to notifyFail as an ApiException. Registration and removal run under one lock and skip
 * duplicates. Each notification walks a fresh copy of the list, so a listener may add or remove
 * listeners from inside its own callback.
 */
package com.fe.calroro.provider;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.provider.callback.ProviderCallback;
import com.fe.calroro.provider.callback.ProviderListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListenerProvider implements ProviderCallback{
    private final Object lock = new Object();
    private List<ProviderListener> listeners = new ArrayList<>();

    @Override
    public void onError(int eventId, Object param) {
        // A param that is not an ApiException makes this cast throw ClassCastException, while null
        // passes through to listeners as a null exception.
        notifyFail(eventId, (ApiException) param);
    }

    @Override
    public void notifyFinish(int eventId, Object param) {
        // The copy lets listeners unregister themselves from inside onFinish without disturbing
        // this loop.
        List<ProviderListener> copies = new ArrayList<>();
        copies.addAll(getSession());
        for (ProviderListener listener : copies) {
            listener.onFinish(eventId, param);
        }
    }

    public void notifyFail(int eventId, ApiException apiException) {
        List<ProviderListener> copies = new ArrayList<>();
        copies.addAll(getSession());
        for (ProviderListener listener : copies) {
            listener.onFail(eventId, apiException);
        }
    }



    public void addListener(ProviderListener listener) {
        synchronized (lock) {
            // indexOf compares with equals, so a listener equal to one already present is not
            // added a second time.
            if (getSession().indexOf(listener) < 0) {
                getSession().add(listener);
            }
        }
    }

    public boolean removeListener(ProviderListener listener) {
        synchronized (lock) {
            // Returns true only when a matching listener was present and removed.
            return getSession().remove(listener);
        }
    }

    private final List<ProviderListener> getSession() {
        synchronized (lock) {
            return listeners;
        }
    }
}
