/*
 * Drives the home screen: it asks the query manager for the home channels (action 11) and the
 * welfare points (action 12), turns each channel into a style-coded HomeTemplate, and then turns
 * each template into a Bundle for the list adapter. A channel of type "11" also pages interest-tag
 * content through the page-channel provider, and that paging state lives in channelState.
 * Refreshes come from onResume (when forced, or five or more minutes after onStop),
 * swipe-to-refresh, logout, guest state and interest sync; each goes through startRefresh, which
 * resets channelState and posts one debounced runnable. Results return through showRoomCallback
 * and pageChannelCallback, which rebuild the whole bundle list and call refreshIfIdle so the
 * spinner stops once the query manager has no ongoing queries. Listeners and the receiver added in
 * initHelpers and onStart are removed in onDestroy and onStop.
 */
package com.fe.calroro.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.ec.essential.provider.DataCallback;
import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.Constant;
import com.fe.calroro.GuideFlag;
import com.fe.calroro.api.ApiConfig;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.helper.HomeQueryManager;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.HomeChannel;
import com.fe.calroro.model.HomeTemplate;
import com.fe.calroro.model.PageChannel;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.PageChannelProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.provider.VenRassTrackingProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.ThemeInfoControl;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.ChannelActivity;
import com.fe.calroro.ui.adapter.HomeListAdapter;
import com.fe.calroro.ui.customview.ArcView;
import com.fe.calroro.ui.customview.RunningProgressDialog;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.view_controller.StoreSwitcherController;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.ui.viewholder.SearchChannelViewHolder;
import com.fe.calroro.util.ConfigManager;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.calroro.mobileapp.util.LocationHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Its own onClick only handles the two search views; clicks on list rows go through
 * itemClickListener, which the adapter receives in bindViews.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener
{

    private static final String LOG_TAG = HomePageActivity.class.getSimpleName();

    /**
     * Base for paging: pageNumber starts at startPage + 1 = 1, and a page-1 result is what turns
     * the key flag on in showPageChannel.
     */
    private final int startPage = 0;
    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes, compared in onResume with the time elapsed since
     * the last onStop.
     */
    private final long refreshIntervalMillis = 1000 * 60 * 5;

    /**
     * Set by startRefresh and by the coupon and sign-in clicks, copied into the channel query
     * bundle as "force_access", and cleared by refreshRunnable once the queries are sent. A true
     * value also makes the next onResume run a full refresh.
     */
    private boolean forceAccess = false;
    /**
     * One-based interest page index: set back to 1 when a tag is chosen, and raised by one on each
     * scroll-to-bottom request.
     */
    private int pageNumber = startPage + 1;
    /**
     * Starts at 0, so on the first onResume the elapsed time is the whole current epoch time, far
     * above five minutes, and a full refresh runs.
     */
    private long lastStopTime = 0;

    private Dialog loadingDialog;
    private TextView memberFcoinText;
    private ArcView arcView;
    private AppBarLayout appBarLayout;
    private LinearLayoutManager layoutManager;
    private NestedScrollView nestedScrollView;
    private View footerView;

    private ThemeVO themeVo;
    /**
     * Paging state of the interest channel. It is written by showPageChannel, the scroll listener
     * and tag clicks, and read by buildTagBundle during each rebuild.
     */
    private HomePageActivity.HomeState channelState = new HomePageActivity.HomeState();
    /**
     * Reused output of rebuildTemplates: cleared and refilled on every rebuild, then handed to
     * adapter.replaceAll.
     */
    private final List<Bundle> templateBundles = new ArrayList<>();
    /**
     * Replaced on each channel load. It stays empty until the first action 11 result, so until
     * then getTemplateSources returns no sources and the list shows nothing.
     */
    private ApiList<HomeTemplate> homeTemplates = new ApiList<>();

    private HomeListAdapter adapter;
    private HomeQueryManager queryManager;
    private PageChannelProvider channelProvider;
    private StoreSwitcherController homeViewController;

    /**
     * Keys fetched on every onStart by uploadTrackingList; their values are handed to
     * remoteConfigStore.
     */
    private List<String> remoteConfigKeys = Arrays.asList("hide_promo", "valid_domains");
    private AppConfigManager remoteConfigStore = AppConfigManager.getInstance();
    private ConfigManager remoteConfigSyncer = ConfigManager.getInstance();
    private LocationHelper lifecycleTracker = new LocationHelper();
    private ProductHelper cmsItemFilter = new ProductHelper();

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * refreshRunnable runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onResume()
    {
        super.onResume();
        handleDynamicLink();
        handleNotification();

        // Example: stopped at t and resumed at t + 200000 gives 200000 < 300000, not overdue, so
        // only the points are queried. At exactly t + 300000 the <= makes it overdue.
        boolean isOverDue = refreshIntervalMillis <= System.currentTimeMillis() - lastStopTime;
        if (forceAccess || isOverDue)
        {
            startRefresh();
        } else
        {
            // Only the welfare points (action 12) are fetched again, so the greeting stays current
            // without rebuilding the list.
            queryManager.sendCloudQuery(12, null);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Paired with registerReceiver in onStart, so the receiver is registered only while the
        // activity is started.
        unregisterReceiver(refreshReceiver);
        // Start of the interval that onResume compares with refreshIntervalMillis.
        lastStopTime = System.currentTimeMillis();

        lifecycleTracker.stopService2();

        if (null != adapter)
        {
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Dismisses the login dialog if showLoginDialog ever created one.
        dismissDialog();

        // Removes the listeners added in initHelpers, which keeps the singletons from calling back
        // into a destroyed activity.
        homeViewController.onDestroy();
        ThemeInfoControl.getInstance().removeListener(themeStatusListener);
        UserInfoManager.getInstance().removeStatusListener(userStatusListener);

        // queryManager can be null if initHelpers never ran, hence the guard before removing the
        // listener and releasing it.
        if (null != queryManager)
        {
            queryManager.removeListener(showRoomCallback);
            queryManager.release();
        }

        if (null != channelProvider)
        {
            channelProvider.removeListener(pageChannelCallback);
        }

        // Counterpart of onAppCreate in onCreate.
        KeywordTrainer.getInstance().onAppDestroy();
    }

    @Override
    public void onClick(View view)
    {
        // Both search views log a UI click event and then open the search screen.
        switch (view.getId())
        {
            case R.id.view_search:
            case R.id.edit_input_search:

                final Bundle params = new Bundle();
                params.putString("action", "click");
                params.putString("content", getString(R.string.home_search_action_id));
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), params);

                startActivityOf(RealSearchActivity.class);
                break;
        }
    }

    @Override
    public void dismissLoadingIndicator()
    {
        // Rather than hiding the indicator at once, it waits until refreshIfIdle finds no ongoing
        // queries.
        refreshIfIdle();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_home_page_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Clearing the window background leaves the layout's own views as the only thing drawn
        // behind the content.
        getWindow().setBackgroundDrawable(null);

        lifecycleTracker.start(this);

        KeywordTrainer.getInstance().onAppCreate();

        // campaign data handling
        Intent intent = getIntent();
        // The referrer is tracked once and then removed, so later reads of this same intent no
        // longer see it.
        if (intent.hasExtra("referrer"))
        {
            String campaignData = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(campaignData))
            {
                App.logInfo(LOG_TAG, "onCreate(); campaignData: " + campaignData);
                TrackerHelper.trackScreenLaunch(getScreenName(), campaignData);

                intent.removeExtra("referrer");
            }
        }

        // The page-load event nests the page name bundle under "bundle" inside the metrics bundle,
        // next to the page type.
        final Bundle metrics = new Bundle();
        final Bundle bundle = new Bundle();
        bundle.putString("currentPage", getString(R.string.page_home));
        metrics.putString("type", VenRassTrackingProvider.PAGE_TYPE.P.getType());
        metrics.putBundle("bundle", bundle);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), metrics);

        // onReset picks the theme first, and initViews follows. initViews calls
        // homeViewController, so initHelpers must have run before this point.
        onReset();
        initViews();

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registered on each start and unregistered in onStop; the receiver only reacts to intents
        // carrying the new-version extra.
        registerReceiver(refreshReceiver, new IntentFilter("com.fe.calroro.tabActivityReceiver"));
        resumeLifecycle();

        lifecycleTracker.startService2();
        // Remote config is fetched again on every start, not only once.
        uploadTrackingList();

        homeViewController.onStart();
    }

    @Override
    protected void initHelpers()
    {
        super.initHelpers();
        // The null guards create the query manager and the channel provider only once, each with
        // its listener. homeViewController is created anew on each call, and the theme and user
        // listeners are added on each call.
        if (null == queryManager)
        {
            queryManager = new HomeQueryManager(getContext());
            queryManager.addListener(showRoomCallback);
        }

        if (null == channelProvider)
        {
            channelProvider = new PageChannelProvider(getContext());
            channelProvider.addListener(pageChannelCallback);
        }

        homeViewController = new StoreSwitcherController(getContext());
        ThemeInfoControl.getInstance().addListener(themeStatusListener);
        // Starts a theme sync. themeStatusListener then shows a full-screen progress dialog, and
        // on result or stop tries to end the refresh and show the guide.
        ThemeInfoControl.getInstance().refresh();

        UserInfoManager.getInstance().addStatusListener(userStatusListener);

    }

    @Override
    protected void onPostStart()
    {
        // Asks for a ticket extension once the activity has started, with a refresh listener bound
        // to this activity.
        new TicketExtender(getActivity(), new TicketRefreshListener(getActivity())).requestExtend(5);
    }

    @Override
    protected void stopRefreshing()
    {
        // Also dismisses the loading dialog, so the swipe spinner and the dialog end together.
        super.stopRefreshing();
        dismissLoadingDialog();
    }

    @Override
    protected boolean shouldFinishOnBack()
    {
        // Back press finishes this activity instead of going to another screen.
        return true;
    }

    @Override
    protected String getScreenName()
    {
        // Screen name used for launch tracking and for product-click events.
        return "首頁";
    }

    @Override
    protected String getDefaultScreenName()
    {
        return "home";
    }

    private void uploadTrackingList()
    {
        // Both keys are fetched in one call. In onSuccess each value goes as-is to the config
        // store, which gets null for a key missing from the map. On failure only an error is
        // logged.
        remoteConfigSyncer.fetchValues(remoteConfigKeys, new ConfigManager.RemoteConfigCallback()
        {
            @Override
            public void onSuccess(Map<String, String> map)
            {
                remoteConfigStore.syncPeriods(map.get("hide_promo"));
                remoteConfigStore.syncEventConfig(map.get("valid_domains"));
            }

            @Override
            public void onFailure(Exception e)
            {
                App.logError(LOG_TAG, "syncRemoteConfig() " + e.getMessage());
            }
        }, this);
    }

    private void onReset()
    {
        // The long member number is narrowed to int for the theme lookup, keeping its low 32 bits.
        // If no theme matches, getThemeVo later falls back to the default theme.
        long formSid = UserInfoManager.getInstance().getMemberNo();
        setThemeVo(ThemeInfoControl.getInstance().findThemeBySid((int) formSid));
    }

    private void initViews()
    {
        ThemeVO themeVO = getThemeVo();
        //view
        footerView = findViewById(R.id.view_footer);
        arcView = (ArcView) findViewById(R.id.view_arc);
        appBarLayout = (AppBarLayout) findViewById(R.id.view_app_bar_title);
        memberFcoinText = (TextView) findViewById(R.id.text_member_fcoin);
        // Starts with the default theme color; applyThemeColor also uses it whenever it is given
        // an empty code.
        applyThemeColor(UiHelper.getColorHex(this, R.color.friday_theme));

        // Swipe-refresh wiring comes before the list and scroll view are bound.
        bindStatePanel();
        bindViews();

        // The search header is shown as a plain field: channel text, image, speech button and line
        // are hidden. Its clicks reach this activity's onClick.
        SearchChannelViewHolder searchView = new SearchChannelViewHolder(findViewById(R.id.view_search), this);
        searchView.setChannelTextVisible(false);
        searchView.setSelectImageVisible(false);
        searchView.setSpeechVisible(false);
        searchView.setLineVisible(false);

        NavigationViewHolder navigationViewHolder = new NavigationViewHolder(findViewById(R.id.view_navi_bar));
        homeViewController.setTabView(navigationViewHolder);
        // Tab 0 is selected at start.
        homeViewController.selectTab(0);
    }

    private void bindViews()
    {
        // The adapter reports every row click to itemClickListener, which tells rows apart by
        // their view tags.
        adapter = new HomeListAdapter(itemClickListener);
        RecyclerView mainRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_main_list);
        layoutManager = new LinearLayoutManager(this);
        mainRecyclerView.setLayoutManager(layoutManager);
        mainRecyclerView.setAdapter(adapter);
        mainRecyclerView.setHasFixedSize(true);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_main_layout);
        nestedScrollView.setNestedScrollingEnabled(true);
        // The RecyclerView sits inside this NestedScrollView, so paging is driven by the scroll
        // view's bottom edge rather than by the RecyclerView.
        nestedScrollView.setOnScrollChangeListener(scrollListener);
    }

    private void bindStatePanel()
    {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                startRefresh();
            }
        });

        // Color resource ids that the swipe spinner cycles through.
        setRefreshColors(new int[]{R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4});
    }

    private void startRefresh()
    {
        // Makes the channel query built in loadHomeData carry force_access = true.
        forceAccess = true;
        showDefaultLoading(false);
        // Clears banners, items, tag and flags, so the tag section is rebuilt from a clean state
        // once new data arrives.
        channelState.reset();
        scheduleRefresh();
    }

    private void scheduleRefresh()
    {
        // Removing before posting debounces refreshes: with logout and interest sync arriving
        // within 200 ms, only one run of refreshRunnable happens, 200 ms after the last call.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 200);
    }

    private void clearTemplates()
    {
        templateBundles.clear();
    }

    /**
     * Every query callback calls this, so the last query to finish is the one that stops the
     * spinner and hides the page hint. Only queryManager queries are counted.
     */
    private void refreshIfIdle()
    {
        if (isProviderIdle())
        {
            stopRefreshing();
            hidePageHint();
        }
    }

    private void handleDynamicLink()
    {
        // onResume calls this each time, so the extra is both blanked and removed to keep a later
        // resume from opening the same link again.
        Intent intent = getIntent();
        if (intent.hasExtra("urlPayload"))
        {
            String url = intent.getStringExtra("urlPayload");
            //clear
            intent.putExtra("urlPayload", "");
            intent.removeExtra("urlPayload");

            //print
            App.logInfo(LOG_TAG, "handleDynamicLink >> DynamicUrl: " + url);

            // An extra that is present but empty is reported as an abnormal case instead of being
            // dispatched.
            if (!TextUtils.isEmpty(url))
            {
                dispatchAction(url);
            } else
            {
                final Bundle params = new Bundle();
                params.putString("action", "open_error");
                params.putString("content", "Empty DynamicLink Url");
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), params);
            }
        }
    }

    private void handleNotification()
    {
        Intent intent = getIntent();
        // A push is acted on only when its url is non-empty; the message appears as a toast only
        // with such a url, and just before dispatch.
        if (intent.hasExtra("pushUrl"))
        {
            String url = intent.getStringExtra("pushUrl");
            String message = intent.getStringExtra("message");

            //clear
            intent.putExtra("pushUrl", "");
            intent.putExtra("message", "");
            intent.removeExtra("pushUrl");
            intent.removeExtra("message");

            //print
            App.logInfo(LOG_TAG, "handleNotification >> pushUrl: " + url);
            App.logInfo(LOG_TAG, "handleNotification >> message: " + message);

            if (!TextUtils.isEmpty(url))
            {
                if (!TextUtils.isEmpty(message))
                {
                    showToast(message);
                }
                dispatchAction(url);
            }
        }
    }

    private void openProduct(CmsItemVO item, ArrayList<CmsItemVO> displayList, String dataSource)
    {
        // A url is required. The click is tracked with the screen name, and the data source is
        // passed twice to openCmsPage; an item without a url is tracked as an abnormal case.
        if (!TextUtils.isEmpty(item.getUrl()))
        {
            final Bundle params = new Bundle();
            params.putSerializable("product", item);
            params.putString("screenName", getScreenName());
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductClick.toString(), params);

            openCmsPage(item.getUrl(), displayList, dataSource, dataSource);
        } else
        {
            final Bundle params = new Bundle();
            params.putString("action", "open_error");
            params.putString("content", "No url to open with in CmsItemVO");
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), params);
        }
    }

    private void openChannel(String title, String channelType)
    {
        // Only channel type "1" opens ChannelActivity; any other type is ignored.
        switch (channelType)
        {
            case "1":
                ChannelActivity.start(this, title, channelType);
                break;
            default:
                break;
        }
    }

    /**
     * Both results come back through showRoomCallback and are told apart by action id.
     */
    private void loadHomeData()
    {
        // 12: welfare points
        queryManager.sendCloudQuery(12, null);

        // The theme's sid selects which home channels are returned; getThemeVo never returns null
        // here, because of its fallback.
        ThemeVO themeVO = getThemeVo();
        // 11: home channels
        queryManager.sendCloudQuery(11, createSidBundle(themeVO.getSid()));
    }

    private void loadInterestPage(UserInterests.TagVO tag, int pageCount, boolean pageLoading)
    {
        // Needs both a tag and a provider. The footer is shown as a loading marker until
        // pageChannelCallback hides it.
        if (null != tag && null != channelProvider)
        {
            setFooterVisible(true);
            String tagAlias = tag.getTag();
            String tagName = tag.getName();
            // Page size 20; showPageChannel treats a page with fewer than 20 items as the last
            // one.
            channelProvider.loadInterestChannel(tagAlias, tagName, pageCount, 20, pageLoading);
        }
    }

    private void showWelfarePoints(Object result)
    {
        Boolean isLoggedIn = UserInfoManager.getInstance().isLoggedIn();
        // The text shows only for a logged-in member when the result is a Bundle holding
        // "welfarePoints".
        Boolean showFcoinPoint = result instanceof Bundle
                && ((Bundle) result).containsKey("welfarePoints")
                && UserInfoManager.getInstance().getMember() != null;

        if (isLoggedIn && showFcoinPoint)
        {
            int welfarePoints = ((Bundle) result).getInt("welfarePoints");
            String memberName = UserInfoManager.getInstance().getMember().getName();

            // Example: 150 points gives the hint with the member name and 150; 0 or a negative
            // count gives the empty-hint text with the name only.
            String text = (welfarePoints > 0) ? getString(R.string.fcoin_homepage_hint, memberName, welfarePoints)
                    : getString(R.string.fcoin_homepage_hint_empty, memberName);

            memberFcoinText.setText(text);
            memberFcoinText.setVisibility(View.VISIBLE);

        } else
        {
            memberFcoinText.setVisibility(View.GONE);
        }
    }

    private void onChannelsLoaded(ApiList<HomeChannel> result)
    {
        // Nothing is applied once the activity is finishing, and a null result keeps the previous
        // templates.
        if (!isFinishing())
        {
            if (null != result)
            {
                List<HomeChannel> channels = result.getList();
                // Order matters: templates are built first, applyInterestTags may then start the
                // first interest page, and the rebuild shows the tag section with whatever
                // channelState holds until that page arrives.
                homeTemplates = buildTemplateList(channels);
                applyInterestTags(channels);
                rebuildTemplates();
            }
        }
    }

    private void showPageChannel(PageChannel result)
    {
        if (!isFinishing())
        {
            // Banners are replaced only when the result carries a banner list.
            if (result.getBannerList() != null)
            {
                List<CmsItemVO> banners = result.getBannerList();
                App.logInfo(LOG_TAG, "showBanner() dataCount:" + banners.size());
                channelState.setBanners(banners);
            }

            if (result.getChannel() != null
                    && result.getChannel().getCmsItemVOList() != null
                    && !result.getChannel().getCmsItemVOList().isEmpty())
            {
                // Only the first page turns the key flag on, and buildTagBundle turns it off again
                // after one read.
                if (1 == pageNumber)
                {
                    channelState.setKeyVisible(true);
                }
                // setItems clears and refills, so items holds only the latest page's list.
                channelState.setItems(result.getChannel().getCmsItemVOList());
                // This branch needs a non-empty list, so after setItems this sets hasError to
                // false.
                channelState.setHasError(channelState.getItems().isEmpty());

                // Example: a page of 13 items sets endReached, and the scroll listener stops
                // requesting pages; a full page of 20 leaves paging open.
                if (20 > channelState.getItems().size())
                {
                    channelState.setEndReached(true);
                }

            } else
            {
                // A missing channel or an empty item list marks the tag section as an error.
                channelState.setHasError(true);
            }

            rebuildTemplates();
        }
    }

    /**
     * Synchronized on the activity; each call rebuilds the whole bundle list from scratch instead
     * of patching it.
     */
    private synchronized void rebuildTemplates()
    {
        clearTemplates();

        List<ApiList<HomeTemplate>> sourceList = getTemplateSources();
        // With at most one source, from homeTemplates, the flattened list is empty until channels
        // have loaded.
        List<HomeTemplate> mergedTemplates = UiHelper.flattenTemplates(sourceList);

        // Each builder accepts a disjoint set of styles (1/8/9/10, 7, 11), so every template adds
        // at most one bundle; style -1 templates add none and are dropped.
        for (int i = 0; i < mergedTemplates.size(); i++)
        {
            HomeTemplate template = mergedTemplates.get(i);

            //for Home section list
            Bundle sectionBundle = buildSectionBundle(template);
            if (null != sectionBundle)
            {
                templateBundles.add(sectionBundle);
            }

            //for Home banner list
            Bundle bannerBundle = buildBannerBundle(template);
            if (null != bannerBundle)
            {
                templateBundles.add(bannerBundle);
            }

            //for Home interest tags
            Bundle tagBundle = buildTagBundle(template);
            if (null != tagBundle)
            {
                templateBundles.add(tagBundle);
            }

        }

        // The adapter gets the complete list each time.
        adapter.replaceAll(templateBundles);
    }

    private void applyThemeColor(String colorCode)
    {

        // An empty code falls back to the default theme color. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        colorCode = TextUtils.isEmpty(colorCode) ? UiHelper.getColorHex(this, R.color.friday_theme) : colorCode;
        int themeColor = Color.parseColor(colorCode);
        setStatusBarColor(themeColor);
        arcView.setArcColor(themeColor);
        appBarLayout.setBackgroundColor(themeColor);

    }

    private void setStatusBarColor(final int res)
    {
        // Runs only on API 23 and above; on older versions the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Window window = getWindow();
            if (window != null)
            {
                try
                {
                    // The parsed color int is applied to the status bar directly.
                    int color = res;
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take
                    // effect, and a translucent status flag would override the color, so it is
                    // cleared.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(color);

                } catch (Resources.NotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onBannerClick(CmsItemVO cmsItemVO)
    {
        // The item's index becomes the position string in the banner-click tracking event.
        String position = String.valueOf(cmsItemVO.getIndex());
        String action = cmsItemVO.getUrl();
        String promotionName = cmsItemVO.getDescription();
        TrackerHelper.trackHomeBannerClick(this, getString(R.string.page_home), position, action, promotionName);

        // The url and description go into a bundle and take the same dispatch path that theme
        // banner clicks use.
        Bundle bundle = buildBundle(action, promotionName);
        dispatchBundle(bundle);
    }

    private void applyInterestTags(List<HomeChannel> result)
    {
        if (null != result)
        {
            for (HomeChannel channel : result)
            {
                // Only the first type "11" channel with a non-empty tag list counts. Its first tag
                // becomes current, paging restarts at 1, and the loop stops.
                if ((null != channel) && "11".equals(channel.getType()))
                {
                    List<UserInterests.TagVO> interestTags = channel.getTags();
                    if ((null != interestTags) && !interestTags.isEmpty())
                    {
                        channelState.setTag(interestTags.get(0));
                        pageNumber = startPage + 1;
                        loadInterestPage(channelState.getTag(), pageNumber, false);
                        break;
                    }
                }
            }
        }
    }

    private void setThemeVo(ThemeVO themeVo)
    {
        this.themeVo = themeVo;
    }

    private void showGuideOnce()
    {
        // The guide is shown 1 s later, after theme sync ends, and then the flag is set. It runs
        // only while GuideFlag.isSet() is false.
        if (!GuideFlag.isSet())
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    homeViewController.showGuide();
                    GuideFlag.set(true);
                }
            }, 1000L);
        }
    }

    private void showLoginDialog()
    {
        // A new login dialog is created only when none exists or the last one is no longer
        // showing, so dialogs do not stack.
        if (loadingDialog == null || !loadingDialog.isShowing())
        {
            loadingDialog = DialogUtil.showLoginDialog(getPageContext(), loginClickListener);
        }
    }

    private void dismissDialog()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
    }

    private void setFooterVisible(boolean isVisible)
    {
        // Visibility is set only when it changes.
        int modifiedVisible = isVisible ? View.VISIBLE : View.GONE;
        if ((null != footerView) && (footerView.getVisibility() != modifiedVisible))
        {
            footerView.setVisibility(modifiedVisible);
        }
    }

    private boolean isDifferentTag(UserInterests.TagVO oldTag, UserInterests.TagVO newTag)
    {
        // False when either tag is null, so a tag tap with no current tag loads nothing.
        boolean hasTag = (null != oldTag) && (null != newTag);
        if (hasTag)
        {
            String tagAlias1 = oldTag.getName();
            String tagAlias2 = newTag.getName();
            String tagName1 = oldTag.getTag();
            String tagName2 = newTag.getTag();
            // tagAlias1/2 hold getName values and tagName1/2 hold getTag values. Both must differ:
            // old (tag a, name x) against new (tag b, name x) gives false.
            hasTag = hasTag && !tagAlias1.equals(tagAlias2) && !tagName1.equals(tagName2);
        }
        return hasTag;
    }

    private boolean isProviderIdle()
    {
        // True when there is no query manager; otherwise true only when it has zero ongoing
        // queries.
        boolean idle = true;
        if (null != queryManager)
        {
            int queryCount = queryManager.getOngoingQueries().size();
            idle = (0 == queryCount);
            App.logInfo(LOG_TAG, "On-Going Queries:" + queryCount);
            App.logInfo(LOG_TAG, "isProviderFinish() " + idle);
        }
        return idle;
    }

    private int channelTypeToStyle(HomeChannel channel)
    {
        // Maps a channel type string to a template style. The listed types 2–6, 12 and 13, and any
        // unknown type, map to -1, which no bundle builder accepts.
        switch (channel.getType())
        {
            case "7":   // banner
                return 7;
            case "1":
                return 1;
            case "8":
                return 8;
            case "9":
                return 9;
            case "10":
                return 10;
            case "11":  // interest tags
                return 11;

            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "12":
            case "13":
                return -1;
            default:
                return -1;
        }
    }

    private Bundle createSidBundle(int sid)
    {
        Bundle bundle = new Bundle();
        // The sid goes in as a string. force_access takes the flag's value at this moment, before
        // refreshRunnable clears it.
        bundle.putString("sid", String.valueOf(sid));
        bundle.putBoolean("force_access", forceAccess);
        return bundle;
    }

    private ThemeVO getThemeVo()
    {
        // Lazily falls back to the default theme when none was found for the member.
        if (null == themeVo)
        {
            themeVo = UiHelper.getFridayTheme(this);
        }

        return themeVo;
    }

    private Bundle buildSectionBundle(HomeTemplate t)
    {
        Bundle bundle = null;

        // Section styles are 1, 10, 8 and 9.
        if ((1 == t.getStyle()) ||
                (10 == t.getStyle()) ||
                (8 == t.getStyle()) ||
                (9 == t.getStyle()))
        {
            bundle = new Bundle();
            bundle.putInt("style", t.getStyle());
            bundle.putString("channelType", t.getChannelType());

            String dataTitle = t.getTitle();
            String dataSource = "";
            // dataSource is the title when there is one, otherwise the template's source. Example:
            // empty title with source "s" gives dataSource "s" and no "title" key.
            if (!TextUtils.isEmpty(dataTitle))
            {
                dataSource = dataTitle;
                bundle.putString("title", dataTitle);
            }

            if (TextUtils.isEmpty(dataSource))
            {
                dataSource = t.getSource();
            }

            if (!TextUtils.isEmpty(dataSource))
            {
                bundle.putString("dataSource", dataSource);
            }

            String dataUrl = t.getMoreUrl();
            // "url" is always put, even when the more-url is null.
            bundle.putString("url", dataUrl);

            List<CmsItemVO> list = t.getCmsItemVOs();
            if (null != list && !list.isEmpty())
            {
                // Items are filtered first, and "data" is stored only if something survives.
                List<CmsItemVO> displayList = cmsItemFilter.filterValidItems(list);
                // The filtered list is stored as "data" when it is not empty, like the banner
                // bundle, which also stores the filtered list.
                if (!displayList.isEmpty())
                {
                    bundle.putSerializable("data", (Serializable) displayList);
                }
            }

            List<Coupon> coupons = t.getCoupons();
            if (null != coupons && !coupons.isEmpty())
            {
                bundle.putSerializable("coupons", (Serializable) coupons);
            }

            long endTime = t.getEndTime();
            // endTime is stored only when isNonZero accepts it.
            if (UiHelper.isNonZero(endTime))
            {
                bundle.putLong("endTime", endTime);
            }
        }

        return bundle;
    }

    private Bundle buildBannerBundle(HomeTemplate t)
    {
        Bundle bundle = null;

        // Style 7 only.
        if (7 == t.getStyle())
        {
            bundle = new Bundle();
            bundle.putInt("style", t.getStyle());

            String dataTitle = t.getTitle();
            String dataSource = "";
            if (!TextUtils.isEmpty(dataTitle))
            {
                dataSource = dataTitle;
                bundle.putString("title", dataTitle);
            }

            if (TextUtils.isEmpty(dataSource))
            {
                dataSource = t.getSource();
            }

            if (!TextUtils.isEmpty(dataSource))
            {
                bundle.putString("dataSource", dataSource);
            }

            List<CmsItemVO> list = t.getCmsItemVOs();
            if ((null != list) && !list.isEmpty())
            {
                List<CmsItemVO> validList = cmsItemFilter.filterValidItems(list);
                // Unlike the section bundle, the filtered list is stored even when filtering
                // leaves it empty.
                bundle.putSerializable("banner", (Serializable) validList);
            }
        }

        return bundle;
    }

    private Bundle buildTagBundle(HomeTemplate t)
    {
        Bundle bundle = null;
        // Style 11 only; the tag section mixes the template's tag list with live channelState
        // data.
        if (11 == t.getStyle())
        {
            bundle = new Bundle();
            bundle.putInt("style", t.getStyle());

            String dataTitle = t.getTitle();
            String dataSource = "";
            if (!TextUtils.isEmpty(dataTitle))
            {
                dataSource = dataTitle;
                bundle.putString("title", dataTitle);
            }

            if (TextUtils.isEmpty(dataSource))
            {
                dataSource = t.getSource();
            }

            if (!TextUtils.isEmpty(dataSource))
            {
                bundle.putString("dataSource", dataSource);
            }

            List<UserInterests.TagVO> tags = t.getTags();
            // The banners, items, current tag and flags are added only when the template has tags.
            if ((null != tags) && !tags.isEmpty())
            {
                bundle.putSerializable("tag", (Serializable) tags);

                List<CmsItemVO> banners = channelState.getBanners();
                List<CmsItemVO> items = channelState.getItems();
                UserInterests.TagVO currentTag = channelState.getTag();

                if ((null != banners) && !banners.isEmpty())
                {
                    bundle.putSerializable("banner", (Serializable) banners);
                }

                if ((null != items) && !items.isEmpty())
                {
                    bundle.putSerializable("data", (Serializable) items);
                }

                if (null != currentTag)
                {
                    bundle.putSerializable("tagData", currentTag);
                }

                // The key, more and error flags are read from channelState at rebuild time.
                bundle.putBoolean("key", channelState.isKeyVisible());
                bundle.putBoolean("more", channelState.hasMore());
                bundle.putBoolean("error", channelState.hasError());

                // key and more are one-shot: cleared after being read, so the next rebuild shows
                // false unless a page-1 result or a scroll request sets them again.
                channelState.setKeyVisible(false);
                channelState.setHasMore(false);
            }
        }
        return bundle;
    }

    /**
     * Returns either an empty list or a list holding only homeTemplates.
     */
    private List<ApiList<HomeTemplate>> getTemplateSources()
    {
        final List<ApiList<HomeTemplate>> result = new ArrayList<>();
        if (!homeTemplates.isEmpty())
        {
            result.add(homeTemplates);
        }
        return result;
    }

    private ApiList<HomeTemplate> buildTemplateList(List<HomeChannel> list)
    {
        ApiList<HomeTemplate> templates = new ApiList<HomeTemplate>();
        if (null != list)
        {
            for (int i = 0; i < list.size(); i++)
            {
                HomeChannel channel = list.get(i);
                if (null != channel)
                {
                    String channelType = channel.getType();
                    String channelTitle = channel.getTitle();
                    String channelUrl = channel.getMoreUrl();
                    long channelEndTime = channel.getEndTime();
                    List<CmsItemVO> cmsItems = channel.getCmsItemVOList();
                    List<UserInterests.TagVO> tags = channel.getTags();
                    List<Coupon> coupons = channel.getCoupons();

                    App.logInfo(LOG_TAG, "createHomeTemplateList() type: " + channelType + ", title: " + channelTitle);

                    // Each CMS item is changed in place to carry its channel's type and title, so
                    // the items in the channel objects are modified as well.
                    if ((null != cmsItems) && !cmsItems.isEmpty())
                    {
                        for (CmsItemVO cmsItem : cmsItems)
                        {
                            if (null != cmsItem)
                            {
                                cmsItem.setChannelType(channelType);
                                cmsItem.setTitle(channelTitle);
                            }
                        }
                    }

                    // The style decides which bundle builder later accepts this template.
                    int templateStyle = channelTypeToStyle(channel);
                    HomeTemplate t = new HomeTemplate();
                    t.setChannelType(channelType);
                    t.setTitle(channelTitle);
                    t.setStyle(templateStyle);
                    t.setMoreUrl(channelUrl);
                    t.setCmsItemVOs(cmsItems);
                    t.setEndTime(channelEndTime);

                    if ((null != tags) && !tags.isEmpty())
                    {
                        t.setTags(tags);
                    }

                    if ((null != coupons) && !coupons.isEmpty())
                    {
                        t.setCoupons(coupons);
                    }

                    // Every non-null channel becomes a template, style -1 included; those are
                    // dropped later in rebuildTemplates.
                    templates.addToList(t);
                }
            }
        }
        return templates;
    }

    private final ThemeInfoControl.IStatusListen themeStatusListener = new ThemeInfoControl.IStatusListen()
    {
        @Override
        public void onSyncStarted(SyncItem item)
        {
            // A non-cancelable full-screen progress dialog is shown while the theme syncs.
            HomePageActivity.this.showProgressDialog(getString(R.string.text_loading), false, RunningProgressDialog.Style.FullScreen);
        }

        @Override
        public void onSyncResult(SyncItem item, Object response)
        {
            // An API error is tracked with its code, its message and the theme config url; the
            // flow then continues as on success.
            if (response instanceof ApiException)
            {
                ApiException apiException = (ApiException) response;
                int errorCode = apiException.getErrorCode();
                String errorMessage = apiException.getErrorMessage();
                TrackerHelper.trackAbnormalCase("api_response_error",
                        getString(R.string.tracking_exception_api, String.valueOf(errorCode), errorMessage, UrlFactory.getUrl(UrlFactory.Target.AllThemeConfig)));
            }

            // Result and stop both try to end the refresh and to show the guide once.
            refreshIfIdle();
            showGuideOnce();
        }

        @Override
        public void onSyncStopped(SyncItem item)
        {
            refreshIfIdle();
            showGuideOnce();
        }
    };

    private final IUserInfoExtender.IStatusListenExtender userStatusListener = new IUserInfoExtender.IStatusListenExtender()
    {
        @Override
        public void onLoggedIn()
        {
        }

        @Override
        public void onGuestState()
        {
            startRefresh();
        }

        @Override
        public void onLoggedOut()
        {
            startRefresh();
        }

        @Override
        public void onDataFail(IMemberDataProvide.DataType type, com.fe.calroro.api.ApiException apiException)
        {
        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem item)
        {
        }

        @Override
        public void onExtendSync(IUserInfoExtender.IStatusListenExtender.ExtendSyncItem item)
        {
            switch (item)
            {
                case UserInterests:
                    // A change to the user's interests reloads the whole page, so the tag section
                    // shows the new tags.
                    startRefresh();
                    break;
            }
        }
    };

    private ProviderListener pageChannelCallback = new ProviderListener()
    {
        @Override
        public void onFinish(int type, Object result)
        {
            switch (type)
            {
                // Only request type 1117 is handled.
                case 1117:
                    if (result instanceof PageChannel)
                    {
                        // Show the page, hide the footer marker, then check whether all queries
                        // are done.
                        showPageChannel((PageChannel) result);
                        setFooterVisible(false);
                        refreshIfIdle();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFail(int type, ApiException ex)
        {
            switch (type)
            {
                case 1117:
                    setFooterVisible(false);
                    // onFail does not rebuild, so the error flag shows only when a later rebuild
                    // reads it.
                    channelState.setHasError(true);
                    refreshIfIdle();
                    break;
                default:
                    break;
            }
        }
    };

    //Query Action Start
    private DataCallback showRoomCallback = new DataCallback()
    {
        @Override
        public void onData(int actionId, Object result)
        {
            App.logInfo(LOG_TAG, "IShowRoomProvide.notifyOnFinish() code:" + actionId);

            // A null result is only logged; refreshIfIdle is not called on this path.
            if (null == result)
            {
                App.logDebug(LOG_TAG, " data is Null, skip");
            } else
            {
                switch (actionId)
                {
                    case 11:    // home channels
                        // The action 11 result is cast to ApiList<HomeChannel> without a check.
                        ApiList<HomeChannel> channelsResultList = (ApiList<HomeChannel>) result;
                        onChannelsLoaded(channelsResultList);
                        break;
                    case 12:    // welfare points
                        showWelfarePoints(result);
                        break;
                }

                refreshIfIdle();
            }
        }

        @Override
        public void onError(int actionId, Object result)
        {
            App.logInfo(LOG_TAG, "IShowRoomProvide.notifyOnFail() code:" + actionId);

            String errorMessage = "";
            // A failure of action 11 gives a message that is tracked and logged; a failure of
            // action 12 just hides the points text.
            switch (actionId)
            {
                case 11:
                    errorMessage = getString(R.string.warning_theme_fail);
                    break;
                case 12:
                    memberFcoinText.setVisibility(View.GONE);
                    break;
            }

            if (!TextUtils.isEmpty(errorMessage))
            {
                // log and tracking for warning/error message
                final Bundle params = new Bundle();
                params.putString("action", "view");
                params.putString("content", errorMessage);
                TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), params);

                App.logError(LOG_TAG, errorMessage);
            }

            refreshIfIdle();
        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @SuppressWarnings("unchecked")
        @Override
        public void onClick(View v)
        {

            // Tags are tested in a fixed order, and the first tag present on the view decides the
            // action.
            if (null != v.getTag(R.id.product))
            {
                Object tagObj = v.getTag(R.id.product);
                if (tagObj instanceof CmsItemVO)
                {
                    CmsItemVO cmsItemVO = (CmsItemVO) tagObj;
                    // The data_source tag is cast to String, and no display list is passed.
                    String title = (String) v.getTag(R.id.data_source);
                    openProduct(cmsItemVO, null, title);
                }
            } else if (null != v.getTag(R.id.data_channel_type))
            {
                Object channelTitle = v.getTag(R.id.data_channel_type);
                if (channelTitle instanceof String)
                {
                    String title = (String) v.getTag(R.id.data_source);
                    String channelType = (String) channelTitle;
                    openChannel(title, channelType);
                }
            } else if (null != v.getTag(R.id.view_collection))
            {
                if (v.getTag(R.id.view_collection) instanceof CmsItemVO)
                {
                    // A logged-in user gets a toast; others go to the web login page.
                    if (UserInfoManager.getInstance().isLoggedIn())
                    {
                        showToast("加入最愛尚未完成");

                    } else
                    {
                        WebViewLoginActivity.startLogin(HomePageActivity.this);
                    }
                }
            } else if (null != v.getTag(R.id.interest_setting))
            {
                openEditInterest();
            } else if (null != v.getTag(R.id.interest_tab))
            {
                Object tag = v.getTag(R.id.interest_tab);
                if (tag instanceof UserInterests.TagVO)
                {
                    UserInterests.TagVO tvo = (UserInterests.TagVO) tag;
                    // pageNumber is reset even when the tapped tag turns out not to be different.
                    pageNumber = startPage + 1;
                    if (isDifferentTag(channelState.getTag(), tvo))
                    {
                        // A different tag clears the old state before the first page of the new
                        // tag loads.
                        channelState.reset();
                        channelState.setTag(tvo);
                        loadInterestPage(channelState.getTag(), pageNumber, true);
                    }
                }
            } else if (null != v.getTag(R.id.banner))
            {
                if (v.getTag(R.id.banner) instanceof CmsItemVO)
                {
                    CmsItemVO tagCmsItemVO = (CmsItemVO) v.getTag(R.id.banner);
                    onBannerClick(tagCmsItemVO);
                }
            } else if (null != v.getTag(R.id.coupon))
            {
                if (UserInfoManager.getInstance().isLoggedIn())
                {
                    WebviewStaticActivity.startGet(HomePageActivity.this, "領取折價券", "領取折價券", ApiConfig.PLAYFULL_GIFT_EVENT_URL);
                    // Setting forceAccess here makes onResume run a full refresh on return. The
                    // receive-all branch below does not set it.
                    forceAccess = true;
                } else
                {
                    showLoginDialog();
                }
            } else if (null != v.getTag(R.id.coupon_receive_all))
            {
                if (UserInfoManager.getInstance().isLoggedIn())
                {
                    WebviewStaticActivity.startGet(HomePageActivity.this, "領取折價券", "領取折價券", ApiConfig.PLAYFULL_GIFT_EVENT_URL);
                } else
                {
                    showLoginDialog();
                }
            } else if (null != v.getTag(R.id.sign_in))
            {
                if (UserInfoManager.getInstance().isLoggedIn())
                {
                    Intent intent = ActivityFactory.getLaunchIntent(HomePageActivity.this, ActivityFactory.Target.FCoin, 0);
                    startActivity(intent);
                    // Same as with the coupon: returning from that screen runs a full refresh.
                    forceAccess = true;
                } else
                {
                    showLoginDialog();
                }
            } else if (null != v.getTag(R.id.theme_banner))
            {
                if (null != v.getTag(R.id.theme_banner) && v.getTag(R.id.theme_banner) instanceof CmsItemVO)
                {
                    CmsItemVO themeData = (CmsItemVO) v.getTag(R.id.theme_banner);
                    if (null != themeData)
                    {
                        String action = themeData.getUrl();
                        String promotionName = themeData.getTitle();
                        Bundle bundle = buildBundle(action, promotionName);
                        dispatchBundle(bundle);
                    }
                }
            }
        }
    };

    private void openEditInterest()
    {
        if (UserInfoManager.getInstance().isLoggedIn())
        {
            Intent intent = ActivityFactory.getLaunchIntent3(HomePageActivity.this, ActivityFactory.Target.EditInterest);
            startActivity(intent);
        } else
        {
            showLoginDialog();
        }
    }

    private final View.OnClickListener loginClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Opens the login screen from the login dialog's button.
            Intent intent = ActivityFactory.getLaunchIntent3(HomePageActivity.this, ActivityFactory.Target.Login);
            startActivity(intent);
        }
    };

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            //check new version
            String key = Constant.BROADCAST_RECEIVER.ACTION_REFRESH_NEW_VERSION.name();
            // Only an intent that carries the new-version extra, keyed by the enum constant's
            // name, is acted on.
            if (intent.hasExtra(key))
            {
                homeViewController.onResume();
            }
        }
    };

    private final NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener()
    {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
        {
            // The last child is the scroll content. Bottom means scrollY >= child height −
            // viewport height: a 3000 px child in an 1800 px viewport reaches bottom at scrollY
            // 1200.
            View view = v.getChildAt(v.getChildCount() - 1);
            boolean isReachBottom = (null == view) ? false : scrollY >= (view.getMeasuredHeight() - v.getMeasuredHeight());

            // Only downward scrolls at the bottom can request a page.
            if (isReachBottom && (scrollY > oldScrollY))
            {
                int mVisibleItemCount = layoutManager.w();
                int mTotalItemCount = layoutManager.G();
                int mFirstVisibleItemPosition = layoutManager.m();

                // No request when the last page was reached, no tag is set, there is no provider,
                // or a 1117 request is still pending, which keeps the same page from being
                // requested twice.
                boolean rawCondition = !channelState.isEndReached() && (null != channelState.getTag())
                        && (null != channelProvider) && !channelProvider.isRequestPending(1117);

                // The sum of the first two layout-manager values must reach the third before a
                // page is requested.
                if (rawCondition && (mVisibleItemCount + mFirstVisibleItemPosition >= mTotalItemCount))
                {
                    // hasMore is set for the next tag bundle, and pageNumber is raised before the
                    // request is sent.
                    channelState.setHasMore(true);
                    pageNumber += 1;
                    loadInterestPage(channelState.getTag(), pageNumber, true);
                }
            }
        }
    };

    private final Runnable refreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Does nothing once the activity is finishing, and forceAccess then stays as it was.
            if (!isFinishing())
            {
                if (null != channelProvider)
                {
                    channelProvider.getSession();
                }

                loadHomeData();
                // Cleared only after loadHomeData has built the bundle, so the query still carries
                // the forced flag.
                forceAccess = false;
            }
        }
    };
    //Query Action End

    private class HomeState
    {
        /**
         * The setters copy into these lists, while the getters return the lists themselves.
         */
        List<CmsItemVO> banners = new ArrayList<CmsItemVO>();
        List<CmsItemVO> items = new ArrayList<CmsItemVO>();
        UserInterests.TagVO tag = null;
        boolean endReached = false;
        boolean hasMore = false;
        /**
         * Starts true so the first page shows the key; reset sets it back to true.
         */
        boolean keyVisible = true;
        boolean hasError = false;

        public void reset()
        {
            // Restores every field to its starting value, the tag to null included.
            banners.clear();
            items.clear();
            tag = null;
            endReached = false;
            hasMore = false;
            keyVisible = true;
            hasError = false;
        }

        public void setBanners(List<CmsItemVO> banners)
        {
            this.banners.clear();
            this.banners.addAll(banners);
        }

        public void setItems(List<CmsItemVO> items)
        {
            this.items.clear();
            this.items.addAll(items);
        }

        public void setTag(UserInterests.TagVO tag)
        {
            this.tag = tag;
        }

        public void setEndReached(boolean endReached)
        {
            this.endReached = endReached;
        }

        public void setHasMore(boolean hasMore)
        {
            this.hasMore = hasMore;
        }

        public void setKeyVisible(boolean keyVisible)
        {
            this.keyVisible = keyVisible;
        }

        public void setHasError(boolean hasError)
        {
            this.hasError = hasError;
        }

        public List<CmsItemVO> getBanners()
        {
            return banners;
        }

        public List<CmsItemVO> getItems()
        {
            return items;
        }

        public UserInterests.TagVO getTag()
        {
            return tag;
        }

        public boolean isEndReached()
        {
            return endReached;
        }

        public boolean hasMore()
        {
            return hasMore;
        }

        public boolean isKeyVisible()
        {
            return keyVisible;
        }

        public boolean hasError()
        {
            return hasError;
        }
    }
}
