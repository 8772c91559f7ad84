/*
 * Pages through two redeem history tabs, 0 and 1, with one ApiProvider and reports each page to
 * the page host as events. loadFirstTab and loadSecondTab go through requestPage, which reads the
 * tab's stored page number, then through queryHistory or queryRedeemed, which check the network
 * and send a 20-row request. Replies return through the listener registered in initialize: token
 * 1125 belongs to tab 0 and 1126 to tab 1. A success advances that tab's counter so the next
 * request asks for the following page, and reset clears all paging state.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;
import android.view.View;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.RedeemHistoryInfo;
import com.fe.calroro.provider.AbstractListenerProvider;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.BundleListener;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;
import com.calroro.mobileapp.R;

import java.util.HashMap;

public class RedeemHistoryPresenter extends BaseListPresenter {

    private final int firstPage = 1;

    private BundleListener provider;
    /**
     * Maps a tab index to the page its next request will ask for; entries exist only for tabs
     * requested since the last reset.
     */
    private HashMap<Integer, Integer> pageCounters = new HashMap<>();
    /**
     * A single flag is shared by both tabs, so the last response received decides whether
     * onReachedEnd loads more on either tab.
     */
    private boolean reachedEnd = false;
    /**
     * The query methods set this only after the network check passes, so onReachedEnd continues
     * the tab whose request was last sent.
     */
    private int currentTab = 0;

    private final ProviderListener listener = new ProviderListener() {

        @Override
        public void onFinish(int token, Object data) {

            handleSuccess(token, data);
        }

        @Override
        public void onFail(int token, ApiException e) {

            handleFailure(token, e);
        }
    };

    public RedeemHistoryPresenter(PageHost result, Object data) {
        super(result, data);
        provider = new ApiProvider(getPageContext());
    }

    /*
     * Remembers the current tab.
     */
    public void setCurrentTab(int tab) {
        currentTab = tab;
    }

    /**
     * Reset presenter state.
     */
    public void reset() {
        currentTab = 0;

        pageCounters.clear();
        reachedEnd = false;
    }

    public void loadFirstTab() {
        requestPage(0, false);
    }

    public void loadSecondTab() {
        requestPage(1, false);
    }

    @Override
    public void initialize() {
        if (provider instanceof AbstractListenerProvider) {
            ((AbstractListenerProvider) provider).addListener(listener);
        }
    }

    @Override
    public void onRefresh() {
        if (provider instanceof AbstractListenerProvider) {
            ((AbstractListenerProvider) provider).removeListener(listener);
        }
    }

    public void handleSuccess(int token, Object data) {

        switch (token) {
            case 1125:
                if (data instanceof RedeemHistoryInfo) {
                    incrementPage(0);
                    RedeemHistoryInfo info = (RedeemHistoryInfo) data;
                    // isValidPageSize comes from the parent; its result both sets reachedEnd and
                    // is copied into the info sent with the tab's event.
                    reachedEnd = isValidPageSize(info.getHistories());
                    info.setReachEnd(reachedEnd);
                    sendEventWithData(405, info);
                } else {
                    sendEventWithData(406, null);
                }
                break;

            case 1126:
                if (data instanceof RedeemHistoryInfo) {
                    incrementPage(1);
                    RedeemHistoryInfo info = (RedeemHistoryInfo) data;
                    reachedEnd = isValidPageSize(info.getHistories());
                    info.setReachEnd(reachedEnd);
                    sendEventWithData(407, info);
                } else {
                    sendEventWithData(408, null);
                }
                break;
        }

        sendEvent(52);
    }

    public void handleFailure(int token, Object data) {

        switch (token) {
            case 1125:
                sendEventWithData(406, null);
                break;

            case 1126:
                sendEventWithData(408, null);
                break;
        }

        sendEvent(52);
    }

    @Override
    public void onClick(View v) {

        // Sends the tag stored under R.id.data_source on the tapped description view as the data
        // of event 175.
        switch (v.getId()) {

            case R.id.text_description:
                sendEventWithData(175, v.getTag(R.id.data_source));
                break;
        }
    }

    @Override
    public void onReachedEnd(int position) {

        // Loads the stored page, already advanced by the last success, for the tab that was
        // requested last.
        if (!reachedEnd) {
            requestPage(currentTab, false);
        }
    }

    private void incrementPage(int tab) {

        // requestPage puts in an entry before any request is sent. A tab with no entry, as after
        // reset() while a request was pending, is left unset so it starts again from firstPage.
        Integer current = pageCounters.get(tab);
        if (current == null) {
            return;
        }
        int page = current + 1;
        pageCounters.put(tab, page);
    }

    /**
     * Requests the stored page of the given tab, or the one after it when next is set.
     */
    private void requestPage(int tab, boolean next) {
        int page;

        // For example, a first loadFirstTab stores and requests page 1; after its success
        // incrementPage stores 2, so onReachedEnd on tab 0 then requests page 2.
        if (pageCounters.containsKey(tab)) {
            page = pageCounters.get(tab);
        } else {
            page = firstPage;
            pageCounters.put(tab, page);
        }

        // With next set, only the page sent changes; the stored counter stays as it is.
        if (next) {
            page += 1;
        }

        switch (tab) {

            case 0: {
                queryHistory(page);
            }
            break;

            case 1: {
                queryRedeemed(page);
            }
            break;
        }
    }

    private void queryHistory(int page) {
        // If checkNetwork fails, nothing is sent and currentTab keeps its old value, but the
        // counter entry that requestPage put in remains.
        if (checkNetwork()) {
            sendEvent(51);
            setCurrentTab(0);
            Bundle params = new Bundle();
            params.putInt("page", page);
            params.putInt("rows", 20);
            // Tab 0 is requested through onStartWithArgs and tab 1 through onStopWithArgs, each
            // with the page and a fixed row count of 20.
            provider.onStartWithArgs(params);
        }
    }

    private void queryRedeemed(int page) {
        if (checkNetwork()) {
            sendEvent(51);
            setCurrentTab(1);
            Bundle params = new Bundle();
            params.putInt("page", page);
            params.putInt("rows", 20);
            provider.onStopWithArgs(params);
        }
    }
}
