package com.fe.calroro.provider;

import com.fe.calroro.model.SearchFilterVO;

/**
 * Search input: a keyword picked, and filters added, removed, updated or reset.
 */
public interface SearchFilterListener {
    void onKeywordSelect(String keyword);

    void onFilterAdd(SearchFilterVO searchFilterVO);

    void onFilterRemove(SearchFilterVO searchFilterVO);

    void onFilterUpdate(SearchFilterVO searchFilterVO);

    void onFilterReset(SearchFilterVO searchFilterVO);
}
