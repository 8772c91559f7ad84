/*
 * Loads the channel for one search query page by page through an ApiProvider and sends banners,
 * end time and items to the page as events. setQuery resets paging when the query changes,
 * initialize registers the listener and fetches the current page, and loadNextPage and reload
 * request the next or the same page. Token 1116 replies are unpacked by bindChannel; any other
 * token is echoed back as the event number.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.HomeChannel;
import com.fe.calroro.model.PageChannel;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.PositionCallback;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.UiHelper;

import java.io.Serializable;
import java.util.List;

public class HomeChannelPresenter extends BasePresenter implements PositionCallback {
    private final int firstPage = 1;
    private final int pageSize = 20;

    private int page = 1;
    /**
     * Page last requested or about to be requested; it starts at firstPage and only loadNextPage
     * advances it.
     */
    private int nextPage = firstPage;
    /**
     * Set once a page returns fewer than pageSize items. It is cleared when a different query is
     * set on the same instance.
     */
    private boolean endReached = false;

    private ApiProvider provider;
    private final ProviderListener callback = new ProviderListener() {

        @Override
        public void onFinish(int token, Object data) {

            handleSuccess(token, data);
        }

        @Override
        public void onFail(int token, ApiException e) {

            handleFailure(token, e);
        }
    };

    private String query;

    public HomeChannelPresenter(PageHost client) {
        super(client);
        provider = new ApiProvider(getPageContext());
    }

    public void setQuery(String query) {
        // TextUtils.equals treats two nulls as equal, so setting the same query again keeps the
        // current page and end flag, while a new query starts over from page 1.
        if (!TextUtils.equals(this.query, query)) {
            nextPage = firstPage;
            endReached = false;
        }
        this.query = query;
    }

    public void loadNextPage() {

        if (endReached) {
            return;
        }

        if (TextUtils.isEmpty(query)) {
            return;
        }

        // Advanced before the request, so the first call after setQuery asks for page 2; a failed
        // page keeps the advanced number, and reload repeats it.
        nextPage++;

        onPosition(query, nextPage, pageSize);
    }

    public void toggleMode() {
        page = nextState(page);

        sendEventWithData(1208, page);
        sendEventWithData(1209, page);
    }

    public void reload() {
        if (TextUtils.isEmpty(query)) {
            return;
        }

        onPosition(query, nextPage, pageSize);
    }

    @Override
    public void initialize() {
        provider.addListener(callback);

        if(!TextUtils.isEmpty(query)) {
            onPosition(query, nextPage, pageSize);
        }
    }

    public void onStop() {
        provider.removeListener(callback);
    }

    @Override
    public void onPosition(String search, int page, int count) {
        sendEvent(51);
        provider.onPosition(search, page, count);
    }

    public void handleSuccess(int token, Object data) {

        if (1116 == token) {
            bindChannel(data);
        } else {
            sendEventWithData(token, data);
        }

        sendEvent(52);
    }

    public void handleFailure(int token, Object e) {
        if (1116 == token) {
            // Connectivity is checked only after a failure, to choose between events 2000 plus 54
            // and event 160 carrying the error.
            if (!NetworkUtils.isNetworkConnected(getPageContext())) {
                sendEvent(2000);
                sendEvent(54);
            } else {
                sendEventWithData(160, e);
            }
        } else {
            sendEventWithData(token, e);
        }
        sendEvent(52);
    }

    private void bindChannel(Object data) {

        if (!(data instanceof PageChannel)) {
            sendEvent(54);
            return;
        }

        PageChannel pageChannel = (PageChannel) data;
        HomeChannel channel = pageChannel.getChannel();
        List<CmsItemVO> banners = pageChannel.getBannerList();

        // Banners are sent before the null channel check, so they still reach the page when the
        // channel is missing.
        if (banners != null && !banners.isEmpty()) {
            Bundle tuple = new Bundle();
            tuple.putSerializable("banner", (Serializable) banners);
            sendEventWithData(1206, tuple);
        }

        if (channel == null) {
            sendEvent(54);
            return;
        }

        sendEventWithData(1207, buildEndTimeBundle(channel.getEndTime()));

        List<CmsItemVO> items = channel.getCmsItemVOList();

        if (items == null || items.isEmpty()) {
            // An empty list counts as no results only on the first page; an empty later page sends
            // nothing and leaves endReached unset.
            if (firstPage == nextPage) {
                sendEvent(1211);
            }
            return;
        }

        // For example, 12 items against a pageSize of 20 sets endReached, and loadNextPage then
        // returns early until a different query is set.
        if (items.size() < pageSize) {
            this.endReached = true;
        }

        sendEventWithData(159, items);
    }

    private Bundle buildEndTimeBundle(long endTime) {
        Bundle tuple = new Bundle();

        if (UiHelper.isNonZero(endTime)) {
            tuple.putLong("endTime", endTime);
        }

        return tuple;
    }

    private int nextState(int state) {
        if (1 == state)
            return 0;
        else
            return 1;
    }
}
