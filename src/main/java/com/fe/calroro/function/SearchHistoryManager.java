package com.fe.calroro.function;

import android.content.Context;

import com.fe.calroro.SessionPrefs;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class SearchHistoryManager implements UserPreferences {

    private Context context;

    public SearchHistoryManager(Context context) {
        this.context = context;
    }

    @Override
    public String getDefaultKeyword() {
        return context.getString(R.string.search_home_default);
    }

    @Override
    public void addKeyword(String keyword) {
        ArrayList<String> history = getKeywordHistory();
        if (history != null) {
            // A keyword that is new is only stored; once nine entries exist, the oldest at index 0
            // is dropped first, capping the list.
            if (!history.contains(keyword)) {
                // drop the oldest entry once the history holds 9 entries
                if (9 <= history.size())
                    rewriteHistory(history, history.get(0));
            } else {
                // A repeated keyword is removed and the rest stored again, so the final
                // addSearchKey() call adds it back as the newest entry.
                rewriteHistory(history, keyword);
            }
            addSearchKey(keyword);
        }
    }

    /**
     * In view of the fact that history is sorted at a mechanism in addKeyword(),
     * we more need to rewrite it if user choose a older element.
     */
    private void rewriteHistory(ArrayList<String> history, String keyword) {
        // Wipes the stored list and writes back every entry except the keyword. This mutates the
        // caller's list, which must be a copy from getKeywordHistory().
        clearSearchHistory();
        history.remove(keyword);
        for (String s : history) {
            addSearchKey(s);
        }
    }

    @Override
    public long getTimestamp() {
        return SessionPrefs.getSearchHomeTime(context);
    }

    @Override
    public void setTimestamp(long timestamp) {
        SessionPrefs.setSearchHomeTime(context, timestamp);
    }

    @Override
    public ArrayList<String> getKeywordHistory() {
        return SessionPrefs.getSearchHistory(context);
    }

    @Override
    public boolean setLastSearchKey(String keyword) {
        // Stores the keyword under "lastSearchKey" and returns the write result.
        return SessionPrefs.setStringPref(context, "lastSearchKey", keyword);
    }

    @Override
    public String getLastSearchKey() {
        // Reads the value setLastSearchKey() stored under the same key, with "" when nothing was
        // stored.
        return SessionPrefs.getEncryptedString(context, "lastSearchKey", "");
    }

    public boolean clearSearchHistory() {
        return SessionPrefs.clearSearchHistory(context);
    }

    @Override
    public ArrayList<String> getRecentKeywords() {
        return SessionPrefs.getSearchBlocks(context);
    }

    public boolean addSearchKey(String key) {
        return SessionPrefs.addSearchHistory(context, key);
    }
}
