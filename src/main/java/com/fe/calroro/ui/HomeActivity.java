/*
 * Home screen that loads several content feeds, turns them into one list of typed Bundles and
 * hands that list to a RecyclerView adapter. loadProviders fires numbered queries on a
 * HomeQueryManager; each result arrives in providerCallback, is stored in a field by a show*
 * method, and then refreshBundles rebuilds the whole list from every stored field.
 * checkProvidersAndRender runs after each result or error and dismisses the loading UI only once
 * the loader has no ongoing queries. Clicks on list rows are routed by view tags to tracking
 * events and then to product, CMS, web or bottom-sheet pages. onStart reloads only when at least
 * five minutes have passed since the last onStop.
 */
package com.fe.calroro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ec.essential.analysis.BaseTracker;
import com.ec.essential.provider.DataCallback;
import com.fe.calroro.App;
import com.fe.calroro.Constant;
import com.fe.calroro.api.data.AppConfigVO;
import com.fe.calroro.helper.HomeQueryManager;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.HomeChannel;
import com.fe.calroro.model.HomeTemplate;
import com.fe.calroro.model.Products;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.provider.VenRassTrackingProvider;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.activity.StoreShowRoomActivity;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.HomePanelAdapter;
import com.fe.calroro.ui.customview.RunningProgressDialog;
import com.fe.calroro.ui.customview.TabTableRow;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.BottomSheetWebViewHolder;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.util.ConfigManager;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.util.LocationHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that builds the home feed. Views are bound in onCreate before onReset runs, because
 * onReset looks up the list, tab row and refresh panel.
 */
