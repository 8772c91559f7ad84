/*
 * Shows a channel's CMS products and reacts to presenter results. start() packs a title and a
 * channel query into the intent. onCreate creates the presenter, builds the views, passes the
 * query to the presenter and then initializes it. The presenter reports back by calling
 * onPageEvent with numeric ids, which append products, load banners, bind the countdown bar,
 * switch between grid and list, toggle the empty view or build error dialogs. Scrolling to the end
 * asks the presenter for the next page. Product and banner taps send the item URL to a
 * DeepLinkDispatcher, and its callback runs a script, shows a message or tracks a mismatch before
 * emitting event 52.
 */
package com.fe.calroro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.helper.ScriptActionHelper;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.presenter.HomeChannelPresenter;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.AppScriptDriver;
import com.fe.calroro.state.ActionErrorObserver;
import com.fe.calroro.state.RequestCallback;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.adapter.CmsProductAdapter;
import com.fe.calroro.ui.adapter.holder.BannerHolder2;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.EmptyView;
import com.fe.calroro.ui.viewholder.CountDownViewHolder;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel page that lists CMS products for the channel query passed to start(), with banners, a
 * countdown bar and a grid/list toggle. Presenter results arrive as numeric events in onPageEvent.
 */
public class ChannelActivity extends BaseFragmentActivity<HomeChannelPresenter> implements View.OnClickListener {

    /**
     * Filled from event 1206 bundles through handleLinkBundle; banner taps go to
     * productClickListener like product taps.
     */
    private BannerHolder2 bannerHolder;
    /**
     * Bound from event 1207 bundles; the handler skips it while it is null.
     */
    private CountDownViewHolder goodiesTabBar;
    /**
     * Toggle button: tapping asks the presenter to toggle the mode, and its icon changes only when
     * event 1209 arrives.
     */
    private ImageView viewSwitch;
    private RecyclerView recyclerView;
    /**
     * The single adapter for the page: setListLayout swaps its item layout and reattaches it, so
     * appended products are kept across grid/list switches.
     */
    private CmsProductAdapter productAdapter;

    private EmptyView emptyView;
    /**
     * Query read from the intent extras and handed to the presenter with setQuery.
     */
    private String channelType;
    /**
     * Holds the last dialog built by event 2000 or by showError, so onDestroy can dismiss it.
     */
    private AlertDialog2 loadingDialog;

    // Set by event 54, replayed once after the next event 52
    private boolean pendingReload = false;
    /**
     * Created in onCreate; openItemUrl does nothing while it is null.
     */
    private DeepLinkDispatcher actionHandler;

