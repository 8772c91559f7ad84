/*
 * Lists push notifications in a paged RecyclerView, loading 20 at a time through
 * CloudServiceManager request 1055. onCreate builds the views, attaches the listeners, resets the
 * paging and asks for the first page. Swipe-to-refresh and a local broadcast carrying a "refresh"
 * extra request the first page again, and reaching the end of the list requests the next one. The
 * first-page callback replaces the held list, and the next-page callback appends to it; both sort
 * it through OneSignalPushHelper and hand the whole list to the adapter. offset is the paging
 * state that all of these share.
 */
package com.fe.calroro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.NotificationsVO;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.helper.OneSignalPushHelper;
import com.fe.calroro.model.GcmPushData;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.ui.adapter.GcmPushActionListener;
import com.fe.calroro.ui.adapter.NotificationAdapter;
import com.fe.calroro.ui.customview.DividerItemDecoration;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, GcmPushActionListener, PagingScrollListener.ScrollCallback {

    private Button backButton;
    private Button editButton;

    private RecyclerView listView;

    private SwipeRefreshLayout refreshLayout;

    private NotificationAdapter adapter;

    /**
     * Start index of the latest page request. It is 0 after resetPaging and rises by 20 with each
     * next page, for example 0, 20, 40.
     */
    private int offset;

    private PagingScrollListener scrollListener;

    /**
     * The one list given to the adapter. Only a successful first-page load clears it.
     */
    private List<GcmPushData> notifications = new ArrayList<>();

    private OneSignalPushHelper notificationStore;

    private CloudServiceManager cloudService;

    /**
     * Unlike onRefresh, this receiver does not reset paging first, so its request uses the current
     * offset and the result replaces the whole list.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("refresh")) {
                loadFirstPage();
            }
        }
    };

    @Override
    protected String getScreenName() {
        return "訊息通知";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);

        setupViews();

        setListeners();

        resetPaging();

        loadFirstPage();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_notification;
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // The filter action is the class name, so only local broadcasts with exactly that
            // action arrive here. Registration lasts from onStart to onStop.
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter(getClass().getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    // GcmPushActionListener
    @Override
    public void onPushClick(GcmPushData data) {
        openPushUrl(data);
    }

    @Override
    public void onPushDelete(GcmPushData data) {

    }

    // SwipeRefreshLayout.OnRefreshListener
    @Override
    public void onRefresh() {
        // Paging is reset before the request, so the reload starts at offset 0. The spinner is
        // turned off only by loadListener's callbacks.
        resetPaging();

        loadFirstPage();

        showRefreshing();
    }

    // PagingScrollListener.ScrollCallback
    @Override
    public void onReachedEnd(int itemCount) {
        App.logInfo(tag, "onLoadMore -> ItemCount: " + itemCount);

        // A next-page load starts whenever the scroll listener reports the end, with no check for
        // a load already in flight.
        loadNextPage();
    }

    @Override
    public void onLastVisibleChanged(int lastVisibleItem) {

    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Used only to sort the held list after each append.
        notificationStore = new OneSignalPushHelper();
        // Created in afterInit, which must run before onCreate's loadFirstPage, since that
        // request needs cloudService.
        cloudService = CloudServiceManager.getInstance();
        cloudService.attach(this);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private void setupViews() {
        backButton = (Button) findView(R.id.btnBack);
        editButton = (Button) findView(R.id.btnEdit);
        listView = (RecyclerView) findView(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swipe_container);


        adapter = new NotificationAdapter(this);

        LinearLayoutManager mgr = new LinearLayoutManager(this);
        scrollListener = new PagingScrollListener(mgr, this);
        // Matches the page size of 20 that both requests use.
        scrollListener.setVisibleThreshold(20);
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_item_divider_dark, false, true));
        listView.setLayoutManager(mgr);
        listView.addOnScrollListener(scrollListener);
        listView.setNestedScrollingEnabled(false);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
    }

    private void resetPaging() {
        offset = 0;

        scrollListener.reset();
    }

    private void clearNotifications() {
        notifications.clear();
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void openPushUrl(GcmPushData pushData) {
        dispatchAction(pushData.getPushUrl());
    }

    // Requests the first page of 20 notifications from the current offset.
    private void loadFirstPage() {
        // Event 51 is raised before each request; 52 or 54 follows once the result is shown.
        onPageEvent(51, null);

        NotificationsVO requestVO = new NotificationsVO();
        requestVO.setOffset(String.valueOf(offset));
        requestVO.setLimit(String.valueOf(20));
        cloudService.request(1055, requestVO, loadListener);
    }

    private void showList() {
        updateEmptyState();

        adapter.replaceAll(notifications);
    }

    private void updateEmptyState() {
        // Hides the edit button on every call. An empty list raises event 54, and any other list
        // raises 52.
        editButton.setVisibility(View.GONE);

        if (notifications.size() == 0) {
            onPageEvent(54, null);
        } else {
            onPageEvent(52, null);
        }
    }

    private void loadNextPage() {
        onPageEvent(51, null);

        // The offset moves before the request; for example, from 20 to 40, and a failed load
        // moves it back.
        offset = nextOffset();

        NotificationsVO requestVO = new NotificationsVO();
        requestVO.setOffset(String.valueOf(offset));
        requestVO.setLimit(String.valueOf(20));
        cloudService.request(1055, requestVO, loadMoreListener);
    }

    private void appendNotifications(NotificationsVO responseVO) {
        List<GcmPushData> data = responseVO.getData();

        // A null data list leaves the held list unchanged and unsorted. Otherwise every item is
        // added and the whole list is sorted again, so new items need not end up at the bottom.
        if (data != null) {
            notifications.addAll(data);
            notificationStore.sortPushData(notifications);
        }
    }

    private void handleLoadError(int statusCode) {
        // Event 52 is raised whatever updateEmptyState chose, so an empty list gets 54 and then
        // 52.
        updateEmptyState();

        onPageEvent(52, null);

        App.logError(tag, String.valueOf(statusCode));
    }

    private int nextOffset() {
        return offset + 20;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // NESTED
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private final BaseCallback loadListener = new BaseCallback() {
        @Override
        public void onSuccess(int reason, Object data) {
            // Only reason 1055 is handled. Clearing before appending keeps a refresh from
            // duplicating items. Any other reason leaves the list as it was and the refresh
            // spinner running.
            switch (reason) {
                case 1055:
                    NotificationsVO responseVO = (NotificationsVO) data;
                    clearNotifications();
                    appendNotifications(responseVO);
                    showList();

                    // Event 52 is raised again here even though showList has already raised it for
                    // a non-empty list.
                    if (!notifications.isEmpty()) {
                        NotificationActivity.this.onPageEvent(52, null);
                    }

                    hideRefreshing();
                    break;
            }
        }

        @Override
        public void onFailed(int bizId, int code, ApiException ex) {
            handleLoadError(code);

            hideRefreshing();
        }
    };

    private final BaseCallback loadMoreListener = new BaseCallback() {
        @Override
        public void onSuccess(int reason, Object data) {
            switch (reason) {
                case 1055:
                    NotificationsVO responseVO = (NotificationsVO) data;

                    appendNotifications(responseVO);

                    showList();

                    NotificationActivity.this.onPageEvent(52, null);
                    break;
            }
        }

        @Override
        public void onFailed(int bizId, int code, ApiException ex) {
            // Undoes the advance made in loadNextPage, for example 40 back to 20, so the next
            // end-of-list event requests the same page again.
            offset = offset - 20;

            handleLoadError(code);

            NotificationActivity.this.onPageEvent(52, null);
        }
    };
}
