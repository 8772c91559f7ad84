/*
 * Base for list pages: it supplies no-op lifecycle, scroll and click hooks for subclasses to
 * override, and routes UI actions into page events. The listener from getClickListener calls
 * onRetry, which posts event 1212, and the navigation listener calls onItemClick, which posts 1219
 * with the index. The class's own onClick stays empty, so views must be given getClickListener to
 * get the retry behaviour.
 */
package com.fe.calroro.presenter;

import android.view.View;

import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.PagingScrollListener.ScrollCallback;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.util.NetworkUtils;

import java.util.List;

public abstract class BaseListPresenter extends BasePresenter implements View.OnClickListener, ScrollCallback {

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onRetry();
        }
    };

    private final NavigationViewHolder.OnNavItemListener itemClickListener = new NavigationViewHolder.OnNavItemListener() {
        @Override
        public void onNavItemClick(int index) {
            onItemClick(index);
        }
    };

    public BaseListPresenter(PageHost host) {
        super(host);
    }

    public BaseListPresenter(PageHost host, Object extras) {
        super(host, extras);
    }

    public void onRetry() {
        sendEvent(1212);
    }

    public void onItemClick(int index) {
        sendEventWithData(1219, Integer.valueOf(index));
    }

    @Override
    public void initialize() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRefresh() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onReachedEnd(int headCursor) {
    }

    @Override
    public void onLastVisibleChanged(int lastVisibleItemPosition) {
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public NavigationViewHolder.OnNavItemListener getItemListener() {
        return itemClickListener;
    }

    /**
     * True only for 1 to 19 items: null or empty gives false, and so do 20 or more. For example, 5
     * items gives true and 20 gives false.
     */
    protected boolean isValidPageSize(List<?> list) {
        return (list != null && !list.isEmpty()) && list.size() < 20;
    }

    /**
     * Sends event 2000 when the device is offline, so callers can simply return on a false result.
     */
    protected boolean checkNetwork() {
        boolean connected = NetworkUtils.isNetworkConnected(getPageContext());
        if (!connected) {
            sendEvent(2000);
        }
        return connected;
    }
}
