/*
 * Lists redeem history for one of two tabs, chosen by the "type" argument, in a paged RecyclerView
 * fed by a RedeemHistoryPresenter. The presenter also acts as the item click listener and as the
 * paging source for PagingScrollListener. It reports results back as events, which onPageEvent
 * turns into list, empty and reach-end visibility. Events 405 and 407 append pages to the adapter,
 * 406 and 408 show the empty view, 1218 clears and reloads the current tab, and 175 extends a
 * ticket before opening a URL in the web page.
 */
package com.fe.calroro.ui.fragment;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.model.RedeemHistoryInfo;
import com.fe.calroro.model.RedeemHistoryVO;
import com.fe.calroro.presenter.RedeemHistoryPresenter;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.RedeemHistoryAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class FCoinAssetListFragment extends AppBaseFragment<RedeemHistoryPresenter> {
    private RecyclerView recyclerView;
    private RedeemHistoryAdapter adapter;
    private View footerView;
    private View emptyView;
    private View reachEndView;

    /**
     * 0 selects the first tab and 1 the second; any other value makes updateEmptyState load
     * nothing.
     */
    private int type;

    @Override
    public void initViews() {
        super.initViews();
        // getArguments() must be non-null here; a missing "type" key falls back to 0.
        type = getArguments().getInt("type",0);
        getPresenter().setCurrentTab(type);
    }

    @Override
    public void initDependencies() {
        super.initDependencies();

        setPresenter(new RedeemHistoryPresenter(this, null));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only when a presenter was set.
        if (null != getPresenter())
            getPresenter().onRefresh();
    }

    @Override
    public void bindData() {
        super.bindData();

        footerView = rootView.findViewById(R.id.footer);
        // The footer starts hidden, and nothing in this class shows it again.
        footerView.setVisibility(View.GONE);

        emptyView = rootView.findViewById(R.id.view_empty);
        reachEndView = rootView.findViewById(R.id.view_reach_end);
        // Both state views start hidden until the first load result arrives.
        setEmptyVisible(false);
        setReachEndVisible(false);

        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.recycler_view);
        adapter = new RedeemHistoryAdapter(
                R.layout.item_fcoin_history_list);
        // getPresenter() must already be non-null here, because the adapter and the scroll
        // listener both keep the presenter.
        adapter.setItemClickListener(getPresenter());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        PagingScrollListener scrollListener = new PagingScrollListener(llm,
                getPresenter());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // The presenter is initialized before updateEmptyState asks it to load the first page of
        // the chosen tab.
        getPresenter().initialize();

        updateEmptyState();
    }

    @Override
    public void onEventReceived(int dataUpdateEvent, int requestID, Object data,
                                String tag) {
        super.onEventReceived(dataUpdateEvent, requestID, data, tag);
        onPageEvent(dataUpdateEvent, data);
    }

    @Override
    public void onPageEvent(int dataUpdateEvent, Object data) {
        switch (dataUpdateEvent) {
            case 405:
                // Null data or an empty history list leaves all views unchanged.
                if (null != data) {
                    RedeemHistoryInfo redeemHistoryInfo = (RedeemHistoryInfo) data;
                    if (null == redeemHistoryInfo || redeemHistoryInfo.getHistories().isEmpty()) {
                        break;
                    }
                    setListVisible(true);
                    setEmptyVisible(false);
                    setReachEndVisible(false);
                    List<RedeemHistoryVO> infos = redeemHistoryInfo.getHistories();
                    // Pages are appended, not replaced; only initStatePanel clears the adapter.
                    adapter.addAll(infos);
                    adapter.notifyDataSetChanged();

                }
                break;
            case 406:
                setListVisible(false);
                setReachEndVisible(false);
                setEmptyVisible(true);
                break;
            case 407: {
                    RedeemHistoryInfo redeemHistoryInfo = (RedeemHistoryInfo) data;
                    // Unlike 405, a null or empty page here shows the reach-end view instead of
                    // leaving the views as they are.
                    if (null == redeemHistoryInfo || redeemHistoryInfo.getHistories().isEmpty()) {
                        setReachEndVisible(true);
                        break;
                    }
                    setListVisible(true);
                    setEmptyVisible(false);
                    setReachEndVisible(false);
                    List<RedeemHistoryVO> infos = redeemHistoryInfo.getHistories();
                    // When the info reports isReachEnd, one extra VO flagged with
                    // setReachEnd(true) is added after the real items. A page of 10 histories at
                    // the end therefore appends 11 items to the adapter.
                    if (redeemHistoryInfo.isReachEnd()) {
                        RedeemHistoryVO vo = new RedeemHistoryVO();
                        vo.setReachEnd(true);
                        infos.add(vo);
                    }
                    adapter.addAll(infos);
                    adapter.notifyDataSetChanged();
                break;
            }
            case 408:
                setListVisible(false);
                setReachEndVisible(false);
                setEmptyVisible(true);

                break;

            case 1218:
                // The presenter is reset and the adapter cleared first, so the reload starts from
                // an empty list.
                initStatePanel();
                updateEmptyState();
                break;

            case 175: {
                String url = (String) data;
                // A null or empty URL is dropped without opening anything.
                if (!TextUtils.isEmpty(url)) {
                    new TicketExtender(getContext(), new TicketRefreshListener(getContext()) {
                        @Override
                        public void onSuccess() {
                            // Both outcomes open the page, so a skipped extension does not block
                            // it.
                            openWebPage(url);
                        }

                        @Override
                        public void onSkip() {
                            openWebPage(url);
                        }
                    }).requestExtend(13);
                }
                break;
            }

            default:
                super.onPageEvent(dataUpdateEvent, data);
                break;
        }
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fcoin_history_list;
    }

    // /////////////////////////////////////
    // UI ACTION
    // /////////////////////////////////////
    private void updateEmptyState() {
        if (null != getPresenter()) {
            if (type == 0) {
                getPresenter().loadFirstTab();
            } else if (1 == type){
                getPresenter().loadSecondTab();
            }

        }
    }

    /**
     * 重置查詢狀態並清空清單。
     */
    private void initStatePanel() {
        // With no presenter, nothing is reset and the adapter is left untouched.
        if (null != getPresenter()) {
            getPresenter().reset();
            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setListVisible(boolean isVisible) {
        final int VISIBLE = isVisible ? View.VISIBLE : View.GONE;
        // Each visibility setter does nothing before bindData has found its view. It calls
        // setVisibility only when the state actually changes.
        if (null != recyclerView) {
            if (recyclerView.getVisibility() != VISIBLE) {
                recyclerView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 設定顯示清單為空的狀態
     * @param isVisible true:顯示空狀態 false:不顯示空狀態
     */
    private void setEmptyVisible(boolean isVisible) {
        final int VISIBLE = isVisible ? View.VISIBLE : View.GONE;
        if (null != emptyView) {
            if (emptyView.getVisibility() != VISIBLE) {
                emptyView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 設定顯示清單到底的狀態
     * @param isVisible true:顯示到底狀態 false:不顯示到底狀態
     */
    private void setReachEndVisible(boolean isVisible) {
        final int VISIBLE = isVisible ? View.VISIBLE : View.GONE;
        if (null != reachEndView) {
            if (reachEndView.getVisibility() != VISIBLE) {
                reachEndView.setVisibility(VISIBLE);
            }
        }
    }

    private void openWebPage(String url) {
        // The page title is always the porder_detail string, whatever the URL.
        String title = getContext().getString(R.string.porder_detail);
        Intent i = ActivityFactory.getLaunchIntent(getContext(),
                ActivityFactory.Target.Web);
        i.putExtra("com.fe.calroro.pagename", title);
        i.putExtra("com.fe.calroro.weburl", url);
        startActivity(i);
    }

}
