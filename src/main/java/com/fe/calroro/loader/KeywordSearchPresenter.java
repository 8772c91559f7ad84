/*
 * Loads hot keywords, search history and typed-query suggestions for the search screen, and hands
 * each result to a ResultCallback. Hot keywords are read from CacheProvider under key "5" and
 * otherwise fetched through a HomeQueryManager query, whose listener caches the list, delivers it
 * and then unregisters itself. History comes from SearchHistoryManager, newest first. Suggestions
 * come from the SearchSuggestionApi cache or a network load. The query manager is created on the
 * first fetch and released by cancel.
 */
package com.fe.calroro.loader;

import android.content.Context;
import android.os.Bundle;

import com.ec.essential.provider.DataCallback;
import com.fe.calroro.App;
import com.fe.calroro.api.SearchSuggestionApi;
import com.fe.calroro.contract.SearchContracts;
import com.fe.calroro.function.SearchHistoryManager;
import com.fe.calroro.helper.HomeQueryManager;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.SearchHotWord;
import com.fe.calroro.model.SearchSuggestion;
import com.fe.calroro.provider.CacheProvider;

import java.util.ArrayList;
import java.util.Collections;

public class KeywordSearchPresenter implements SearchContracts.SearchActions {

    private final String tag = getClass().getSimpleName();
    /**
     * Null until the first network fetch creates it; reused by later fetches and released, but not
     * cleared, by cancel.
     */
    private HomeQueryManager searchHelper;
    /**
     * Created only when a context is given; loadHistory reads it directly.
     */
    private SearchHistoryManager keywordStore;
    private Context context;

    /**
     * A null context leaves context and keywordStore null; fetchKeywordSuggestions then returns
     * without calling the callback.
     */
    public KeywordSearchPresenter(Context context) {

        searchHelper = null;
        if (context != null) {
            this.context = context;
            keywordStore = new SearchHistoryManager(this.context);
        }
    }

    @Override
    public void loadKeywords(ResultCallback callback) {

        // The id 5 here, the cache key "5" and the query type 5 must agree for cached and fetched
        // keywords to meet.
        int[] ids = new int[]{5};
        CacheProvider store = CacheProvider.getInstance(this.context);
        // 30 minutes
        store.saveIds(1800000L, ids);

        // Check if keywords have been cached
        ArrayList<String> keywords = store.getStringList(String.valueOf(5));
        // A missing or empty cached list falls through to a network fetch.
        if (keywords != null && !keywords.isEmpty()) {
            // Use cache data
            App.logInfo(tag, "use cached keyword list");
            deliverKeywords(keywords, callback);
            return;
        }

        fetchKeywordSuggestions(callback);
    }

    private void fetchKeywordSuggestions(final ResultCallback callback) {

        App.logWarning(tag, "getKeywordSuggestion() ");

        // The helper is built lazily; with no context the fetch ends silently and the callback is
        // never called.
        if (searchHelper == null) {
            if (context == null) {
                return;
            }
            searchHelper = new HomeQueryManager(context);
        }

        Bundle params = new Bundle();
        params.putBoolean("force_access", true);
        // Results arrive only through this listener, so it is registered before queryData is
        // issued.
        searchHelper.addListener(new DataCallback() {

            @Override
            public void onData(int type, Object object) {

                // Only type 5 is handled; responses of other types leave the listener registered.
                switch (type) {
                    case 5: {
                        // Prepare data
                        ArrayList<String> keywords = (ArrayList<String>) object;
                        // An empty or null result is neither cached nor delivered, so the callback
                        // gets nothing for that fetch.
                        if (keywords != null && !keywords.isEmpty()) {
                            // Cache and deliver keyword suggestions
                            String key = String.valueOf(5);
                            CacheProvider.getInstance(context).saveList(key, keywords);
                            deliverKeywords(keywords, callback);
                        }
                        // The listener removes itself after any type 5 response, so each fetch
                        // handles exactly one answer.
                        searchHelper.removeListener(this);
                    }
                    break;
                }
            }

            @Override
            public void onError(int type, Object object) {

                // On error the listener is removed without calling the callback.
                switch (type) {
                    case 5:
                        searchHelper.removeListener(this);
                        break;
                }
            }
        });
        searchHelper.queryData(5, params);
    }

    /**
     * Wraps each keyword in a SearchHotWord with false as its second argument; ["a", "b"] yields
     * two hot words in the same order. A null or empty list calls nothing.
     */
    private void deliverKeywords(ArrayList<String> keywords, ResultCallback callback) {

        if (keywords != null && !keywords.isEmpty()) {
            ArrayList<SearchHotWord> list = new ArrayList<>();
            for (String keyword : keywords) {
                list.add(new SearchHotWord(keyword, false));
            }
            callback.onSuccess(list);
        }
    }

    /**
     * Copies the stored history and reverses it, so entries are listed newest first when the store
     * keeps them in insertion order. Example: ["a", " ", "b"] yields [b, a].
     */
    @Override
    public void loadHistory(ResultCallback callback) {

        ArrayList<String> sortedHistory = keywordStore.getKeywordHistory();
        ArrayList<String> keywordList = new ArrayList<>(sortedHistory);
        Collections.reverse(keywordList);

        ArrayList<SearchHotWord> searchHistory = new ArrayList<>();

        // Both branches call onSuccess, so an empty history still delivers an empty list.
        if (sortedHistory.size() > 0) {
            for (int i = 0; i < keywordList.size(); i++) {
                // Entries that are blank after trimming are dropped.
                if (!keywordList.get(i).trim().isEmpty()) {
                    SearchHotWord hotWord = new SearchHotWord(keywordList.get(i), false);
                    searchHistory.add(hotWord);
                }
            }
            callback.onSuccess(searchHistory);
        } else {
            callback.onSuccess(searchHistory);
        }
    }

    @Override
    public void loadSuggestions(String keyword, ResultCallback callback) {

        // An anonymous loader routes its finished request into the same callback as a cache hit.
        SearchSuggestionApi loader = new SearchSuggestionApi(context) {

            @Override
            public void onFinish(BaseModel requestData, Exception exception) {
                // The result is cast and passed to onSuccess whatever the exception, so the
                // callback may receive null.
                deliver((SearchSuggestion) requestData, exception);
            }

            public void deliver(SearchSuggestion result, Exception exception) {

                callback.onSuccess(result);
            }
        };

        // Check cache
        SearchSuggestion result = (SearchSuggestion) loader.getCacheData(keyword);
        // A cached suggestion counts only with a data count above 0; otherwise a network load
        // starts and its result arrives through onFinish.
        if (result != null && result.getDataCount() > 0) {
            callback.onSuccess(result);
        } else {
            loader.loadSearchSuggestion(keyword);
        }
    }

    /**
     * Releases the query manager if one was created; a fetch that has not answered gets no
     * callback after this.
     */
    @Override
    public void cancel() {

        if (this.searchHelper != null) {
            searchHelper.release();
        }
    }
}
