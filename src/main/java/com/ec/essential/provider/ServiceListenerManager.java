/*
 * Counts pending loads per int key and fans each progress callback out to the listeners registered
 * for that key. load raises a count. registerListener puts a listener into a per-key ListenerSet,
 * created on first use, and getListeners hands back that set, which acts as a single callback.
 * Every event the set delivers, whether success or failure, goes to a copy of its listeners; the
 * set then lowers the count and is dropped once the count reaches zero. The static serviceLock
 * guards both maps and is shared by all instances.
 */
package com.ec.essential.provider;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mk.app.service.pic.PictureLoader;
import mk.app.service.pic.PictureMarker;
import mk.app.service.pic.PictureProgressCallback;

public abstract class ServiceListenerManager implements PictureLoader {
    /**
     * Listener sets keyed by service id; an entry is created by addListener and removed only when
     * that id's count is zero.
     */
    private HashMap<Integer, ListenerSet> listenerSets = new HashMap<>();
    protected Context context;
    private final String logTag = ServiceListenerManager.class.getSimpleName();
    /**
     * Pending-load counts per key.
     */
    private HashMap<Integer, Integer> refCounts = new HashMap<>();
    /**
     * Static, so one lock guards the maps of every instance of every subclass.
     */
    protected static final Object serviceLock = new Object();
    /**
     * No-op listener that getListenerSet installs when loads are pending but nobody has
     * registered, so that a set still exists to consume events and lower the count.
     */
    protected final PictureProgressCallback dummyListener = new PictureProgressCallback() {
        @Override
        public void onEventWith(int callbackId, Object eventData) {

        }

        @Override
        public void onEvent(int callbackId) {

        }

        @Override
        public void onFailed(int callbackId, int status, Object reason) {

        }
    };

    /**
     * Read once per ListenerSet at construction, so a changed value affects only sets created
     * later.
     */
    protected abstract int getMaxListeners();

    protected PictureMarker dummyCallback = new PictureMarker() {
    };

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void load(int mode, Object service, PictureProgressCallback listener) {
        incrementRefCount(mode);
    }

    protected HashMap<Integer, ListenerSet> getListenerSets() {
        return listenerSets;
    }

    /**
     * Creates the set for service on first use, then adds the listener; the set skips duplicates
     * and trims the oldest entries.
     */
    private void addListener(int service, PictureProgressCallback listener) {
        synchronized (serviceLock) {
            ListenerSet listenerSet = getListenerSets().get(service);

            if (listenerSet == null) {
                listenerSet = new ListenerSet(service);
                getListenerSets().put(service, listenerSet);
            }
            int listeners = listenerSet.addListener(listener);
            Log.d(logTag, "service:" + service + " -> listeners:" + listeners);
        }
    }

    private ListenerSet getListenerSet(int service) {
        synchronized (serviceLock) {
            int refCount = getRefCount(service);
            ListenerSet listenerSet = getListenerSets().get(service);
            // With no set and no pending load this returns null, so callers of getListeners must
            // expect null.
            if (listenerSet == null && refCount > 0) {
                // Installing the dummy builds a set on demand, so events for pending loads are
                // still counted down.
                addListener(service, dummyListener);
                listenerSet = getListenerSets().get(service);
                Log.d(logTag, "service:" + service + " -> getListenerSet for Dummy");
            }
            return listenerSet;
        }
    }

    /**
     * Holds serviceLock, so the count read and the remove are one atomic step.
     */
    private void removeUnusedListenerSet(int service) {
        synchronized (serviceLock) {
            int refCount = getRefCount(service);
            // A positive count keeps the set and its listeners for the next event.
            if (refCount == 0) {

                getListenerSets().remove(service);
                Log.d(logTag, "removeConnectionListenerSet -> service:" + service);

            }
        }
    }

    /**
     * Entry point for subclasses to attach a real listener; apart from the dummy path, it is the
     * only caller of addListener.
     */
    protected void registerListener(int service, PictureProgressCallback listener) {
        addListener(service, listener);
    }

