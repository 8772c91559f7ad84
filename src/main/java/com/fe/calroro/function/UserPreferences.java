package com.fe.calroro.function;

import java.util.ArrayList;

/**
 * Per-user stored values, namely the id, the token, keyword lists and a timestamp.
 */
public interface UserPreferences {

    String getUserId();
    String getToken();
    void setToken(String newToken);

    ArrayList<String> getKeywordHistory();
    ArrayList<String> getRecentKeywords();

    long getTimestamp();
    /**
     * Stores a timestamp that getTimestamp returns.
     */
    void setTimestamp(long click);
    boolean hasKeyword(String keyword);
}
