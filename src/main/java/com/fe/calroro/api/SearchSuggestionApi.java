/*
 * Sends a typed search term to the suggestion endpoint and decodes the whole reply straight into a
 * SearchSuggestion with Gson. The raw body is attached only when the decoded status is 1; any
 * other status returns the decoded object without it.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.net.Uri;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.SearchSuggestion;
import com.google.gson.Gson;

public abstract class SearchSuggestionApi extends BaseApiTask {

    public SearchSuggestionApi(Context context) {
        super(context);
    }

    public void loadSearchSuggestion(String value) {
        // value is URL-encoded before it is put into the URL template.
        getRequest().url = String.format(UrlFactory.getUrl(UrlFactory.Target.GetSearchSuggestionTask), Uri.encode(value));
        execute(new String[]{});
    }

    protected SearchSuggestion parseSuggestion(String result) throws Exception {
        Gson gson = new Gson();
        SearchSuggestion ret = gson.fromJson(result, SearchSuggestion.class);
        // The reply's own status field decides success; nothing else in the body is checked here.
        if (1 == ret.getStatus())
            ret.setRawData(result);

        return ret;
    }

    @Override
    protected BaseModel parseResult(String result) throws Exception {
        return parseSuggestion(result);
    }
}
