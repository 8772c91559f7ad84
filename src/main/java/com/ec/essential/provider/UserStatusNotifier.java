/*
 * Keeps a list of status listeners and broadcasts login, guest, logout and item-synced changes to
 * them. refreshStatus picks the broadcast from isLoggedIn and isMember, which subclasses supply.
 * Each notify method copies the list and calls the listeners while holding lock, so a listener
 * that adds or removes itself inside its callback does not disturb the loop. The session, account
 * and refresh hooks each fire one fixed broadcast.
 */
package com.ec.essential.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class UserStatusNotifier<EP, A, P> implements IUserInfo<EP, A, P> {
    protected final Object lock = new Object();
    protected Context context;
    protected String accountId = "";
    protected String accountName = "";
    private List<IStatusListen> listeners = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Any session change announces logged-in; the session object is not inspected.
     */
    public void onSessionChanged(Object session) {
        notifyLoggedIn();
    }

    /**
     * Any account update announces guest state; the account and type are not inspected.
     */
    public void onAccountUpdated(A account, String type) {
        notifyGuest();
    }

    /**
     * Announces logged-out without checking state; refreshStatus is the method that checks.
     */
    public void onRefresh() {
        notifyLoggedOut();
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Returns false and leaves the list unchanged when an equal listener is already registered, so
     * each listener is called once per broadcast.
     */
    public boolean addStatusListener(IStatusListen listener) {
        synchronized (lock) {
            boolean result;
            if (listeners.indexOf(listener) < 0) {
                listeners.add(listener);
                result = true;
            } else {
                result = false;
            }
            return result;
        }
    }

    /**
     * Removes the first equal entry; removing an unknown listener does nothing.
     */
    public void removeStatusListener(IStatusListen listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * Logged in and a member gives onLoggedIn, logged in but not a member gives onGuestState, and
     * not logged in gives onLoggedOut without calling isMember.
     */
    public void refreshStatus() {
        if (isLoggedIn()) {
            if (isMember()) {
                notifyLoggedIn();
            } else {
                notifyGuest();
            }
        } else {
            notifyLoggedOut();
        }
    }

    /**
     * Hands out the live list itself; lock is held only while returning it.
     */
    protected List<IStatusListen> getStatusListeners() {
        synchronized (lock) {
            return listeners;
        }
    }

    /**
     * Listeners run while lock is held, so a listener that blocks delays every add, remove and
     * other broadcast.
     */
    protected void notifyLoggedIn() {
        synchronized (lock) {
            List<IStatusListen> snapshot = new ArrayList<>(listeners);
            for (IStatusListen listener : snapshot) {
                listener.onLoggedIn();
            }
        }
    }

    protected void notifyGuest() {
        synchronized (lock) {
            List<IStatusListen> snapshot = new ArrayList<>(listeners);
            for (IStatusListen listener : snapshot) {
                listener.onGuestState();
            }
        }
    }

    protected void notifyLoggedOut() {
        synchronized (lock) {
            List<IStatusListen> snapshot = new ArrayList<>(listeners);
            for (IStatusListen listener : snapshot) {
                listener.onLoggedOut();
            }
        }
    }

    protected void notifyItemSynced(IStatusListen.SyncItem item) {
        synchronized (lock) {
            List<IStatusListen> snapshot = new ArrayList<>(listeners);
            for (IStatusListen listener : snapshot) {
                listener.onItemSynced(item);
            }
        }
    }
}
