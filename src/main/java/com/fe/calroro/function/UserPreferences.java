package com.fe.calroro.function;

import java.util.ArrayList;

/**
 * Stored search values, namely the last search key, the default keyword, keyword lists and a timestamp.
 */
public interface UserPreferences {

    String getLastSearchKey();
    String getDefaultKeyword();
    void addKeyword(String keyword);

    ArrayList<String> getKeywordHistory();
    ArrayList<String> getRecentKeywords();

    long getTimestamp();
    /**
     * Stores a timestamp that getTimestamp returns.
     */
    void setTimestamp(long timestamp);
    boolean setLastSearchKey(String keyword);
}
