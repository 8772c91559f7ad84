/*
 * Keeps a list of login-status listeners guarded by one lock and tells them of login or logout. A
 * login event calls onSynced on each listener and a logout event calls onSyncFailed.
 * notifyCurrentStatus picks between the two from isLoggedIn, which subclasses supply. A listener
 * is held at most once.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.provider.interfaces.IUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * login/ logout status listener.
 */

public abstract class BaseUserInfoProvider implements IUserInfo {

    protected final Object lock = new Object();
    protected Context context;
    private List<IStatusListen> statusListeners = new ArrayList<>();

    @Override
    public void removeStatusListener(IStatusListen listener) {
        synchronized (lock) {
            statusListeners.remove(listener);
        }
    }

    @Override
    public boolean addStatusListener(IStatusListen listener) {
        synchronized (lock) {
            // Duplicates are found by equals, so adding a listener a second time returns false and
            // it is still notified only once.
            int index = statusListeners.indexOf(listener);
            if (index >= 0) return false;

            statusListeners.add(listener);
        }
        return true;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public void onLoginEvent(Object data, String command) {
        notifyLoggedIn();
    }

    public void onLogoutEvent() {
        notifyLoggedOut();
    }

    public void notifyCurrentStatus() {
        if (isLoggedIn()) {
            notifyLoggedIn();
        } else {
            notifyLoggedOut();
        }
    }

    protected void notifyLoggedIn() {
        synchronized (lock) {
            // The loop runs over a copy, so a listener may remove itself from its callback without
            // breaking the loop. The lock is held for the whole loop, so other threads wait to add
            // or remove listeners until every callback has run.
            List<IStatusListen> listeners = new ArrayList<>(statusListeners);
            for (IStatusListen l : listeners) l.onSynced();
        }
    }

    protected void notifyLoggedOut() {
        synchronized (lock) {
            List<IStatusListen> listeners = new ArrayList<>(statusListeners);
            for (IStatusListen l : listeners) l.onSyncFailed();
        }
    }
}
