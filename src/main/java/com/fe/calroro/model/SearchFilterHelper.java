/*
 * Merges the values chosen on an advanced-search screen into an existing search filter, and offers
 * a Builder for assembling a fresh SearchFilterVO. The constructor runs prepare at once, which
 * writes into the passed-in filter object itself, so getNewSearchFilter returns that same
 * instance, now changed. Keyword, price bounds and ship type come from the advanced values, while
 * the installment and on-sale flags can only be switched on here.
 */
package com.fe.calroro.model;

import android.text.TextUtils;

import com.fe.calroro.ui.SearchProductListActivity;
import com.fe.calroro.util.UrlParamBuilder;

/**
 * 進階搜尋回來後, 將data整理成newFilter method
 */
public class SearchFilterHelper {

    /**
     * Each setter writes straight into the one SearchFilterVO made in the constructor, and create
     * returns that same instance, so setters called after create still change it.
     */
    public static class Builder {
        private SearchFilterVO mSearchFilterVO;

        public Builder() {
            mSearchFilterVO = new SearchFilterVO();
        }

        public Builder setKeyword(String keyword) {
            mSearchFilterVO.setKeyword(keyword);
            return this;
        }

        public Builder setSid(int sid) {
            mSearchFilterVO.setSid(sid);
            return this;
        }

        public Builder setCid(int cid) {
            mSearchFilterVO.setCid(cid);
            return this;
        }

        public Builder setPage(int page) {
            mSearchFilterVO.setPage(page);
            return this;
        }

        public Builder setRows(int rows) {
            mSearchFilterVO.setRows(rows);
            return this;
        }

        /**
         * An empty or null ordering is skipped, leaving any earlier value in place.
         */
        public Builder setOrdering(String ordering) {
            if (!TextUtils.isEmpty(ordering)) {
                mSearchFilterVO.setOrdering(ordering);
            }
            return this;
        }

        /**
         * Maps the price tab to 0 or 1: PRICE_SORT_TAB_DESC gives 1, while PRICE_SORT_TAB_ASC, any
         * other state, or null give 0.
         */
        public Builder setSorting(SearchProductListActivity.PriceTabState state) {
            int sort = 0;
            if (state != SearchProductListActivity.PriceTabState.PRICE_SORT_TAB_ASC) {
                if (state == SearchProductListActivity.PriceTabState.PRICE_SORT_TAB_DESC) {
                    sort = 1;
                }
            }
            mSearchFilterVO.setSorting(sort);
            return this;
        }

        public SearchFilterVO create() {
            return mSearchFilterVO;
        }
    }

    private SearchFilterVO mSearchFilterVO;
    private SearchFilterVO mAdvanceSearchDataVO;

    private final String ACTION_PLUS = " + ";

    /**
     * @param newFilter             原有的searchData, 只允許進Set新的參數, 相當於Filter功能
     * @param advanceSearchDataVO 進階搜尋參數
     */
    public SearchFilterHelper(SearchFilterVO newFilter, SearchFilterVO advanceSearchDataVO) {
        mSearchFilterVO = newFilter;
        mAdvanceSearchDataVO = advanceSearchDataVO;
        prepare();
    }

    public SearchFilterVO getNewSearchFilter() {
        return mSearchFilterVO;
    }

    /**
     * Each step writes a different field and only setKeyword reads the existing filter's value, so
     * the order of these calls does not change the result.
     */
    private void prepare() {
        setKeyword();
        setShipType();
        setPriceHigh();
        setPriceLow();
        setIsInstallment();
        setIsOnSale();
    }

    /**
     * Appends with " + ", e.g. "shoe" and "red" become "shoe + red"; an empty or null original
     * keyword yields just "red".
     */
    private void setKeyword() {
        String keyword = mSearchFilterVO.getKeyword();
        String newKeyword = mAdvanceSearchDataVO.getKeyword();
        if (!TextUtils.isEmpty(newKeyword)) {
            keyword = TextUtils.isEmpty(keyword) ? newKeyword : keyword + ACTION_PLUS + newKeyword;
        }
        mSearchFilterVO.setKeyword(keyword);
    }

    /**
     * Copied as is, so a null price in the advanced filter clears any bound already in the filter.
     */
    private void setPriceLow() {
        mSearchFilterVO.setPriceLow(mAdvanceSearchDataVO.getPriceLow());
    }

    private void setPriceHigh() {
        mSearchFilterVO.setPriceHigh(mAdvanceSearchDataVO.getPriceHigh());
    }

    private void setShipType() {
        String newShipType = UrlParamBuilder.buildShipType(mAdvanceSearchDataVO);
        mSearchFilterVO.setShipType(newShipType);
    }

    /**
     * Only the value 1 turns the flag on; any other value leaves the existing flag untouched, so a
     * flag set earlier stays set.
     */
    private void setIsInstallment() {
        if (1 == mAdvanceSearchDataVO.getIsInstallment()) {
            mSearchFilterVO.setIsInstallment(true);
        }
    }

    private void setIsOnSale() {
        if (1 == mAdvanceSearchDataVO.getIsOnsale()) {
            mSearchFilterVO.setIsOnsale(true);
        }
    }
}
