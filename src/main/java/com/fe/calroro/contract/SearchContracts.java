/*
 * Defines the search screen's view and its actions. The view shows loading state, hot keywords,
 * history, suggestions, errors, messages and the query text. The actions load history, hot
 * keywords or suggestions for a keyword into a ResultCallback, and cancel pending work. The
 * presenter fills the view from those callbacks.
 */
package com.fe.calroro.contract;

import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.model.SearchHotWord;

import java.util.List;

public interface SearchContracts {

    interface SearchView {

        void setLoading(boolean visible);

        void showKeywords(List<SearchHotWord> keywords);

        void setHistoryVisible(boolean isVisible);

        void setEmptyVisible(boolean isVisible);

        void showError(String error);

        void showSuggestions(List<SearchHotWord> suggestions);

        void showMessage(String message);

        void setQuery(String query);

        String getErrorText();

        String getQuery();

        void showHistory(List<SearchHotWord> hotWords);

        void clearHistory();
    }

    interface SearchActions {

        void loadHistory(ResultCallback callback);

        void loadKeywords(ResultCallback callback);

        void loadSuggestions(String keyword, ResultCallback callback);

        void cancel();
    }
}
