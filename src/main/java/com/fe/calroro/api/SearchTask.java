/*
 * Runs a search built from a SearchFilterVO and turns the reply into a Search. search() creates a
 * fresh Search holding the requested page, builds the URL and executes. parseSearch then fills
 * that same object from the parsed SearchResult, either with a redirect URL or with the list,
 * totals and filters.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Search;
import com.fe.calroro.model.SearchFilterVO;
import com.fe.calroro.model.SearchResult;
import com.fe.calroro.util.UrlParamBuilder;
import com.google.gson.Gson;

public abstract class SearchTask extends BaseApiTask {

    /**
     * Shared between search() and parseSearch(). search() must run first so the parser has an
     * object to fill, and each call replaces it.
     */
    private Search searchResult;
    private Gson gson = new Gson();

    public SearchTask(Context ctx) {
        super(ctx);
    }
    public void search(SearchFilterVO vo) {
        searchResult = new Search();
        searchResult.setPage(vo.getPage());
        getRequest().url = UrlParamBuilder.buildSearchUrl(vo);
        execute(new String[]{});
    }

    @Override
    protected BaseModel parseResult(String apiResult) throws Exception {
        return parseSearch(apiResult);
    }

    protected Search parseSearch(String apiResult) throws Exception {
        SearchResult sr = gson.fromJson(apiResult, SearchResult.class);
        if (sr.isSuccess()) {
            // A non-empty redirect URL takes precedence, and the list, totals and filters are then
            // left unset.
            if (sr.getMetaData() != null && !TextUtils.isEmpty(sr.getMetaData().getRedirectUrl())) {
                String redirectUrl = sr.getMetaData().getRedirectUrl();
                searchResult.setRedirectUrl(redirectUrl);
            } else {
                sr.setRawData(apiResult);
                Search data = sr.getData();
                // A success with no data still copies defaults from an empty Search.
                if (data == null) {
                    data = new Search();
                }
                searchResult.setList(data.getList());
                searchResult.setTotals(data.getTotals());
                searchResult.setFilterItems(data.getFilterItems());
            }
        }
        // Status fields are copied whether or not the search succeeded.
        searchResult.setStatus(sr.getStatus());
        searchResult.setMessage(sr.getMessage());
        searchResult.setTimestamp(sr.getTimestamp());
        return searchResult;
    }

}