@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();

    // ======================================
    // UI Components
    @BindView(R.id.leftMenu) View leftMenu;
    private NavigationViewHolder tabRowHolder;
    private BottomSheetWebViewHolder webViewHolder;
    private BottomSheetDialog bottomSheet;
    // ======================================

    // ======================================
    // Data Binding
    private Unbinder unbinder;
    // ======================================

    // ======================================
    // Adapter
    private HomePanelAdapter adapter;
    // ======================================

    // ======================================
    // Data Loaders and Refresh Controller
    private HomeQueryManager dataLoader;
    /**
     * Smallest number of personal recommendation products needed before that section is shown;
     * with 2 results the section is skipped and the previous one stays.
     */
    private final int minCount = 3;
    /**
     * Reload threshold used in onStart: 1000 * 60 * 5 = 300000 ms, so a return within five minutes
     * of onStop keeps the current list without querying again.
     */
    private final long refreshIntervalMillis = 1000 * 60 * 5;
    // ======================================

    // ======================================
    // Data Belongs to Default
    private List<CmsItemVO> bannerItems;
    /**
     * Shortcut and promo lists are only replaced by non-empty results, so an empty response keeps
     * the last list on screen.
     */
    private List<CmsItemVO> shortcutItems;
    private List<CmsItemVO> promoEventItems;

    /**
     * All template lists start as empty ApiLists rather than null so collectTemplates can call
     * isEmpty on them directly; a section absent from a response simply contributes nothing.
     */
    private ApiList<HomeTemplate> keywordTemplates = new ApiList<>();
    private ApiList<HomeTemplate> searchTemplates = new ApiList<>();
    private ApiList<HomeTemplate> recommendTemplates = new ApiList<>();
    private ApiList<HomeTemplate> themeTemplates = new ApiList<>();
    private ApiList<HomeTemplate> channelTemplates = new ApiList<>();
    private ApiList<HomeTemplate> personalTemplates = new ApiList<>();

    /**
     * Single shared list that refreshBundles clears and refills on every update; the adapter is
     * given this same instance each time.
     */
    private final List<Bundle> homeDataBundles = new ArrayList<>();
    // ======================================

    // ======================================
    // Remote Config
    private List<String> remoteConfigKeys
            = Arrays.asList(new String[]{
            "hide_promo",
            "valid_domains"
    });
    // ======================================

    // ======================================
    // Asset
    private Handler handler = new Handler();

    /**
     * Receives the remote config values fetched in uploadTrackingList.
     */
    private AppConfigManager configStore = AppConfigManager.getInstance();

    private ConfigManager remoteConfigSync = ConfigManager.getInstance();

    /**
     * Started in onCreate, and its second service is started in onStart and stopped in onStop so
     * it runs only while the screen is visible.
     */
    private LocationHelper lifecycleTracker = new LocationHelper();

    /**
     * Valid items per section, keyed by the section title or, when the title is empty, by the
     * template source; itemClickListener reads the same key from the clicked view's tag to find
     * the sibling items to pass to the detail page.
     */
    private Map<String, List<?>> productsByKeyword = new HashMap<>();
    private ProductHelper productFilter = new ProductHelper();

    /**
     * Time of the last onStop. Starting at 0 makes the first onStart always reload, since the
     * current time minus 0 is far above the five-minute threshold.
     */
    private long lastStopTime = 0;
    // ======================================

    @Override
    protected String getScreenName() {
        return "首頁";
    }

    /**
     * Tracks a UI-operation click with the search action id, then opens the search screen.
     */
    @OnClick
    public void onClickSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("content", getString(R.string.home_search_action_id));
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), bundle);
        startActivityOf(RealSearchActivity.class);
    }

    /**
     * Same tracking as search but with the speech action id, then opens search with speech input
     * started.
     */
    @OnClick
    public void onClickSpeech() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("content", getString(R.string.home_speech_action_id));
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), bundle);
        RealSearchActivity.startWithSpeech(this, true);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        // Clears the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        lifecycleTracker.start(this);
        // Must follow ButterKnife.bind and setContentView handling in the base class, since it
        // wires views found by id.
        onReset();
        KeywordTrainer.getInstance().onAppCreate();

        // A non-empty referrer extra is forwarded to the screen-launch tracker as campaign data;
        // an absent or empty one is ignored.
        String campaignData = getIntent().getStringExtra("referrer");
        if (!TextUtils.isEmpty(campaignData)) {
            App.logDebug(TAG, "onCreate(); campaignData: " + campaignData);
            TrackerHelper.trackScreenLaunch(getScreenName(), campaignData);
        }

        // Page-load event carries the page type and a nested bundle holding the current page name.
        Bundle event_data = new Bundle();
        Bundle page_bundle = new Bundle();
        page_bundle.putString("currentPage", getString(R.string.page_home));
        event_data.putString("type", VenRassTrackingProvider.PAGE_TYPE.P.getType());
        event_data.putBundle("bundle", page_bundle);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), event_data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the badge refresh broadcast is only
        // handled while the activity is started.
        registerReceiver(refreshReceiver, new IntentFilter("com.fe.calroro.tabActivityReceiver"));
        resumeLifecycle();
        // Example: stopped at t and restarted at t + 120000 ms gives 120000 < 300000, so no
        // reload; restarted at t + 400000 ms reloads with a loading indicator and a debounced
        // query.
        if (refreshIntervalMillis <= System.currentTimeMillis() - lastStopTime) {
            showLoadingIfNetwork();
            scheduleLoad();
        }
        lifecycleTracker.startService2();
        // Fetches the remote config keys on every start, independent of whether the feed reloads.
        uploadTrackingList();
    }

    @Override
    protected boolean shouldFinishOnBack() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; both handlers remove their extras after reading so the same link
        // is not opened again when the user comes back.
        handleDynamicLink();
        handleNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart; the stop time recorded next drives the reload
        // check in onStart.
        unregisterReceiver(refreshReceiver);
        lastStopTime = System.currentTimeMillis();
        lifecycleTracker.stopService2();
        if (adapter != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerCartObserver in onReset.
        tabRowHolder.unregisterCartObserver();
        unbinder.unbind();
        unbinder = null;
        if (dataLoader != null) {
            // dataLoader is created lazily in loadProviders, so it can still be null if no load
            // ever ran.
            dataLoader.release();
        }
        if (webViewHolder != null) {
            webViewHolder.release();
        }
        KeywordTrainer.getInstance().onAppDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The close button inside the bottom-sheet web view sends its click here because
            // bindViews sets this activity as the holder's click listener.
            case R.id.close:
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
                break;
        }
    }

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to broadcasts carrying the new-version extra; any other intent on this
            // action is ignored.
            if (intent.hasExtra(Constant.BROADCAST_RECEIVER.ACTION_REFRESH_NEW_VERSION.name())) {
                tabRowHolder.refreshNoticeBadge();
            }
        }
    };

    @Override
    protected String getDefaultScreenName() {
        return "home";
    }

    @Override
    protected void onPostStart() {
        TicketExtender extender = new TicketExtender(getActivity(), new TicketRefreshListener(getActivity()));
        // Runs after start, asking a ticket extender bound to a refresh listener to extend with an
        // argument of 5.
        extender.requestExtend(5);
    }

    private void uploadTrackingList() {
        // Reads the two requested keys from the loaded map; Map.get returns null for any key
        // missing from the result, and that null is passed on as is.
        ConfigManager.RemoteConfigCallback remoteConfigCallback = new ConfigManager.RemoteConfigCallback() {
            @Override
            public void onConfigLoaded(Map<String, String> config) {
                String hide_promo = config.get("hide_promo");
                configStore.syncPeriods(hide_promo);
                String valid_domains = config.get("valid_domains");
                configStore.syncEventConfig(valid_domains);
            }

            @Override
            public void onConfigError(Exception e) {
                // Failures are only logged; the previously stored config values stay in place.
                App.logError(TAG, "syncRemoteConfig() " + e.getMessage());
            }
        };

        remoteConfigSync.syncRemoteConfig(remoteConfigKeys, remoteConfigCallback, HomeActivity.this);
    }
	
	/**
	 * Order matters: the refresh panel and adapter are set up first, then the bottom sheet, and
	 * finally the tab row with the home tab (index 0) selected and its cart observer registered.
	 */
	private void onReset() {
        bindStatePanel();
        initViews();
        bindViews();
        tabRowHolder = new NavigationViewHolder(findViewById(R.id.tabRow));
        tabRowHolder.setSelectedIndex(0);
        tabRowHolder.registerCartObserver();
        tabRowHolder.setNavListener(tabSelectListener);
    }

    private void initViews() {
        // The adapter receives the three click listeners, so every row in the list reports clicks
        // back into this activity.
        adapter = new HomePanelAdapter(getContext(), itemClickListener, cmsItemCallback, moreClickListener);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.item_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Fixed size tells RecyclerView that adapter changes do not alter the list view's own
        // size, letting it skip a relayout of the parent.
        recyclerView.setHasFixedSize(true);
    }

    private void bindViews() {
        // The sheet and its web view are created once and reused by openSpecPage, which only loads
        // a new URL and shows the sheet.
        bottomSheet = new BottomSheetDialog(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.component_webview, null, false);
        webViewHolder = new BottomSheetWebViewHolder(view);
        webViewHolder.setClickListener(this);
        webViewHolder.setUrlListener(webViewCallback);
        bottomSheet.setContentView(webViewHolder.getView());
    }

    /**
     * Navigation for the tab row, using the launch flags supplied by ActivityFactory instead of
     * the base startActivityOf.
     */
    private void startActivityOf2(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(ActivityFactory.getLaunchFlags());
        startActivity(intent);
    }

    /**
     * A URL chosen inside the bottom-sheet web view is handed to openDeepLink.
     */
    private final BottomSheetWebViewHolder.UrlSelectListener webViewCallback = new BottomSheetWebViewHolder.UrlSelectListener() {
        @Override
        public void onUrlSelected(String url) {
            openDeepLink(url);
        }
    };

    /**
     * Banner clicks from the adapter go to onBannerClick for tracking and opening.
     */
    private BaseRecyclerAdapter.OnItemClickListener<CmsItemVO> cmsItemCallback = new BaseRecyclerAdapter.OnItemClickListener<CmsItemVO>() {
        @Override
        public void onItemClick(CmsItemVO item) {
            onBannerClick(item);
        }
    };

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter stores the look-more URL as the plain view tag and the caption under the
            // imgMore key; either may be absent and then stays an empty string, which openUrl
            // reports as an open error.
            String url = "";
            if (view.getTag() != null) {
                url = (String) view.getTag();
            }
            String caption = "";
            if (view.getTag(R.id.imgMore) != null) {
                caption = (String) view.getTag(R.id.imgMore);
            }
            App.logVerbose(TAG, "click look more:" + url);
            openUrl(caption, url);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Branches on which tag the clicked view carries: a plain tag (product or CMS item), a
            // keyword tag, a shortcut or promo tag, or a product-image tag. The first matching
            // branch wins, so a view with a plain tag never reaches the later branches.
            String source = null;
            String actionId = null;
            String label = null;

            if (view.getTag() != null) {
                Object tag = view.getTag();
                if (tag instanceof Products) {
                    Products product = (Products) tag;
                    // The section key stored under tvName is the same key appendProductBundles
                    // used in productsByKeyword, so the lookup finds the list shown in that
                    // section.
                    source = (String) view.getTag(R.id.tvName);
                    App.logVerbose(TAG, "click on product:" + product.getName() + ", source:" + source);
                    actionId = getString(R.string.home_recommend_action_id, source);
                    label = product.getPid() + "_" + product.getProductName();
                    ArrayList<Products> products = new ArrayList<>();
                    if (productsByKeyword.containsKey(source)) {
                        ArrayList<Products> collection = (ArrayList<Products>) productsByKeyword.get(source);
                        // The section's items are reordered around the clicked pid before being
                        // passed on; if the key is missing an empty list is passed.
                        products = productFilter.sortByKey(collection, product.getPid());
                    }
                    onProductClick(product, products, source);
                } else if (tag instanceof CmsItemVO) {
                    CmsItemVO item = (CmsItemVO) tag;
                    source = (String) view.getTag(R.id.tvName);
                    App.logVerbose(TAG, "click on product:" + item.getItemName() + ", source:" + source);
                    actionId = getString(R.string.home_recommend_action_id, source);
                    label = item.getPid() + "_" + item.getItemName();
                    ArrayList<CmsItemVO> items = new ArrayList<>();
                    if (productsByKeyword.containsKey(source)) {
                        ArrayList<CmsItemVO> collection = (ArrayList<CmsItemVO>) productsByKeyword.get(source);
                        // CMS items are reordered by their URL rather than by pid.
                        items = productFilter.sortByKey(collection, item.getUrl());
                    }
                    onCmsItemClick(item, items, source);
                }

                // Tracked only when both the action id and label were built, which happens only
                // for Products or CmsItemVO tags.
                if (!TextUtils.isEmpty(actionId) && !TextUtils.isEmpty(label)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", actionId);
                    bundle.putString("content", label);
                    TrackingManager.getInstance().trackEvent(BaseTracker.Event.HomePromotionClick.toString(), bundle);
                }

            } else if (view.getTag(R.id.keyword_tag_button) != null) {
                // A suggested keyword re-runs query 0 with the keyword as an argument and shows
                // the loading indicator; the result comes back through providerCallback like any
                // other feed update.
                String keyword = (String) view.getTag(R.id.keyword_tag_button);
                App.logDebug(TAG, " suggested keyword click:" + keyword);
                Bundle bundle = new Bundle();
                bundle.putString("query_keyword", keyword);
                dataLoader.queryDataWithArgs(0, bundle);
                showLoadingIfNetwork();

                Bundle analysisData = new Bundle();// HomePromotion : keyword
                analysisData.putString("action", "click");
                final String actionContent = getString(R.string.home_keyword_search, keyword);
                analysisData.putString("content", actionContent);
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.HomePromotionClick.toString(), analysisData);
                // Returns early so the keyword click is tracked only with its own event above.
                return;

            } else if (view.getTag(R.id.shortcut_img) != null || view.getTag(R.id.promo_event_img) != null) {
                // When both tags are set, the shortcut tag takes precedence over the promo tag,
                // and the action case label follows the same choice.
                Object item = view.getTag(R.id.shortcut_img) != null ? view.getTag(R.id.shortcut_img) : view.getTag(R.id.promo_event_img);
                String actionCase = view.getTag(R.id.shortcut_img) != null ?
                        getString(R.string.home_short_cut) : getString(R.string.home_event_promotion);

                if (item instanceof CmsItemVO) {
                    CmsItemVO tx = (CmsItemVO) item;
                    // The item's index is sent as the click position inside the link bundle built
                    // for tracking.
                    String position = String.valueOf(tx.getIndex());
                    String url = tx.getUrl();
                    String description = tx.getDescription();
                    String actionContent = getString(R.string.home_short_cut_and_promotion_click_label, description, url);
                    String actionType = getString(R.string.home_short_cut_and_promotion);
                    String pageName = getString(R.string.page_home);
                    Bundle clickBundle = TrackerHelper.buildLinkBundle(pageName, actionCase, position, url, description);
                    Bundle analysisData = new Bundle();
                    analysisData.putString("action", "click");
                    analysisData.putString("content", actionContent);
                    analysisData.putString("type", actionType);
                    analysisData.putBundle("bundle", clickBundle);
                    TrackingManager.getInstance().trackEvent(BaseTracker.Event.HomePromotionClick.toString(), analysisData);

                    App.logDebug(TAG, " deepLink content: " + actionContent);
                    // Shortcut and promo items open their URL through the web bundle path, using
                    // the description as the page title.
                    Bundle bundle = getProductHelper().buildWebBundle(url, null, null, description);
                    dispatchBundle(bundle);
                }
            } else if (view.getTag(R.id.product_image) != null){
                // Product-image clicks open the item's spec page in the bottom sheet instead of
                // navigating away.
                if (view.getTag(R.id.product_image) instanceof CmsItemVO) {
                    CmsItemVO item = (CmsItemVO) view.getTag(R.id.product_image);
                    source = (String) view.getTag(R.id.product_name);
                    App.logVerbose(TAG, "click on product:" + item.getItemName() + ", source:" + source);
                    actionId = getString(R.string.home_recommend_action_id, source);
                    label = item.getPid() + "_" + item.getItemName();
                    openSpecPage(item);
                }

                if (!TextUtils.isEmpty(actionId) && !TextUtils.isEmpty(label)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", actionId);
                    bundle.putString("content", label);
                    TrackingManager.getInstance().trackEvent(BaseTracker.Event.HomePromotionClick.toString(), bundle);
                }
            }
        }
    };

    private TabTableRow.TabListener tabSelectListener = new TabTableRow.TabListener(){
        @Override
        public void navigateTo(Class<?> cls) {
            String actionLabel = "";
            // Maps the target activity to its tracking label; StoreShowRoomActivity reuses the
            // classification label, and any other class is tracked with an empty label.
            if (cls == ClassificationActivity.class) {
                actionLabel = getString(R.string.navi_tab_classification_action_id);
            }
            else if (cls == MemberActivity.class) {
                actionLabel = getString(R.string.navi_tab_member_center_action_id);
            }
            else if (cls == OrderFlowControlActivity.class) {
                actionLabel = getString(R.string.navi_tab_cart_action_id);
            }
            else if (cls == MoreActivity.class) {
                actionLabel = getString(R.string.navi_tab_setting_action_id);
            }
            else if (cls == StoreShowRoomActivity.class) {
                actionLabel = getString(R.string.navi_tab_classification_action_id);
            }
            Bundle bundle = new Bundle();
            bundle.putString("action", "click");
            bundle.putString("content", getString(R.string.home_navigation_bar_action_id,actionLabel));
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), bundle);
            // Tracking is sent before the tab's activity is started.
            startActivityOf2(cls);
        }
    };

    private void bindStatePanel() {
        // Pull-to-refresh empties the bundle list, schedules a debounced reload and shows a
        // full-screen loading dialog until checkProvidersAndRender sees all queries done.
        final SwipeRefreshLayout.OnRefreshListener listener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                clearBundles();
                scheduleLoad();
                showLoadingWithStyle(getString(R.string.text_loading), true, RunningProgressDialog.Style.FullScreen);
            }
        };

        setOnRefreshListener(listener);
        setRefreshColors(new int[]{
                R.color.progress1,
                R.color.progress2,
                R.color.progress3,
                R.color.progress4
        });
    }

    /**
     * Skips the load when the activity is already finishing, since the delayed post may fire after
     * the user left.
     */
    private Runnable loadProvidersRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                loadProviders();
            }
        }
    };

    private void scheduleLoad() {
        // Removing the pending runnable first debounces loads: several calls within 200 ms
        // collapse into one loadProviders run.
        handler.removeCallbacks(loadProvidersRunnable);
        handler.postDelayed(loadProvidersRunnable, 200);
    }

    private void loadProviders() {
        // Created on first use and reused afterwards, so the callback is registered only once.
        if (dataLoader == null) {
            dataLoader = new HomeQueryManager(getContext());
            dataLoader.addListener(providerCallback);
        }
        // Each code returns through providerCallback.onData: 6 shortcuts, 7 promo events, 1
        // keyword suggestions, 0 search results, 2 banners, 8 channels and 10 personal
        // recommendations.
        dataLoader.queryData(6);
        dataLoader.queryData(7);
        dataLoader.queryData(1);
        dataLoader.queryData(0);
        dataLoader.queryData(2);
        dataLoader.queryData(8);
        dataLoader.queryData(10);
    }

    /**
     * Dismissal requests from the base class are routed through the query check, so the loading UI
     * stays until every query has finished.
     */
    @Override
    public void dismissLoadingIndicator() {
        checkProvidersAndRender();
    }

    private void checkProvidersAndRender() {
        // Called after each result and each error; only the last completion finds zero ongoing
        // queries and hides the refresh spinner, loading dialog and hint.
        if (isProviderFinish2()) {
            stopRefreshing();
            hideHint();
        }
    }

    @Override
    protected void stopRefreshing() {
        // Also closes the loading dialog, so the spinner and the full-screen dialog from
        // pull-to-refresh end together.
        super.stopRefreshing();
        dismissLoadingDialog();
    }

    final int defaultSelection = 0;

    private DataCallback providerCallback = new DataCallback() {

        @Override
        public void onData(int surrogateKey, Object object) {
            App.logDebug(TAG, "IShowRoomProvide.notifyOnFinish() code:" + surrogateKey);
            // A null result returns before any show method runs, leaving that section's stored
            // data unchanged.
            if (object == null) {
                App.logWarn(TAG, " data is Null, skip");
                return;
            }

            switch (surrogateKey) {
                case 6:
                    // Each case casts the object to the type that code is known to return; a
                    // mismatched type would throw ClassCastException here.
                    showShortcuts((ArrayList<CmsItemVO>) object);
                    break;

                case 7:
                    showPromoEvents((ArrayList<CmsItemVO>) object);
                    break;

                case 1:
                    ArrayList<String> keywordSuggestions = (ArrayList<String>) object;
                    showKeywordSuggestion2(keywordSuggestions);
                    break;

                case 0:
                    ArrayList<Products> searchResults = (ArrayList<Products>) object;
                    showSearchResult2(searchResults);
                    break;

                case 2:
                    ArrayList<CmsItemVO> bannerResults = (ArrayList<CmsItemVO>) object;
                    showBanner2(bannerResults);
                    break;

                case 3:
                    ApiList<HomeTemplate> recommends = (ApiList<HomeTemplate>) object;
                    showRecommend2(recommends);
                    break;

                case 4:
                    ApiList<HomeTemplate> themeItems = (ApiList<HomeTemplate>) object;
                    showTheme2(themeItems);
                    break;

                case 8:
                    ApiList<HomeChannel> channelsResponse = (ApiList<HomeChannel>) object;
                    showChannels(channelsResponse);
                    break;

                case 10:
                    ApiList<Products> rsp = (ApiList<Products>)object;
                    // Code 10 delivers a wrapper whose inner list is passed on;
                    // showPersonalRecommendation2 then applies the minCount threshold.
                    App.logDebug(TAG, "Personal Experience Products " + rsp.getList().size());
                    showPersonalRecommendation2(rsp.getList());
                    break;
            }
        }

        @Override
        public void onError(int requestCode, Object object) {
            App.logDebug(TAG, "IShowRoomProvide.notifyOnFail() code:" + requestCode);
            String warning = "";

            // Codes 0, 2, 3, 4 and 8 map to a warning; 4 and 8 share the theme warning. Other
            // codes produce no tracking event.
            switch (requestCode) {
                case 0:
                    warning = getString(R.string.warning_promotion_fail);
                    break;
                case 2:
                    warning = getString(R.string.warning_banner_fail);
                    break;
                case 3:
                    warning = getString(R.string.warning_recommendation_fail);
                    break;
                case 4:
                case 8:
                    warning = getString(R.string.warning_theme_fail);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(warning)) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "view");
                bundle.putString("content", warning);
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
                App.logError(TAG, warning);
            }

            // Runs for every failure so a failed query still counts toward hiding the loading UI.
            checkProvidersAndRender();
        }
    };

    private boolean isProviderFinish2() {
        // With no loader created yet there is nothing pending, so the result is true.
        boolean result = true;
        if (dataLoader != null) {
            int numberOfQuery = dataLoader.getOngoingQueries().size();
            result = numberOfQuery == 0;
            App.logDebug(TAG, "On-Going Queries:" + numberOfQuery);
            App.logDebug(TAG, "isProviderFinish() " + result);
        }
        return result;
    }

    private void showBanner2(List<CmsItemVO> results) {
        if (isFinishing()) {
            return;
        }
        // Every show method checks completion first and returns early while finishing, so late
        // results arriving after the user left do not touch the views.
        checkProvidersAndRender();
        if (results != null) {
            App.logDebug(TAG, "showBanner() dataCount:" + results.size());
            // Storing the raw list and rebuilding everything keeps the final order independent of
            // the order in which responses arrive.
            bannerItems = results;
            refreshBundles();
        }
    }

    private void showRecommend2(ApiList<HomeTemplate> recommends) {
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        if (recommends != null) {
            App.logDebug(TAG, "showRecommend() dataCount:" + recommends.getCount());
            recommendTemplates = recommends;
            refreshBundles();
        }
    }

    private void showTheme2(ApiList<HomeTemplate> recommends) {
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        if (recommends != null) {
            App.logDebug(TAG, "showTheme() dataCount:" + recommends.getCount());
            themeTemplates = recommends;
            refreshBundles();
        }
    }

    private void showChannels(ApiList<HomeChannel> response) {
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        if (response != null) {
            // Channels are converted to one template each before the rebuild; a null list leaves
            // channelTemplates as an empty ApiList.
            channelTemplates = createChannelTemplates(response.getList());
            refreshBundles();
        }
    }

    private void showSearchResult2(List<Products> results) {
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        if (results != null) {
            App.logDebug(TAG, "showSearchResult()");
            // Search results become one template with style 3, which refreshBundles maps to the
            // product gallery key; the empty title means no title row and the source string
            // becomes the productsByKeyword key.
            searchTemplates = createTemplate("-2", "", results, 3,
                    null, getString(R.string.search_home_name));
            refreshBundles();
        }
    }

    private void showPersonalRecommendation2(List<Products> results){
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        // Example: with 2 results the check fails and the previous personal section is kept; with
        // 3 or more, a style-3 template titled with the personal caption replaces it.
        if (results != null && results.size() >= minCount) {
            App.logDebug(TAG, "showPersonalRecommendation()");
            personalTemplates = createTemplate(
                    "-3",
                    getString(R.string.caption_personal_recommendation),
                    results,
                    3,
                    null,
                    getString(R.string.caption_personal_recommendation)
            );
            refreshBundles();
        }
    }

    private void showKeywordSuggestion2(List<String> suggestions) {
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        if (suggestions != null && !suggestions.isEmpty()) {
            App.logInfo(TAG, "showKeywordSuggestion() " + suggestions.size());
            for (String keyword : suggestions) {
                App.logVerbose(TAG, "  Suggested Keyword:" + keyword);
            }
            // Keywords use style 4 and no products, so they render as a keyword gallery under the
            // search title and never produce product bundles.
            keywordTemplates = createTemplate(
                    "-1",
                    getString(R.string.search_home_name),
                    null,
                    4,
                    suggestions,
                    "Keyword Suggestion"
            );
            refreshBundles();
        }
    }

    private ApiList<HomeTemplate> createTemplate(String channelType, String title, List<Products> products, int style, List<String> keywords, String source) {
        ApiList<HomeTemplate> templates = new ApiList<>();
        // With both lists null an empty ApiList is returned, which collectTemplates then drops.
        if (products != null || keywords != null) {
            App.logDebug(TAG, "createHomeTemplateList() " + title);
            HomeTemplate template = new HomeTemplate();
            template.setChannelType(channelType);
            template.setTitle(title);
            template.setStyle(style);
            template.setProducts(products);
            template.setKeywordList(keywords);
            template.setSource(source);
            templates.addToList(template);
        }
        return templates;
    }

    private ApiList<HomeTemplate> createChannelTemplates(List<HomeChannel> channels) {
        ApiList<HomeTemplate> templates = new ApiList<>();
        if (channels != null) {
            for (HomeChannel channel : channels) {
                // Null channels are skipped. A channel with no items still yields a template, but
                // appendTemplateBundles adds nothing for it.
                if (channel != null) {
                    String channelType = channel.getType();
                    String title = channel.getTitle();
                    String moreUrl = channel.getMoreUrl();
                    List<CmsItemVO> items = channel.getCmsItemVOList();
                    App.logDebug(TAG, "createHomeTemplateList() type: " + channelType + ", title: " + title);

                    if (items != null && !items.isEmpty()) {
                        for (CmsItemVO item : items) {
                            if (item != null) {
                                // Each item is stamped with its channel's type and title so it
                                // carries its section identity when clicked or tracked.
                                item.setChannelType(channelType);
                                item.setTitle(title);
                            }
                        }
                    }

                    int style = getChannelStyle(channel);
                    HomeTemplate template = new HomeTemplate();
                    template.setChannelType(channelType);
                    template.setTitle(title);
                    template.setStyle(style);
                    template.setMoreUrl(moreUrl);
                    template.setCmsItemVOs(items);
                    templates.addToList(template);
                }
            }
        }
        return templates;
    }

    private int getChannelStyle(HomeChannel channel) {
        String channelType = channel.getType();
        // Channel type "1" gives style 12 (corner gallery key), "2" gives style 9 (grid gallery
        // key), and anything else, including null, gives 2, which falls to the default lister key
        // in refreshBundles.
        boolean isCornerGallery = "1".equals(channelType);
        boolean isGridGallery = "2".equals(channelType);
        return isCornerGallery ? 12
                : isGridGallery ? 9 : 2;
    }

    private void showShortcuts(List<CmsItemVO> items) {
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        if (items != null && !items.isEmpty()) {
            shortcutItems = items;
            refreshBundles();
        }
    }

    private void showPromoEvents(List<CmsItemVO> items) {
        if (isFinishing()) {
            return;
        }
        checkProvidersAndRender();
        if (items != null && !items.isEmpty()) {
            promoEventItems = items;
            refreshBundles();
        }
    }

    /**
     * Synchronized because each feed result calls it. Rebuilds from scratch: banner, shortcut and
     * promo bundles first, then the sorted template sections, then one randomly chosen single
     * banner.
     */
    private synchronized void refreshBundles() {
        clearBundles();
        if (bannerItems != null) {
            Bundle bundle = new Bundle();
            ArrayList<CmsItemVO> items = new ArrayList<>();
            items.addAll(bannerItems);
            bundle.putSerializable("key_banner_gallery", items);
            bundle.putString("key_data_source", "Banner");
            // The banner gallery auto-plays and starts at index 1.
            bundle.putBoolean("key_auto_play", true);
            bundle.putInt("key_start_index", 1);
            homeDataBundles.add(bundle);
        }

        if (shortcutItems != null) {
            Bundle bundle = new Bundle();
            // Copies into an ArrayList because putSerializable needs a Serializable type and the
            // field is declared as a plain List.
            ArrayList<CmsItemVO> items = new ArrayList<>();
            items.addAll(shortcutItems);
            bundle.putSerializable("key_shortcut_dashboard", items);
            homeDataBundles.add(bundle);
        }

        if (promoEventItems != null) {
            Bundle bundle = new Bundle();
            ArrayList<CmsItemVO> items = new ArrayList<>();
            items.addAll(promoEventItems);
            bundle.putSerializable("key_promo_event_gallery", items);
            homeDataBundles.add(bundle);
        }

        final List<ApiList<HomeTemplate>> temporary = collectTemplates();
        final List<HomeTemplate> flattened = UiHelper.flattenTemplates(temporary);
        // Section order comes from sorting by the default sequence map, not from the order
        // collectTemplates added the lists.
        UiHelper.sortTemplates(flattened, AppConfigVO.UISequence.getDefaultSequenceMap());
        final int numberOfChannels = flattened.size();

        for (int i = 0; i < numberOfChannels; i++) {
            final HomeTemplate currentTemplate = flattened.get(i);
            final String key;
            // Style picks the bundle key the adapter uses to choose a row layout; style 2 from
            // generic channels falls to the default lister.
            switch (currentTemplate.getStyle()) {
                case 3:
                    key = "key_product_gallery";
                    break;
                case 4:
                    key = "key_keyword_gallery";
                    break;
                case 9:
                    key = "key_product_grid_gallery";
                    break;
                case 12:
                    key = "key_product_corner_gallery";
                    break;
                default:
                    key = "key_product_lister";
                    break;
            }

            final boolean appended = appendTemplateBundles(homeDataBundles, currentTemplate, key);

            HomeTemplate upcomingTemplate = null;
            int nextChannelPosition = i + 1;
            if (nextChannelPosition < numberOfChannels) {
                upcomingTemplate = flattened.get(nextChannelPosition);
            }

            boolean endOfList = upcomingTemplate == null;
            // A following template counts as a next channel only if it has valid items and a
            // non-empty title; keyword templates carry no products, so they never count.
            boolean hasNextChannel = hasValidProducts(upcomingTemplate)
                                        && !TextUtils.isEmpty(upcomingTemplate.getTitle());
            // A footer follows a section only when the section added item bundles and it is either
            // the last section or followed by a titled section with valid items.
            boolean shouldAppend = appended && (endOfList || hasNextChannel);

            if (shouldAppend) {
                appendFooterBundle(homeDataBundles, currentTemplate);
            }
        }

        App.logDebug(TAG, "refresh -> mHomeDataBundleList:" + homeDataBundles.size());
        if (bannerItems != null && 1 < bannerItems.size() && !homeDataBundles.isEmpty()) {

            Bundle singleBanner = new Bundle();
            // Picks a random banner other than index 0. Example with 4 banners: loop is 3,
            // Math.random() in [0,1) gives 0 to 2 after truncation, plus 1 gives index 1, 2 or 3.
            int loop = bannerItems.size() - 1;
            int randomIndex = (int) (loop * Math.random()) + 1;
            CmsItemVO item = bannerItems.get(randomIndex);
            singleBanner.putSerializable("key_banner_single", item);

            // insert before the last titled section; -1 when there is none
            int insertPosition;
            // Only key_title is searched, so corner-gallery sections, whose titles use
            // key_transparent_title, are never chosen as the insert point.
            for (insertPosition = homeDataBundles.size() - 1; insertPosition >= 0; insertPosition--) {
                Bundle seekedBundle = homeDataBundles.get(insertPosition);
                if (seekedBundle.containsKey("key_title")) {
                    break;
                }
            }
            try {
                // When insertPosition is -1, add throws IndexOutOfBoundsException; the catch logs
                // it and the single banner is left out of this rebuild.
                homeDataBundles.add(insertPosition, singleBanner);
                App.logDebug(TAG, "refresh -> BannerSingle pick:" + randomIndex + ", insertAt:" + insertPosition);
            } catch (IndexOutOfBoundsException ex) {
                App.logError(TAG, "refresh Error" + ex.getMessage());
            }
        }
        if (adapter == null) {
            // Creates the adapter if needed so replaceAll always has a target.
            initViews();
        }
        adapter.replaceAll(homeDataBundles);
    }

    private List<ApiList<HomeTemplate>> collectTemplates() {
        List<ApiList<HomeTemplate>> results = new ArrayList<>();
        // Only these four template lists are collected, and empty ones are dropped so
        // flattenTemplates receives only sections with content.
        if (!keywordTemplates.isEmpty()) results.add(keywordTemplates);       //搜尋建議
        if (!searchTemplates.isEmpty()) results.add(searchTemplates);         //促銷活動
        if (!channelTemplates.isEmpty()) results.add(channelTemplates);
        if (!personalTemplates.isEmpty()) results.add(personalTemplates);     //個人體驗
        return results;
    }

    private boolean hasValidProducts(HomeTemplate template) {
        if (template != null) {
            // Products are checked first; CMS items are consulted only when the product list is
            // null or empty. A null template returns false.
            List<Products> products = template.getProducts();
            List<CmsItemVO> items = template.getCmsItemVOs();
            if (products != null && !products.isEmpty()) {
                final boolean hasValidProducts = !productFilter.filterValidItems(products).isEmpty();
                return hasValidProducts;
            } else if (items != null && !items.isEmpty()) {
                return !productFilter.filterValidItems(items).isEmpty();
            }
        }
        return false;
    }

    private void appendTitleBundle(List<Bundle> bundleList, HomeTemplate template) {
        String title = template.getTitle();
        String lookMoreUrl = template.getMoreUrl();
        int style = template.getStyle();
        Bundle titleBundle = new Bundle();

        // Style 12 sections use the transparent title key; all others use key_title. An empty
        // title adds no title key, but the bundle is still appended.
        if(!TextUtils.isEmpty(title)) {
            if (12 == style) {
                titleBundle.putString("key_transparent_title", title);
            } else {
                titleBundle.putString("key_title", title);
            }
        }

        // The look-more URL travels in the same bundle as the title so the title row can show the
        // link.
        if(!TextUtils.isEmpty(lookMoreUrl)) {
            titleBundle.putString("look_more", lookMoreUrl);
        }

        bundleList.add(titleBundle);
    }

    private void appendFooterBundle(List<Bundle> bundleList, HomeTemplate template) {
        App.logDebug(TAG, "append Footer");
        Bundle footer = new Bundle();
        boolean isCornerGallery = 12 == template.getStyle();
        // Corner galleries (style 12) never get a footer bundle.
        if (!isCornerGallery) {
            footer.putBoolean("key_footer", true);
            bundleList.add(footer);
        }
    }

    private void appendKeywordBundle(List<Bundle> bundleList, List<String> keywordSuggestion) {
        // Wraps the list in an outer ArrayList so the whole suggestion set is one Serializable row
        // in a single bundle.
        if (keywordSuggestion != null && !keywordSuggestion.isEmpty()) {
            ArrayList<List<String>> collection = new ArrayList<>();
            collection.add(keywordSuggestion);
            Bundle keywordGallery = new Bundle();
            keywordGallery.putSerializable("key_keyword_gallery", collection);
            keywordGallery.putString("key_data_source", "Keyword Suggestion");
            bundleList.add(keywordGallery);
        } else {
            App.logDebug(TAG, "appendKeywordSuggestionDataBundle() keywordSuggestion Null, abort");
        }
    }

    private <T extends Serializable> boolean appendProductBundles(List<Bundle> bundleList, HomeTemplate template, String templateKey, List<T> products) {
        if (products == null) {
            return false;
        }
        // Only items passing filterValidItems are rendered; when none pass, nothing is appended
        // and false is returned, so refreshBundles adds no footer.
        final List<T> validList = productFilter.filterValidItems(products);

        if (validList.isEmpty()) {
            return false;
        }

        boolean appended = false;
        String title = template.getTitle();

        if(!TextUtils.isEmpty(title)){
            appendTitleBundle(bundleList, template);
        }

        // The productsByKeyword key falls back to the template source when the title is empty,
        // matching the key itemClickListener reads from tvName.
        String source = title;
        if(TextUtils.isEmpty(source)) {
            source = template.getSource();
        }

        productsByKeyword.put(source, validList);
        boolean isOddAmount = validList.size() % 2 != 0;

        App.logDebug(TAG, title + " -> valid Products:" + validList.size());
        App.logDebug(TAG, title + " -> isOddAmount:" + isOddAmount);
        // For lister sections with an odd count, the first item is shown alone so the rest fill
        // pairs. Example: 5 valid items give one single bundle and a pack of 4; 4 items give just
        // a pack of 4. Other keys ignore the parity.
        if (isOddAmount && "key_product_lister".equals(templateKey)) {
            T top = validList.remove(0);
            Bundle productSingle = new Bundle();
            productSingle.putSerializable("key_product_single", top);
            // The single item's source is the title, not the fallback source used by the pack
            // below.
            productSingle.putString("key_data_source", title);
            bundleList.add(productSingle);
            appended = true;
        }
        if (0 < validList.size()){
            ArrayList<Serializable> products2 = new ArrayList<>();
            products2.addAll(validList);
            Bundle productPack = new Bundle();
            productPack.putSerializable(templateKey, products2);//must use ArrayList instead of the List Object.
            productPack.putString("key_data_source", source);
            bundleList.add(productPack);
            appended = true;
        }
        return appended;
    }

    private boolean appendTemplateBundles(List<Bundle> bundleList, HomeTemplate childTemplate, String templateKey) {
        final List<String> keywordSuggestion = childTemplate.getKeywordList();

        // Keyword templates add an optional title and a keyword gallery but leave appended false,
        // so they never receive a footer.
        if (keywordSuggestion != null) {
            String templateTitle = childTemplate.getTitle();

            if (!TextUtils.isEmpty(templateTitle)) {
                appendTitleBundle(bundleList, childTemplate);
            }

            appendKeywordBundle(bundleList, keywordSuggestion);
        }

        final List<Products> products = childTemplate.getProducts();
        final List<CmsItemVO> cmsItems = childTemplate.getCmsItemVOs();
        boolean appended = false;

        // Products take priority over CMS items; each template fills its rows from only one of the
        // two lists.
        if (products != null && !products.isEmpty()) {
            appended = appendProductBundles(bundleList, childTemplate, templateKey, products);
        } else if (cmsItems != null && !cmsItems.isEmpty()) {
            appended = appendProductBundles(bundleList, childTemplate, templateKey, cmsItems);
        }

        return appended;
    }

    private void clearBundles() {
        homeDataBundles.clear();
    }

    private void onBannerClick(CmsItemVO item) {
        // Banner click sends a tracking event with a link bundle (page, type, position, URL,
        // description), then opens the URL as a web page titled with the description.
        String position = String.valueOf(item.getIndex());
        String url = item.getUrl();
        String description = item.getDescription();
        String actionCase = getString(R.string.home_banner_click_label, description, url);
        String actionType = getString(R.string.home_banner);
        String pageName = getString(R.string.page_home);

        Bundle clickBundle = TrackerHelper.buildLinkBundle(pageName, actionType, position, url, description);

        Bundle analysisData = new Bundle();
        analysisData.putString("action", "click");
        analysisData.putString("content", actionCase);
        analysisData.putString("type", actionType);
        analysisData.putBundle("bundle", clickBundle);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.HomeBannerClick.toString(), analysisData);

        Bundle bundle = getProductHelper().buildWebBundle(url, null, null, description);
        dispatchBundle(bundle);
    }

    private void openUrl(String title, String url) {

        // An empty URL opens nothing and is tracked as an open error, with the caption prepended
        // to the message.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = getProductHelper().buildWebBundle(url, null, null, title);
            dispatchBundle(bundle);
        } else {
            Bundle analysisData = new Bundle();// Home : ActivityOpenError : no more url to open with
            String actionCase = "No more url to open with.";
            actionCase = title + actionCase;
            analysisData.putString("action", "open_error");
            analysisData.putString("content", actionCase);
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), analysisData);

        }
    }

    /**
     * Tracks a product click with the screen name, then opens the product page with the section's
     * items and the section key in a fresh extras bundle.
     */
    private void onProductClick(Products product, ArrayList<Products> products, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        bundle.putString("screenName", getScreenName());
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductClick.toString(), bundle);


        bundle = new Bundle();
        bundle.putString("productKeyword", keyword);

        openProductPage(product, products, bundle);
    }

    private void onCmsItemClick(CmsItemVO item, ArrayList<CmsItemVO> items, String keyword) {
        String url = item.getUrl();
        // An item without a URL is tracked as an open error instead of opened.
        if(!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", item);
            bundle.putString("screenName", getScreenName());
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductClick.toString(), bundle);

            // The section key is passed as both keyword arguments.
            openCmsPage(url, items, keyword, keyword);
        } else {
            Bundle analysisData = new Bundle();// Home : ActivityOpenError : no url to open with
            String actionCase = "No url to open with in CmsItemVO";
            analysisData.putString("action", "open_error");
            analysisData.putString("content", actionCase);
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), analysisData);
        }
    }

    private void openSpecPage(CmsItemVO item) {
        if(item != null) {
            // Only items with a spec URL open the bottom sheet; others produce an open-error event
            // with the item title. A null item does nothing.
            if (!TextUtils.isEmpty(item.getSpecUrl())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("product", item);
                bundle.putString("screenName", getScreenName());
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductClick.toString(), bundle);
                String url = item.getSpecUrl();
                // Loads the URL into the web view built in bindViews before showing the sheet, so
                // the reused sheet shows the new page.
                webViewHolder.show(url);
                bottomSheet.show();
            } else {
                Bundle analysisData = new Bundle();// Home : ActivityOpenError : no spec url to open with
                String actionCase = item.getTitle() + " No spec url to open with.";
                analysisData.putString("action", "open_error");
                analysisData.putString("content", actionCase);
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), analysisData);

            }
        }
    }

    private void handleDynamicLink() {
        Intent intent = getIntent();
        if (intent.hasExtra("urlPayload")) {
            String payload = intent.getStringExtra("urlPayload");
            // Blanking and then removing the extra consumes it on the activity's intent, so later
            // onResume calls find no urlPayload and do not reopen the link.
            intent.putExtra("urlPayload", "");
            intent.removeExtra("urlPayload");
            App.logDebug(TAG, "handleDynamicLink >> DynamicUrl: " + payload);

            // A present but empty payload is tracked as an abnormal case rather than opened.
            if (!TextUtils.isEmpty(payload)) {
                openDeepLink(payload);
            } else {
                Bundle analysisData = new Bundle();// Home : ActivityOpenError : empty dynamic link
                String actionCase = "Empty DynamicLink Url";
                analysisData.putString("action", "open_error");
                analysisData.putString("content", actionCase);
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), analysisData);
            }
        }
    }

    private void handleNotification() {
        Intent intent = getIntent();
        if (intent.hasExtra("pushUrl")) {
            String payload = intent.getStringExtra("pushUrl");
            String message = intent.getStringExtra("message");
            // Both extras are consumed before use so returning to this screen does not repeat the
            // notification.
            intent.putExtra("pushUrl", "");
            intent.putExtra("message", "");
            intent.removeExtra("pushUrl");
            intent.removeExtra("message");
            App.logDebug(TAG, "handleNotification >> pushUrl: " + payload);
            App.logDebug(TAG, "handleNotification >> message: " + message);

            // The message is shown only alongside a non-empty URL; with an empty URL the
            // notification is dropped without tracking.
            if (!TextUtils.isEmpty(payload)) {
                if (!TextUtils.isEmpty(message)) {
                    showPushMessage(message);
                }
                openDeepLink(payload);
            }
        }
    }
}
