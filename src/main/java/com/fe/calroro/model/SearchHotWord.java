/*
 * Holds one keyword entry for a search word list, with an optional count string and a flag for
 * whether a delete control is shown; only that flag can change after construction.
 */
package com.fe.calroro.model;

public class SearchHotWord {

    private String keyword;
    private String keywordCount;
    private boolean isShowDelete;

    /**
     * Leaves keywordCount null.
     */
    public SearchHotWord(String keyword, boolean isShowDelete) {
        this.keyword = keyword;
        this.isShowDelete = isShowDelete;
    }

    public SearchHotWord(String keyword, String keywordCount, boolean isShowDelete) {
        this.keyword = keyword;
        this.keywordCount = keywordCount;
        this.isShowDelete = isShowDelete;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getKeywordCount() {
        return keywordCount;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }
}
