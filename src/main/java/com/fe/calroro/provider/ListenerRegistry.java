/*
 * Tracks, per service id, a count of open requests and a set of listeners that share each
 * request's outcome. launch raises the count; when the service's ListenerSet receives onComplete,
 * onFailure or onResult it lowers the count, drops the set once the count is zero, and forwards
 * the call to a snapshot of its listeners. Adding a listener can push older listeners out early,
 * and those get onComplete on a background thread. Both maps and every set are guarded by one
 * static LOCK.
 */
package com.fe.calroro.provider;

import android.util.Log;

import callback.InvoiceErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ListenerRegistry implements RequestLauncher {
    private final String tag = ListenerRegistry.class.getSimpleName();
    /**
     * Raw map from Integer service id to ListenerSet; an entry is removed once its service's count
     * reaches zero.
     */
    private HashMap listenerSets;
    /**
     * Raw map from Integer service id to the Integer count of launches not yet answered; a missing
     * key reads as 0.
     */
    private HashMap connectionCounts;
    /**
     * Static, so every registry instance and all their sets wait on the same monitor; Java
     * monitors are reentrant, which lets locked methods here call one another.
     */
    protected static final Object LOCK = new Object();
    /**
     * No-op listener used to create a set for a service that has none, so getListener never
     * returns null.
     */
    protected final InvoiceErrorListener dummyListener = new InvoiceErrorListener() {
        @Override
        public void onComplete(int serviceId) {
        }

        @Override
        public void onFailure(int serviceId, int errCode, Object error) {
        }

        @Override
        public void onResult(int serviceId, Object input) {
        }
    };

    public ListenerRegistry() {
        listenerSets = new HashMap();
        connectionCounts = new HashMap();
    }

    @Override
    public void launch(int serviceId, Object requestParam, InvoiceErrorListener listener) {
        // This base version only raises the count for serviceId.
        incrementConnections(serviceId);
    }

    private void addListener(int serviceId, InvoiceErrorListener listener) {
        synchronized (LOCK) {
            ListenerSet set = (ListenerSet) getListenerSets().get(serviceId);

            if (set == null) {
                set = new ListenerSet(serviceId);
                getListenerSets().put(serviceId, set);
            }

            int count = set.addListener(listener);
            Log.d(tag, "service:" + serviceId + " -> listeners:" + count);
        }
    }

    private ListenerSet getListenerSet(int serviceId) {
        synchronized (LOCK) {
            ListenerSet set = (ListenerSet) getListenerSets().get(serviceId);

            // With no set yet, adding the dummy creates one, and the dummy then stays in it like
            // any other listener.
            if (set == null) {
                addListener(serviceId, dummyListener);
                set = (ListenerSet) getListenerSets().get(serviceId);
                Log.d(tag, "service:" + serviceId + " -> getListenerSet for Dummy");
            }

            return set;
        }
    }

    private int getConnectionCount(int serviceId) {
        synchronized (LOCK) {
            return connectionCounts.containsKey(serviceId) ? ((Integer) connectionCounts.get(serviceId)).intValue() : 0;
        }
    }

    private void incrementConnections(int serviceId) {
        int currentCount = getConnectionCount(serviceId);

        setConnectionCount(serviceId, ++currentCount);
    }

    private void decrementConnections(int serviceId) {
        int currentCount = getConnectionCount(serviceId);

        // At zero the decremented value of -1 is rejected by setConnectionCount, so the count
        // stays at 0.
        setConnectionCount(serviceId, --currentCount);
    }

    private void removeListenerSetIfIdle(int serviceId) {
        int count = getConnectionCount(serviceId);

        // Only an idle service loses its set; the next registration or getListener then builds a
        // new one.
        if (count == 0) {
            getListenerSets().remove(serviceId);
            Log.d(tag, "removeConnectionListenerSet -> service:" + serviceId);
        }
    }

    /**
     * @param serviceId
     * @param count     IMPORTANT: only allow count to be 0 or above.
     */
    private void setConnectionCount(int serviceId, int count) {
        if (count >= 0) {
            synchronized (LOCK) {
                connectionCounts.put(serviceId, count);
            }
        }
    }

    protected InvoiceErrorListener getListener(final int serviceId) {
        return getListenerSet(serviceId);
    }

    protected HashMap getListenerSets() {
        return listenerSets;
    }

    protected void registerListener(int serviceId, InvoiceErrorListener listener) {
        addListener(serviceId, listener);
    }

    /**
     * Fans one request outcome out to every registered listener and keeps the registry's count for
     * its service in step.
     */
    protected class ListenerSet implements InvoiceErrorListener {
        private final String tag = getClass().getSimpleName();
        private List listeners;
        private int serviceId;
        /**
         * Upper bound on listeners kept after a flush, whatever the connection count.
         */
        private final int maxPending = 3;

        public ListenerSet(int serviceId) {
            listeners = new ArrayList();
            this.serviceId = serviceId;
        }

        @Override
        public void onComplete(final int serviceId) {
            // Snapshot first so the loop below runs over a stable copy, outside LOCK, even after
            // the set is removed from the map.
            List listeners = copyListeners();

            decrementConnections(getServiceId());
            removeListenerSetIfIdle(getServiceId());

            for (int i = 0; i < listeners.size(); i++) {
                InvoiceErrorListener listener = (InvoiceErrorListener) listeners.get(i);
                listener.onComplete(serviceId);
            }
        }

        private void notifyAllAsync(final List list, final int serviceId) {
            // A new thread per flush, so flushed listeners get onComplete off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (InvoiceErrorListener listener : (List<InvoiceErrorListener>) list) {
                        listener.onComplete(serviceId);
                    }
                }
            }).start();
        }

        /**
         * Removes listeners beyond the number to keep and notifies them asynchronously through
         * onComplete.
         * Example: 1 connection keeps min(3, 2) = 2; with 5 listeners, 3 are flushed.
         */
        private void flushPending() {
            synchronized (LOCK) {
                int connections = getConnectionCount(getServiceId());
                // Keeps one more than the open connections, capped at 3: 0 connections keep 1, 2
                // or more keep 3.
                int connectionsSafe = Math.min(maxPending, connections + 1);

                // Because connectionsSafe is at least 1, this equals listeners.size() -
                // connectionsSafe; when that is negative the loop doesn't run.
                int flushCount = Math.min(listeners.size() - connectionsSafe, listeners.size());
                List flushList = new ArrayList();

                // Each removal shifts later entries down, so the oldest entry is always at index 0.
                for (int i = 0; i < flushCount; i++) {
                    if (!listeners.isEmpty()) {
                        InvoiceErrorListener removed = (InvoiceErrorListener) listeners.remove(0);
                        flushList.add(removed);

                    }
                }

                notifyAllAsync(flushList, getServiceId());
            }
        }

        @Override
        public void onFailure(final int serviceId, final int errorCode, final Object errorData) {
            List listeners = copyListeners();

            decrementConnections(getServiceId());
            removeListenerSetIfIdle(getServiceId());


            for (int i = 0; i < listeners.size(); i++) {
                InvoiceErrorListener listener = (InvoiceErrorListener) listeners.get(i);
                listener.onFailure(serviceId, errorCode, errorData);
            }
        }


        @Override
        public void onResult(final int serviceId, final Object resultData) {
            List listeners = copyListeners();

            decrementConnections(getServiceId());
            removeListenerSetIfIdle(getServiceId());


            for (int i = 0; i < listeners.size(); i++) {
                InvoiceErrorListener listener = (InvoiceErrorListener) listeners.get(i);
                listener.onResult(serviceId, resultData);
            }
        }

        public int addListener(InvoiceErrorListener listener) {
            synchronized (LOCK) {
                // indexOf uses equals, so a listener already present is not added twice.
                if (listeners.indexOf(listener) < 0) {
                    listeners.add(listener);
                }
            }

            // The flush runs after the add, so the new listener is the newest and outlasts older
            // ones; the returned size is taken after flushing. Example: with 0 connections and one
            // listener, adding a second flushes the first and returns 1.
            flushPending();
            return listeners.size();
        }

        public int getServiceId() {
            return serviceId;
        }

        protected List copyListeners() {
            synchronized (LOCK) {
                return new ArrayList(listeners);
            }
        }
    }
}
