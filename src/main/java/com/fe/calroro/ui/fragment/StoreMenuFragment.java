/*
 * Shows a list of stores and the content of one chosen store, with a search field and a
 * speech-search button above them. A refresh is queued when no stores are cached, or when the
 * member number no longer matches the selected store's sid. It runs through the CheckoutListener
 * taken from a StoreShowRoomActivity. A 106 response carries the stores: they are cached and
 * bound, and the default store's sid is then loaded. A 142 response carries that store's content
 * for StoreInfoHolder, while 107 and 143 mark failures and can show the empty panel. Cached data
 * is rebound after the view is rebuilt.
 */
package com.fe.calroro.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.StoreInfoData;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.provider.CheckoutListener;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.RealSearchActivity;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.ui.activity.StoreShowRoomActivity;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.customview.EmptyView;
import com.fe.calroro.ui.viewholder.StoreInfoHolder;
import com.fe.calroro.ui.viewholder.StoresHolder;
import com.fe.calroro.ui.viewholder.StoreSwitcherViewHolder;
import com.fe.calroro.util.StoreUtils;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class StoreMenuFragment extends BaseShortcutBarFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
    /**
     * Handed to setSelectedShortcut in bindData.
     */
    private final int menuType = 1;

    /**
     * A null value means no stores are loaded; isStoresEmpty tests this, and clearSelection sets
     * it back to null to force a reload.
     */
    private StoresData storesData;
    private StoreInfoData storeInfo;
    /**
     * Only set when the user picks a non-exclusive store; the default store loaded after a 106
     * response does not set it.
     */
    private StoresData.Stores selectedStore;

    private StoresHolder storesHolder;
    private StoreInfoHolder storeInfoHolder;
    /**
     * Stays null unless the host is a StoreShowRoomActivity, and then refresh and loadStore do
     * nothing.
     */
    private CheckoutListener storeProvider;

    private TextView searchInput;
    private ImageView speechButton;

    private EmptyView emptyView;

    private final ProductHelper bundleBuilder = new ProductHelper();

    private final BaseRecyclerAdapter.OnItemClickListener<StoresData.Stores> storesClickListener = new BaseRecyclerAdapter.OnItemClickListener<StoresData.Stores>()
    {
        @Override public void onItemClick(StoresData.Stores data) { onStoreSelected(data); }
    };

    private final BaseRecyclerAdapter.OnItemClickListener<CmsItemVO> cmsClickListener = new BaseRecyclerAdapter.OnItemClickListener<CmsItemVO>()
    {
        @Override public void onItemClick(CmsItemVO data) { onCmsItemSelected(data); }
    };

    private final View.OnClickListener emptyClickListener = new View.OnClickListener()
    {
        @Override public void onClick(View v) { scheduleRefresh(); }
    };

    /**
     * Registered in initDependencies and removed in onDestroy; only theme clicks are acted on.
     */
    private StoreSwitcherViewHolder.StoreSwitcherListener themeListener = new StoreSwitcherViewHolder.StoreSwitcherListener()
    {
        @Override public void onItemClick(CmsItemVO item) { }
        @Override public void onThemeClick(ThemeVO theme) { onThemeSelected(theme); }
        @Override public void onClose() { }
    };

    /**
     * A single shared instance, so scheduleRefresh can cancel a pending post before posting again.
     */
    private final Runnable refreshRunnable = new Runnable() { @Override public void run() { refresh(); } };

    /**
     * Reloads in two cases: when nothing is cached, or when the member number differs from the
     * selected store's sid. For example, a selected sid of 5 with member number 7 drops the cache
     * and queues a refresh. With no selected store, a changed member number triggers nothing.
     */
    @Override public void onStart()
    {
        super.onStart();
        onEvent(1202, null);
        if (isStoresEmpty())
        {
            scheduleRefresh();
        }
        else
        {
            long memberId = UserInfoManager.getInstance().getMemberNo();
            boolean idChanged = (selectedStore != null) && (memberId != storeSid(selectedStore));
            if (idChanged)
            {
                clearSelection();
                scheduleRefresh();
            }
        }
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();
        // The holders are created again in bindData, so they are released and nulled here; a
        // response that arrives after this leaves them unbound.
        storesHolder.recycle();
        storeInfoHolder.recycle();
        storesHolder = null;
        storeInfoHolder = null;
    }

    @Override public void onDestroy()
    {
        super.onDestroy();
        removeStoreSwitcherListener(themeListener);
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.search_input:
                onTextClick();
                break;

            case R.id.speech:
                onSpeechClick();
                break;
        }
    }

    @Override public void onRefresh()
    {
        refresh();
    }

    /**
     * Runs on each new view: it builds fresh holders over rootView and attaches every click
     * listener.
     */
    @Override public void bindData()
    {
        super.bindData();
        setHeaderVisible(false);
        setOnRefreshListener(this);

        emptyView = (EmptyView) rootView.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(emptyClickListener);

        storesHolder = new StoresHolder(rootView, storesClickListener);
        storeInfoHolder = new StoreInfoHolder(rootView, cmsClickListener);

        searchInput = (TextView) rootView.findViewById(R.id.search_input);
        speechButton = (ImageView) rootView.findViewById(R.id.speech);

        setSelectedShortcut(menuType);

        searchInput.setOnClickListener(this);
        speechButton.setOnClickListener(this);
    }

    /**
     * The store provider is only available from a StoreShowRoomActivity; the theme listener is
     * registered for any host.
     */
    @Override public void initDependencies()
    {
        super.initDependencies();
        FragmentActivity activity = getActivity();
        if (activity instanceof StoreShowRoomActivity)
        {
            storeProvider = ((StoreShowRoomActivity)activity).getRuleProvider();
        }
        addStoreSwitcherListener(themeListener);
    }

    /**
     * Results are cached even when the holders are null after onDestroyView, so restoreViews can
     * bind them later.
     */
    @Override public void onResponse(int code, int extraCode, Object object, String data)
    {
        switch (code)
        {
            case 106:

                storesData = (StoresData) object;
                if (storesHolder != null) { storesHolder.bind(storesData); }
                onEvent(52, null);

                // A null default store shows the empty panel; otherwise its sid is loaded, and the
                // result comes back as 142 or 143.
                StoresData.Stores firstStore = findFirstStore(storesData);
                if (firstStore == null)
                {
                    initStatePanel();
                }
                else
                {
                    loadStore(firstStore.getSid());
                }
                break;

            case 107:
                onEvent(144, null);
                onEvent(52, null);

                // Event 54 is raised only when this failure leaves no store list cached.
                if (isStoresEmpty())
                {
                    onEvent(54, null);
                }
                break;

            case 142:

                onEvent(144, null);
                onEvent(52, null);

                storeInfo = (StoreInfoData) object;
                // stopRefreshing touches storeInfoHolder, so it runs only while the view exists.
                if (storeInfoHolder != null)
                {
                    storeInfoHolder.bind(storeInfo);
                    stopRefreshing();
                }
                break;

            case 143:

                onEvent(144, null);
                onEvent(52, null);

                initStatePanel();
                break;

            default:
                super.onResponse(code, extraCode, object, data);
                break;
        }
    }

    /**
     * Event 51 is dropped while a refresh is running, so refresh and loadStore do not raise it
     * again during a swipe refresh. Every other code goes to the base class.
     */
    @Override public void onEvent(int code, Object message)
    {
        switch (code)
        {
            case 51:
                if (isRefreshing()) { break; }
                // falls through when no refresh is running

            default:
                super.onEvent(code, message);
                break;
        }
    }

    /**
     * Hides the primary menu item.
     */
    @Override public boolean onPrimaryMenuItem(MenuItem item) { item.setVisible(false); return false; }
    @Override public boolean onSecondaryMenuItem(MenuItem item) { return false; }

    /**
     * At the root, sends event 10 to a BaseFragmentActivity host and consumes the back press;
     * otherwise returns false so default back handling runs.
     */
    @Override public boolean onBackPressed()
    {
        if (isRootFragment())
        {
            if (getActivity() instanceof BaseFragmentActivity)
            {
                ((BaseFragmentActivity) getActivity()).handleFragmentEvent(10, null, false);
            }
            return true;
        }
        return false;
    }

    @Override protected void onReload() { scheduleRefresh(); }

    /**
     * Rebinds cached data into the holders, so bindData must already have created them.
     */
    @Override protected void restoreViews()
    {
        super.restoreViews();
        if (storesData != null) { storesHolder.bind(storesData); }
        if (storeInfo != null) { storeInfoHolder.bind(storeInfo); }
    }

    @Override protected int getLayoutId() { return R.layout.fragment_store_menu; }

    /**
     * Raises event 51 and then calls the provider; with no provider nothing happens, and event 51
     * is not raised either.
     */
    private void refresh()
    {
        if (storeProvider != null)
        {
            onEvent(51, null);
            storeProvider.onCancel();
        }
    }

    private void loadStore(long sid)
    {
        if (storeProvider != null)
        {
            onEvent(51, null);
            storeProvider.onItemRemoved(sid);
        }
    }

    private void onTextClick()
    {
        RealSearchActivity.start(getContext());
    }

    private void onSpeechClick()
    {
        Bundle bundle = new Bundle();
        bundle.putString("action", getString(R.string.home_search_action_id));
        TrackingManager.getInstance().logEvent(BaseTracker.Event.HomePromotionClick.toString(), bundle);

        RealSearchActivity.startWithSpeech(getContext(), true);
    }

    /**
     * Compares the theme sid with the selected store's sid cast to int, where no selection counts
     * as 0. For example, a theme sid of 3 with nothing selected clears the cache, and only the
     * next onStart reloads it.
     */
    private void onThemeSelected(ThemeVO data)
    {
        boolean themeChanged = data.getSid() != (int) storeSid(selectedStore);
        if (themeChanged)
        {
            clearSelection();
        }
    }

    /**
     * Tapping the store that is already selected does nothing. An exclusive store opens its URL in
     * a web view and leaves the selection as it was; an empty URL is only logged. Any other store
     * becomes the selection and its sid is written as the member number, so the check in onStart
     * stays false. The menu is then redrawn and the store's content is loaded.
     */
    private void onStoreSelected(StoresData.Stores store)
    {
        boolean isNotCurrent = !store.equals(selectedStore);
        if (isNotCurrent)
        {
            if (store.isExclusive())
            {
                String url = store.getUrl();
                if (TextUtils.isEmpty(url)) { showNoUrlError(store.getStoreName()); }
                else
                {
                    String title = store.getStoreName();
                    WebviewActivity.startWebview(getContext(), url, title);
                }
            }
            else
            {
                selectedStore = store;

                long sid = store.getSid();
                UserInfoManager.getInstance().setMemberNo(sid);
                storesHolder.refreshMenu();
                loadStore(sid);
            }
        }
    }

    private void onCmsItemSelected(CmsItemVO item)
    {
        // The URL is normalised before the empty check, so a URL that ends up empty after
        // normalisation is logged instead of opened.
        String url = UrlUtil.normalizeHttps(item.getUrl());
        if (TextUtils.isEmpty(url))
        {
            showNoUrlError(item.getDescription());
        }
        else
        {
            String title = item.getDescription();
            Bundle bundle = bundleBuilder.buildUrlBundle(url, title);
            showHelperBundle(bundle);
        }
    }

    private void logError(String content)
    {
        Bundle bundle = new Bundle();
        bundle.putString("action", "open_error");
        bundle.putString("content", content);
        TrackingManager.getInstance().logEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
    }

    /**
     * Only logs a tracking event; nothing is shown to the user.
     */
    private void showNoUrlError(String error)
    {
        logError(error + " No more url to open with.");
    }

    private void initStatePanel()
    {
        // Returns early once the view is gone. The recycler is set INVISIBLE rather than GONE, so
        // it keeps its layout space under the empty view.
        if (storeInfoHolder == null) { return; }
        emptyView.show();
        storeInfoHolder.setRecyclerVisibility(View.INVISIBLE);
    }

    /**
     * Undoes initStatePanel.
     */
    private void stopRefreshing()
    {
        if (emptyView.isShowing()) { emptyView.hide(); }
        storeInfoHolder.setRecyclerVisibility(View.VISIBLE);
    }

    /**
     * Debounces refreshes: three calls 50 ms apart give one refresh 200 ms after the last call.
     */
    private void scheduleRefresh()
    {
        getMessageHandler().removeCallbacks(refreshRunnable);
        getMessageHandler().postDelayed(refreshRunnable, 200);
    }

    private void clearSelection()
    {
        storesData = null;
        selectedStore = null;
    }

    private boolean isStoresEmpty() { return storesData == null; }
    /**
     * A null store gives 0.
     */
    private long storeSid(StoresData.Stores store) { return (store != null) ? store.getSid() : 0L; }
    /**
     * May return null, and the 106 branch handles that.
     */
    private StoresData.Stores findFirstStore(StoresData data) { return StoreUtils.findDefaultStore(data.getStoresList()); }
}
