/*
 * Stores a request object in a shared in-memory cache of at most eight entries under a new counter
 * key and returns that key; for example, the first store gives "1". RequestProvider.MemoryCache
 * drops old entries as new ones arrive.
 */
package com.fe.calroro.provider;

import java.io.Serializable;

/**
 * 動態存取request物件
 */
public final class RequestIdProvider extends RequestProvider {
	private static long requestCounter;
	public static final RequestIdProvider instance = new RequestIdProvider();
	private static final RequestProvider.MemoryCache cache = instance.new MemoryCache(RequestIdProvider.MAX_CACHE_ENTRIES);
	public static final int MAX_CACHE_ENTRIES = 8;

	private RequestIdProvider() {
		super();
	}

	public synchronized String store(Serializable request) {
		long current = requestCounter;
		// Once the counter reaches Long.MAX_VALUE it starts again at 0, so the key after that is
		// "0".
		if (Long.MAX_VALUE > current) {
			requestCounter = current + 1;
		} else {
			requestCounter = 0;
		}

		String key = String.valueOf(requestCounter);

		cache.put(key, request);

		return key;
	}

}
