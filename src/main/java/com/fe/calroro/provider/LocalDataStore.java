/*
 * Key-based local storage contract: reads strings or lists by key, saves a title and content under
 * a key, and removes keys.
 */
package com.fe.calroro.provider;

import java.util.ArrayList;

/**
 * Stores and retrieves local data.
 */

public interface LocalDataStore {
    String getString(String key);
    ArrayList getList(String key);
    boolean saveValues(String key, String title, String content);
    boolean removeKey(String key);
}