    /**
     * Returns the ListenerSet itself as one callback that fans out to its listeners, or null as
     * described in getListenerSet.
     */
    public PictureProgressCallback getListeners(int service) {
        return getListenerSet(service);
    }


    private void incrementRefCount(int service) {
        synchronized (serviceLock) {
            setRefCount(service, getRefCount(service) + 1);
        }
    }

    private void decrementRefCount(int service) {
        synchronized (serviceLock) {
            setRefCount(service, getRefCount(service) - 1);
        }
    }

    /**
     * Negative counts are not stored, so decrementing a count of 0 leaves it at 0.
     */
    private void setRefCount(int serviceName, int Count) {
        if (Count >= 0) {
            synchronized (serviceLock) {
                refCounts.put(serviceName, Count);
            }
        }
    }

    /**
     * Unknown keys count as zero.
     */
    private int getRefCount(int serviceName) {
        int refCount = 0;
        synchronized (serviceLock) {
            if (refCounts.containsKey(serviceName)) {
                refCount = refCounts.get(serviceName);
            }
            return refCount;
        }
    }

    /**
     * Per-service fan-out: holds listeners in insertion order, passes each event to all of them,
     * then counts down the pending loads for its service.
     */
    protected class ListenerSet implements PictureProgressCallback {
        private final int maxListeners;
        private int serviceId;
        private final String tag;
        private List<PictureProgressCallback> listeners = new ArrayList<>();

        public int getServiceId() {
            return serviceId;
        }

        public ListenerSet(int serviceId) {
            this.tag = getClass().getSimpleName();
            this.maxListeners = getMaxListeners();
            this.serviceId = serviceId;
        }

        public synchronized int addListener(PictureProgressCallback listener) {
            // indexOf compares with equals, so a listener equal to one already held is not added
            // twice, though trimming still runs.
            int index = listeners.indexOf(listener);

            if (index < 0) {
                listeners.add(listener);
            }
            trimListeners();
            return listeners.size();
        }

        /**
         * Copies the list under the set's lock, so delivery iterates without holding it and a
         * listener can change the set while being called.
         */
        protected synchronized List<PictureProgressCallback> getListenersSnapshot() {
            return new ArrayList<>(listeners);
        }

        // Keeps at most min(maxListeners, refCount + 1) listeners, dropping the oldest ones.
        private synchronized void trimListeners() {
            List<PictureProgressCallback> listeners = this.listeners;
            // Example: maxListeners 5 and a count of 1 give a cap of 2, so adding a third listener
            // removes the first; a count of 0 gives a cap of 1.
            int maxListeners = Math.min(this.maxListeners, getRefCount(getServiceId()) + 1);
            // A trimCount of zero or less removes nothing.
            int trimCount = listeners.size() - maxListeners;
            for (int i = 0; i < trimCount; i++) {
                listeners.remove(0);
            }
        }

        @Override
        public void onEventWith(int event, Object param) {
            for (PictureProgressCallback listener : getListenersSnapshot()) {
                listener.onEventWith(event, param);
            }
            // Each delivered event ends one load, so failures lower the count too.
            decrementRefCount(getServiceId());
            // Must follow the decrement, so the last pending event sees zero and drops the set;
            // after that, getListeners returns null until a new load is counted.
            removeUnusedListenerSet(getServiceId());
        }

        @Override
        public void onEvent(int event) {
            for (PictureProgressCallback listener : getListenersSnapshot()) {
                listener.onEvent(event);
            }
            // Same order as onEventWith: count down first, then drop the set at zero.
            decrementRefCount(getServiceId());
            removeUnusedListenerSet(getServiceId());
        }

        @Override
        public void onFailed(int command, int status, Object param) {
            for (PictureProgressCallback listener : getListenersSnapshot()) {
                listener.onFailed(command, status, param);
            }
            // Same count-down and drop as the other two callbacks.
            decrementRefCount(getServiceId());
            removeUnusedListenerSet(getServiceId());
        }
    }
}