    /**
     * The "title" and "channelType" keys written here are the same keys readIntentExtras reads back;
     * renaming one side breaks the other.
     */
    public static void start(Context context, String title, String query) {
        Intent intent = new Intent(context, ChannelActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("channelType", query);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must be set before readIntentExtras, which calls getPresenter().setQuery,
        // and before initialize, so the query is in place when initialization runs.
        setPresenter(new HomeChannelPresenter(this));
        // The views are built before initialize runs, so the fields used by the event handlers
        // (emptyView, bannerHolder, goodiesTabBar, productAdapter) exist by the time the presenter
        // can report.
        initContentViews();
        initActionHandler();
        readIntentExtras();

        ((HomeChannelPresenter) getPresenter()).initialize();
    }

    @Override
    public void onResume() {
        super.onResume();

        ImageLoader.getInstance().init(this);
        // Resumes the image requests that onPause paused.
        ImageLoader.getInstance().resumeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();

        ImageLoader.getInstance().pauseRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HomeChannelPresenter) getPresenter()).onStop();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPageEvent(int eventId, Object eventData) {
        switch (eventId) {
            case 1206:
                // A null payload gets through the cast and is then ignored by handleLinkBundle.
                handleLinkBundle((Bundle) eventData);
                break;
            case 1207:
                // Payloads that are not Bundles are ignored.
                if (eventData instanceof Bundle) {
                    Bundle bundle = (Bundle) eventData;
                    if (goodiesTabBar != null) {
                        goodiesTabBar.bindCountDown(bundle);
                    }
                }
                break;
            case 1208:
                // The payload is unboxed to an int layout mode: 0 gives a two-column grid and any
                // other value a list.
                setListLayout((int) eventData);
                break;

            case 1209:
                updateViewIcon((int) eventData);
                break;

            case 2000:
                // The no-wifi dialog is kept in loadingDialog so onDestroy can dismiss it.
                loadingDialog = DialogUtil.createDialogBuilder(
                        getPageContext(),
                        getString(R.string.error_nowifi),
                        getString(R.string.btn_ok));
                break;

            case 52:
                // The base class handles 52 first. A pending 54 is then forwarded once with this
                // event's data. Example: the events 54, 52, 52 reach the base class as 52, 54, 52.
                super.onPageEvent(eventId, eventData);
                if (pendingReload) {
                    pendingReload = false;
                    super.onPageEvent(54, eventData);
                }
                break;

            case 54:
                // 54 is not passed to the base class here; it only reaches it from the 52 branch.
                pendingReload = true;
                break;

            case 160:
                // Only ApiException payloads produce a dialog.
                showError(eventData);
                break;

            case 159:
                // The empty view is hidden even when the payload is not a List.
                emptyView.hide();
                if (eventData instanceof List) {
                    // The cast is unchecked, so the elements are taken to be CmsItemVO.
                    showProducts((List<CmsItemVO>) eventData);
                }
                break;

            case 1211:
                // Event 1211 shows the empty view, which is registered with this activity as its
                // click listener.
                emptyView.show();
                break;


            default:
                super.onPageEvent(eventId, eventData);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The view_switch case only asks the presenter to toggle; the
        // layout and the icon change when events 1208 and 1209 arrive.
        switch (v.getId()) {

            case R.id.view_refresh_button:
                onRefresh();
                break;
            case R.id.view_switch:
                HomeChannelPresenter presenter = (HomeChannelPresenter) getPresenter();
                if (presenter != null) {
                    presenter.toggleMode();
                }
                break;
        }
    }

    @Override
    protected void onRefresh() {
        HomeChannelPresenter presenter = (HomeChannelPresenter) getPresenter();
        if (presenter != null) {
            presenter.reload();
        }
    }

    @Override
    protected void initViews() {
        // The action bar title is turned off so toolbarTitle shows the title. The navigation arrow
        // calls onBackPressed, and a title tap forwards event 1200 to the visible fragment.
        toolbar = findViewById(R.id.header_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setNavigationIconVisible(true);
        toolbar.setNavigationOnClickListener(backClickListener);
        toolbarTitle.setOnClickListener(toolbarClickListener);

        // toolbar related
        setActionBarColor(R.color.white);
        setToolbarElevation(0);
        setNavigationIconRes(R.drawable.ic_svg_icon_left);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        setLightStatusBar();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_channel_list;
    }

    private void handleLinkBundle(Bundle bundle) {
        if (bundle != null) {
            bannerHolder.loadBanners(bundle);
        }
    }

    private void readIntentExtras() {
        // Missing keys are skipped, and a null or empty title leaves the current title as it is.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                String title = extras.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
            if (extras.containsKey("channelType")) {
                // A key that is present but null still calls setQuery with null.
                channelType = extras.getString("channelType");
                ((HomeChannelPresenter) getPresenter()).setQuery(channelType);
            }
        }
    }

    private void initContentViews() {
        // ImageLoader is initialized before the banner holder and the adapter that may load images
        // are created.
        ImageLoader.getInstance().init(this);
        viewSwitch = findViewById(R.id.view_switch);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);

        goodiesTabBar = new CountDownViewHolder(findViewById(R.id.component_goodies_tab_bar));

        // Banners and products share productClickListener, which tells them apart by their view
        // tags.
        bannerHolder = new BannerHolder2(findViewById(R.id.layer_home_banner), productClickListener);
        bannerHolder.setNestedScrolling(false);
        bannerHolder.setIndicatorBackground(R.drawable.bg_pager_indicator_gray_gray);

        // The adapter starts as a plain list (item_list_product with a LinearLayoutManager), the
        // same setup setListLayout gives for a non-zero mode.
        productAdapter = new CmsProductAdapter(R.layout.item_list_product, productClickListener);
        productAdapter.setHighlighted(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPageContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(productAdapter);
        // attach the paging scroll listener
        recyclerView.addOnScrollListener(new PagingScrollListener(layoutManager, pageScrollListener));

        emptyView.setOnClickListener(this);
        viewSwitch.setOnClickListener(this);
    }

    private void initActionHandler() {
        actionHandler = new DeepLinkDispatcher(getPageContext());
        actionHandler.setListener(actionCallback);
    }

    private void showProducts(List<CmsItemVO> productList) {
        // Nothing is appended for a null or empty list, or before the adapter exists.
        if (productList == null || productList.isEmpty() || productAdapter == null) {
            return;
        }

        // New items go after the existing ones. Example: with 20 items and 10 new ones,
        // notifyItemRangeInserted(20, 10) updates only positions 20 to 29.
        int lastIndex = productAdapter.getItemCount();
        productAdapter.addAll(productList);
        productAdapter.notifyItemRangeInserted(lastIndex, productList.size());
    }

    // layoutMode 0 shows a two-column grid, any other value a list
    private void setListLayout(int layoutMode) {
        if (productAdapter == null || recyclerView == null) {
            return;
        }

        int layoutRes = R.layout.item_list_product;
        LinearLayoutManager layoutManager;
        switch (layoutMode) {
            case 0:
                layoutRes = R.layout.item_single_product;
                // GridLayoutManager extends LinearLayoutManager, so both fit the same variable.
                layoutManager = new GridLayoutManager(getPageContext(), 2);
                break;
            default:
                layoutRes = R.layout.item_list_product;
                layoutManager = new LinearLayoutManager(getPageContext());
                break;
        }

        // Reattaching the same adapter after changing its layout id makes RecyclerView rebind the
        // rows with the new item layout; the adapter's items stay.
        productAdapter.setLayoutId(layoutRes);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(productAdapter);
    }

    // layoutMode 0 shows the row icon, any other value the grid icon
    private void updateViewIcon(int layoutMode) {
        if (viewSwitch == null) {
            return;
        }
        int imgViewRes = R.drawable.ic_svg_ic_grid;
        switch (layoutMode) {
            default:
                imgViewRes = R.drawable.ic_svg_ic_grid;
                break;
            case 0:
                imgViewRes = R.drawable.ic_svg_ic_row;
                break;
        }
        viewSwitch.setImageResource(imgViewRes);
    }

    private void showError(Object eventData) {
        // Other payload types build no dialog. The server message is used when it is non-empty,
        // otherwise the generic response_error text.
        if (eventData instanceof ApiException) {
            ApiException e = (ApiException) eventData;
            String message = getString(R.string.response_error);
            if (!TextUtils.isEmpty(e.getErrorMessage())) {
                message = e.getErrorMessage();
            }

            loadingDialog = DialogUtil.createDialogBuilder(
                    getPageContext(),
                    message,
                    getString(R.string.btn_ok));
        }
    }

    private void runScript(Bundle bundle) {
        // Nothing runs unless the payload carries a non-empty "script" string.
        String scriptSource = bundle.getString("script");
        if (TextUtils.isEmpty(scriptSource)) {
            return;
        }
        // Get App Driver
        AppScriptDriver driver = AppScriptDriver.getInstance(getPageContext());
        // cancelAll is called on the shared driver instance before new runners are registered and
        // the new script runs.
        driver.cancelAll();
        // Concat Action Scripts
        ScriptActionHelper actionHelper = new ScriptActionHelper(getPageContext());
        // The token list is parsed once and used both to build the script and to register the
        // runners, so the two match.
        ArrayList<AppScriptDriver.ScriptActionToken> actionTokens = actionHelper.parseActionTokens(scriptSource);
        String actionScript = actionHelper.createActionScript(bundle, actionTokens);
        // Register actions
        actionHelper.setupActionRunners(actionTokens, driver);
        // 執行 Action Script
        driver.runScript(actionScript, createScriptCallback());

    }

    private RequestCallback createScriptCallback() {
        // 執行動作結果回呼
        return new ActionErrorObserver(getPageContext());
    }

    private void showMessage(Bundle bundle) {
        // message and url are handled independently: a bundle with both shows the toast and also
        // opens the web page, titled page_title_campaign when "title" is empty.
        String message = bundle.getString("message");
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(message)) {
            android.widget.Toast.makeText(getPageContext(), message, Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.isEmpty(url)) {
            String title = bundle.getString("title");
            title = TextUtils.isEmpty(title) ? getString(R.string.page_title_campaign) : title;
            WebviewActivity.startWebview(getPageContext(), url, title);
        }
    }

    protected void handleNotMatch(Bundle bundle) {
        // Shows a toast, then sends an "open_error" tracking event whose content is the bundle's
        // "message", which may be null.
        Toast.makeText(getPageContext(), R.string.error_result_notmatch, Toast.LENGTH_SHORT).show();
        // Tracking
        String message = bundle.getString("message");
        Bundle params = new Bundle();
        params.putString("action", "open_error");
        params.putString("content", message);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), params);
    }


    /* CALLBACK - Event Handler */
    private final PagingScrollListener.ScrollCallback pageScrollListener = new PagingScrollListener.ScrollCallback() {
        @Override
        public void onReachedEnd(int lastVisiblePosition) {
            // Fired through the PagingScrollListener attached in initContentViews; the presenter
            // loads the next page, which arrives as event 159 and is appended.
            HomeChannelPresenter presenter = (HomeChannelPresenter) getPresenter();
            if (presenter != null) {
                presenter.loadNextPage();
            }
        }

        @Override
        public void onLastVisibleChanged(int lastVisiblePosition) {

        }
    };

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.toolbar_title:
                    // The tapped title view is forwarded as the event data.
                    dispatchToVisibleFragment(1200, v);
                    break;
            }
        }
    };

    private final View.OnClickListener productClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view may carry both tags; each tag that holds a CmsItemVO is dispatched, the
            // product first.
            Object product = v.getTag(R.id.product);
            Object banner = v.getTag(R.id.banner);

            if (product instanceof CmsItemVO) {
                openItemUrl((CmsItemVO) product);
            }

            if (banner instanceof CmsItemVO) {
                openItemUrl((CmsItemVO) banner);
            }
        }

        private void openItemUrl(CmsItemVO item) {
            if (actionHandler == null || item == null) {
                return;
            }

            String url = item.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // The outcome of the dispatch comes back through actionCallback.
            actionHandler.dispatchFromUrl(url);
        }
    };

    /**
     * Every outcome except onPrepare ends with event 52, which also triggers any deferred event
     * 54.
     */
    private final DeepLinkDispatcher.DeepLinkCallback actionCallback = new DeepLinkDispatcher.DeepLinkCallback() {
        @Override
        public void onPrepare() {
            // 51 has no case here, so it goes to the base class through the default branch.
            onPageEvent(51, null);
        }

        @Override
        public void onFail(Bundle payload) {
            showMessage(payload);
            onPageEvent(52, null);
        }

        @Override
        public void onLaunch(Bundle payload) {
            runScript(payload);
            onPageEvent(52, null);
        }

        @Override
        public void onException(Bundle payload) {
            handleNotMatch(payload);
            onPageEvent(52, null);
        }
    };
}
