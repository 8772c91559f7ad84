/*
 * Drives a search screen through the SearchView contract. Hot words and trending keywords come
 * from a KeywordSearchPresenter, and suggestions are fetched as the query changes. Submitted and
 * searched queries are recorded in SearchHistoryManager, while single stored history entries are
 * removed through SessionPrefs. Repository callbacks check for a null view before touching it and
 * ignore errors.
 */
package com.fe.calroro.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.contract.SearchContracts;
import com.fe.calroro.loader.KeywordSearchPresenter;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.function.SearchHistoryManager;
import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.model.SearchSuggestion;
import com.fe.calroro.model.Suggestion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchPresenter {
    private String tag = SearchPresenter.class.getSimpleName();
    /**
     * Caps how many suggestions showSuggestions turns into hot words.
     */
    private final int maxSuggestionCount = 50;

    private Context context;
    private SearchContracts.SearchView view;
    private SearchContracts.SearchActions repository;
    private SearchHistoryManager searchHistoryStore;

    public SearchPresenter(Context context, SearchContracts.SearchView view) {
        // Replaces the initializer's value with the runtime class name, so a subclass logs under
        // its own name.
        this.tag = this.getClass().getSimpleName();
        this.context = context;
        this.view = view;
        this.repository = new KeywordSearchPresenter(context);
        this.searchHistoryStore = new SearchHistoryManager(context);
    }

    public void loadInitialData() {
        loadHotWords();
        loadTrendingWords();
    }

    public void loadHotWords() {
        repository.loadHistory(new ResultCallback<List<SearchHotWord>>() {
            @Override
            public void onSuccess(List<SearchHotWord> data) {
                if (view != null) {
                    // A non-empty list is shown; an empty one hides the history area instead.
                    if (data.size() > 0) {
                        view.showSuggestions(data);
                    } else {
                        view.setHistoryVisible(false);
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {
                // Failures are ignored, so the view keeps whatever it showed before.
                ;
            }
        });
    }

    private void loadTrendingWords() {
        repository.loadKeywords(new ResultCallback<List<SearchHotWord>>() {
            @Override
            public void onSuccess(List<SearchHotWord> data) {
                if (view != null) {
                    view.showKeywords(data);
                }
            }

            @Override
            public void onError(Throwable exception) {
                ;
            }
        });
    }

    public void requestSuggestions(String query) {
        repository.loadSuggestions(query, new ResultCallback<SearchSuggestion>() {
            @Override
            public void onSuccess(SearchSuggestion data) {
                showSuggestions(data);
            }

            @Override
            public void onError(Throwable exception) {
                ;
            }
        });
    }

    private void showSuggestions(SearchSuggestion recommendation) {
        if (recommendation == null) {
            return;
        }
        ArrayList<SearchHotWord> hotWords = new ArrayList<>();
        for (int i = 0; i < recommendation.getDataCount(); i++) {

            // With 80 suggestions, indices 0 to 49 are converted and the rest are dropped.
            if (i >= maxSuggestionCount)
                break;

            Suggestion suggestion = recommendation.getSuggestionData(i);
            // Every suggestion becomes a hot word with its keyword, its count and a false flag.
            SearchHotWord hotWord = new SearchHotWord(
                    suggestion.getKeyword(),
                    suggestion.getCount(),
                    false);
            hotWords.add(hotWord);
        }

        try {
            if (view != null) {
                view.showHistory(hotWords);
                view.setLoading(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clearQuery() {
        view.setQuery("");
    }

    public void restoreLastQuery(boolean isFromHotWord) {
        try {
            // Only fills an empty field when the caller came from a hot word; any exception, such
            // as from a null view or null query, is swallowed.
            if (isFromHotWord && view.getQuery().isEmpty()) {
                String query = searchHistoryStore.getLastSearchKey();
                view.setQuery(query);
            }
        } catch (Exception ignored) {
        }
    }

    public void submitQuery() {

        view.setLoading(false);
        view.setEmptyVisible(false);
        view.clearHistory();

        String keyword = view.getQuery();
        // A whitespace-only query passes this check, so its trimmed empty string is stored.
        if (!TextUtils.isEmpty(keyword)) {
            searchHistoryStore.setLastSearchKey(keyword.trim());
        }
    }

    private boolean isBlank(String string) {
        // True for null, empty or whitespace-only text, e.g. "  ".
        return (TextUtils.isEmpty(string) || string.trim().isEmpty());
    }

    public void search(String rawQuery) {
        // A blank query clears the input field and shows the error text
        if (isBlank(rawQuery)) {
            view.setQuery("");
            view.showError(view.getErrorText());
            return;
        }


        // " shoes " is stored and shown as "shoes".
        final String query = rawQuery.trim();
        searchHistoryStore.addKeyword(query);
        // The last search key is reset, and the current time in milliseconds is recorded alongside
        // the new keyword.
        searchHistoryStore.setLastSearchKey("");
        searchHistoryStore.setTimestamp(Calendar.getInstance().getTimeInMillis());

        view.setQuery("");
        // Hot words are reloaded after the keyword is stored.
        loadHotWords();
        view.setEmptyVisible(false);
        view.clearHistory();
        view.showMessage(query);
    }

    public void removeHistoryItem(String key) {
        ArrayList<String> histories = SessionPrefs.getSearchHistory(context);
        // ArrayList.remove drops only the first equal entry; any duplicates stay and are written
        // back below.
        boolean isRemoved = histories.remove(key);
        App.logInfo(tag, key + " isRemoved:" + isRemoved);

        // Nothing is rewritten when the key was not present.
        if (!isRemoved) {
            return;
        }

        // Stored history is cleared and rebuilt from the remaining entries in list order; when
        // none remain, the history area is hidden.
        SessionPrefs.clearSearchHistory(context);

        if (!histories.isEmpty()) {
            for (String keyword : histories) {
                SessionPrefs.addSearchHistory(context, keyword);
            }
        } else {
            view.setHistoryVisible(false);
        }
    }

    public void onQueryChanged(String query) {
        // Loading is switched off for every change, including null or empty text, which then sends
        // no request.
        view.setLoading(false);

        if (TextUtils.isEmpty(query)) {
            return;
        }
        view.setEmptyVisible(true);
        requestSuggestions(query);
    }

    public void cancelRequests() {
        repository.cancel();
    }
}
