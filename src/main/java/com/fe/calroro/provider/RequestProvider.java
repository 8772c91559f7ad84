/*
 * Base class for providers. It keeps a list of ResultListeners, and notifyData and notifyError
 * send every result to each of them. It also keeps a callback that clears a request code from the
 * pending list and passes the result to the listeners stored for that code in errorListenerMap,
 * dropping them after that one result. MemoryCache keeps values for a limited time and up to a
 * limited count. Some methods lock on lock and others on the object's own monitor, which are two
 * different locks.
 */
package com.fe.calroro.provider;

import com.fe.calroro.api.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import callback.RequestCallback;
import callback.InvoiceErrorListener;
import listener.ResultListener;

public abstract class RequestProvider {
	private final String tag = getClass().getSimpleName();
	private final Object lock = new Object();
	/**
	 * Set to three minutes by the constructor; MemoryCache drops values that have been kept longer
	 * than this.
	 */
	private final long cacheDurationMs; // MILLI SECOND
	private final HashMap<String, Object> cache;
	private final List<ResultListener> listeners;
	private final List<Integer> pendingCodes;
	private final HashMap<Integer, List<InvoiceErrorListener>> errorListenerMap;
	private final RequestCallback callback;
	private final HashMap<Integer, Integer> requestCodeMap = new HashMap<>();
	/**
	 * Keeps each value with the time it was stored, using the same key in both maps, for at most
	 * cacheDurationMs and at most maxEntries values.
	 */
	protected class MemoryCache {
		private final ConcurrentHashMap<String, Object> values;
		private final ConcurrentHashMap<String, Long> timestamps;
		private final int maxEntries;
		private long lastAccess = -1;

		public MemoryCache(int maxEntries) {
			values = new ConcurrentHashMap<>();
			timestamps = new ConcurrentHashMap<>();
			this.maxEntries = maxEntries;
		}

		/**
		 * Synchronized so that a value and its timestamp are written together for a key. Values
		 * older than cacheDurationMs are dropped first, then the oldest ones while the cache is full.
		 */
		public synchronized void put(String key, Object value) {
			long now = System.currentTimeMillis();
			// A ConcurrentHashMap's entry set can be changed while it is being iterated, so
			// removing stale keys inside this loop does not throw ConcurrentModificationException.
			for (Map.Entry<String, Long> entry : timestamps.entrySet()) {
				// For example, a value stored at time 0 is removed by a put at 180001 ms, because
				// 180001 > 180000; a value exactly 180000 ms old is kept.
				if (now - entry.getValue() > cacheDurationMs) {
					remove(entry.getKey());
				}
			}
			// Removes the entry with the smallest timestamp until there is room; for example, with
			// maxEntries 8 and eight fresh entries, one is removed before the new value goes in.
			while (values.size() >= maxEntries) {
				remove(Collections.min(timestamps.entrySet(), Map.Entry.comparingByValue()).getKey());
			}
			values.put(key, value);
			timestamps.put(key, now);
		}

		private void remove(String key) {
			values.remove(key);
			timestamps.remove(key);
		}
	}

	public RequestProvider() {
		this.cacheDurationMs = 3 * 60 * 1000; // 3 minute
		this.cache = new HashMap<>();
		this.listeners = new ArrayList<>();
		this.pendingCodes = new ArrayList<>();
		this.errorListenerMap = new HashMap<>();
		this.callback = new RequestCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int requestCode, Object data) {
				// A result takes its code off the pending list, so isPending returns false for
				// that code from here on.
				if (isPending(requestCode)) {
					clearPending(requestCode);
				}

				// Each listener stored for this code receives the result once. The list is then
				// removed, so a later result with the same code finds no listeners.
				List<InvoiceErrorListener> listeners = getErrorListeners(requestCode);
				if (null != listeners && ! listeners.isEmpty()) {
					for (InvoiceErrorListener listener : listeners) {
						listener.onSuccess(requestCode, data);
					}
				}
				removeErrorListeners(requestCode);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onError(int requestCode, int code, ApiException exception) {
				if (isPending(requestCode)) {
					clearPending(requestCode);
				}

				List<InvoiceErrorListener> listeners = getErrorListeners(requestCode);
				if (null != listeners && ! listeners.isEmpty()) {
					for (InvoiceErrorListener listener : listeners) {
						listener.onError(requestCode, code, exception);
					}
				}
				removeErrorListeners(requestCode);
			}
		};
	}

	/**
	 * Returns the list itself, not a copy; the lock guards only this read, so code that iterates
	 * the list works on a copy, as notifyData does.
	 */
	private List<ResultListener> getResultListeners() {
		synchronized (lock) {
			return listeners;
		}
	}

	/**
	 * These synchronized methods lock the object's monitor, which is not the same as lock.
	 */
	private synchronized List<Integer> getPendingCodes() {
		return pendingCodes;
	}

	private synchronized List<InvoiceErrorListener> getErrorListeners(int requestCode) {
		return getErrorListenerMap().get(requestCode);
	}

	private synchronized HashMap<Integer, List<InvoiceErrorListener>> getErrorListenerMap() {
		return errorListenerMap;
	}

	private void removeErrorListeners(int requestCode) {
		synchronized (lock) {
			getErrorListenerMap().remove(requestCode);
		}
	}

	public void addResultListener(ResultListener listener) {
		synchronized (lock) {
			// Membership is checked with equals, so a listener added twice is kept once.
			if (getResultListeners().indexOf(listener) < 0) {
				getResultListeners().add(listener);
			}
		}
	}

	public void removeResultListener(ResultListener listener) {
		synchronized (lock) {
			getResultListeners().remove(listener);
		}
	}

	/**
	 * Request codes mapped to the indexes this provider's listeners know them by, filled by the
	 * subclass.
	 */
	protected HashMap<Integer, Integer> getRequestCodeMap() {
		return requestCodeMap;
	}

	/**
	 * The index of a request code, or -1 for a code the provider does not map.
	 */
	protected int mapRequestCode(int requestCode) {
		Integer index = requestCodeMap.get(requestCode);
		return index == null ? -1 : index;
	}

	protected HashMap<String, Object> getCache() {
		return cache;
	}

	protected final synchronized boolean isPending(int code) {
		return getPendingCodes().contains(code);
	}

	private void clearPending(int code) {
		synchronized (lock) {
			getPendingCodes().remove(Integer.valueOf(code));
		}
	}

	/**
	 * Listeners are called on a copy of the list, outside the lock and on the caller's thread, so
	 * a listener may remove itself during its callback.
	 */
	public void notifyError(int requestCode, final ApiException exception) {
		List<ResultListener> listeners = new ArrayList<>();
		listeners.addAll(getResultListeners());
		for (ResultListener listener : listeners) {
			listener.onError(requestCode, exception);
		}
	}

	/**
	 * requestCode is whatever value the subclass passes; CreditCardProvider, for example, passes
	 * indexes 0 to 4 rather than request codes.
	 */
	public void notifyData(int requestCode, Object data) {
		List<ResultListener> listeners = new ArrayList<>();
		listeners.addAll(getResultListeners());
		for (ResultListener listener : listeners) {
			listener.onResult(requestCode, data);
		}
	}
}
