/*
 * Screen for the user's points, with the balance and the amount about to expire at the top. Below
 * sit a row of sign-in days, a rules web view, and two tabs of FCoinAssetListFragment pages.
 * WelfarePointsPresenter does the loading and reports back through onPageEvent codes, which this
 * class turns into view updates; the presenter is also the click and tab listener for the views
 * built here. onCreate reads the "id" extra into pointsType before binding views, because binding
 * selects that tab in the navigation bar. Pull-to-refresh and event 1218 rerun the same queries
 * and tell the fragments to refresh.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.SignInRecordInfo;
import com.fe.calroro.model.SignInRecordVO;
import com.fe.calroro.presenter.WelfarePointsPresenter;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.ui.adapter.SimpleViewPagerAdapter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.fragment.FCoinAssetListFragment;
import com.fe.calroro.ui.view_controller.StoreSwitcherController;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.ui.viewholder.WebViewViewHolder;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

import java.text.NumberFormat;
import java.util.List;

public class FCoinSignInActivity extends BaseFragmentActivity<WelfarePointsPresenter> {

    /**
     * Parallel arrays: tab i gets title tabTitles[i], and its fragment receives tabTypes[i] as the
     * "type" argument.
     */
    private final int[] tabTitles = new int[]{R.string.page_member_account_detail, R.string.page_member_account_checking_detail};
    private final int[] tabTypes = new int[]{0, 1};
    /**
     * Taken from the intent's "id" extra, 0 if absent; it selects the navigation tab and decides
     * where a reselect of that tab leads (event 1219).
     */
    private int pointsType = 0;

    private WebViewViewHolder toolbarHolder;
    private LinearLayout signInContainer;
    private TextView balanceText;
    private TextView expireBalanceText;
    private SimpleViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SwipeRefreshLayout swipeContainer;
    private StoreSwitcherController viewController;
    private View rulesWebView;
    private LinearLayout eventRulesView;
    private String ruleUrl;
    /**
     * Error dialog from event 1220, dismissed in onDestroy.
     */
    private AlertDialog2 dialog;

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh () {
            reloadData();
        }
    };


    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before getImageService, which registers the presenter as click, tab and
        // navigation listener.
        setPresenter(new WelfarePointsPresenter(this, null));
        toolbar.setNavigationOnClickListener(getPresenter().getNavigationClickListener());

        viewController = new StoreSwitcherController(this);
        viewController.onStart();
        // Order matters: pointsType must be read before getImageService selects the navigation
        // tab.
        getPicService2();
        getImageService();

        getPresenter().initialize();

        // reloadData passes the same arguments, so a refresh repeats exactly the initial load.
        getPresenter().queryWelfarePoints(30);
        getPresenter().fetchUserState();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        if (toolbarHolder != null) {
            toolbarHolder.reload();
        }

        if (dialog != null) {
            dialog.dismiss();
        }

        // Removes the presenter's navigation listener added in getImageService before the
        // controller is destroyed.
        viewController.removeNaviListener(getPresenter().getNaviListener());
        viewController.onDestroy();
        getPresenter().onRefresh();
    }

    @Override
    public void onBackPressed () {
        // Back goes to the presenter's onRetry whenever a presenter is set; the default back
        // behavior runs only without one.
        if (null != getPresenter()) {
            getPresenter().onRetry();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageEvent (int event, Object data) {
        switch (event) {

            // Bundle.getInt returns 0 for a missing key, so a bundle without "expirePoints" hides
            // the expire line (see setExpireText).
            case 400 :
                Bundle bundle = (Bundle)data;
                int welfarePoint = bundle.getInt("welfarePoints");
                int deadlinePoint = bundle.getInt("expirePoints");
                int expirePeriod = bundle.getInt("expireDays");

                setBalance(welfarePoint);
                setExpireText(deadlinePoint, expirePeriod);
                break;
            // 401 and 2000 replace the balance with a message instead of a number.
            case 401 :
                setBalanceMessage(R.string.page_empty);
                break;
            case 2000 :
                setBalanceMessage(R.string.cantget);
                break;
            case 402 :
                SignInRecordInfo signInRecordInfo = (SignInRecordInfo)data;
                // Without info ruleUrl keeps its last value. The rules entry appears only when there
                // is at least one sign-in day.
                if (signInRecordInfo != null) ruleUrl = signInRecordInfo.getRuleUrl();
                if (signInRecordInfo != null && signInRecordInfo.getSignInRecordVOs() != null && !signInRecordInfo.getSignInRecordVOs().isEmpty()) {
                    populateSignInDays(signInRecordInfo.getSignInRecordVOs());
                    setEventRulesVisible(true, eventRulesView);
                }
                break;
            // The rules holder is created only on the first show and loads ruleUrl as it is at
            // that moment, so ruleUrl from event 402 must arrive first. Hiding keeps the holder,
            // and later URL changes are not reloaded here.
            case 404 :
                boolean showRule = (Boolean)data;
                int visibility = showRule ? View.VISIBLE : View.GONE;
                if (visibility == View.VISIBLE && toolbarHolder == null) {
                    setupToolbarHolder(rulesWebView);
                }
                setRulesWebViewVisible(showRule, rulesWebView);
                break;
            // Needs the custom view that setupTabs sets on every tab.
            case 409 :
                TabLayout.Tab tab = (TabLayout.Tab)data;
                tab.getCustomView().setSelected(true);
                break;
            case 410 :
                TabLayout.Tab unselectedTab = (TabLayout.Tab)data;
                unselectedTab.getCustomView().setSelected(false);
                break;
            // Reselecting the tab that matches pointsType leaves this screen: 0 opens Home, 2
            // opens MemberCenter, and any other value does nothing. Selecting a different tab also
            // does nothing here.
            case 1219 :
                int selectedId = (Integer)data;
                if (pointsType == selectedId) {
                    if (pointsType == 0) {
                        startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Home));
                    } else if (2 == pointsType) {
                        startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.MemberCenter));
                    }
                }
                break;

            case 1218 :
                reloadData();
                break;

            // Shows the presenter's error message if it is non-empty, else the generic
            // response_error text; the dialog is kept so onDestroy can dismiss it.
            case 1220 :
                ApiException e = (ApiException)data;
                String externalMsg = e.getErrorMessage();
                dialog = DialogUtil.createDialogBuilder((Context) this, TextUtils.isEmpty(externalMsg) ? getString(R.string.response_error) : externalMsg, (String) null);
                return;
            case 1212 :
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId () {
        return R.layout.activity_fcoin_page;
    }

    @Override
    protected void initViews () {
        // toolbar and titleView are inherited fields; the built-in action bar title is hidden and
        // the page title is set through setTitle.
        toolbar = (Toolbar)findViewById(R.id.header_toolbar);
        titleView = (TextView)toolbar.findViewById(R.id.toolbar_title);
        setToolbar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setBackNavigationEnabled(true);
        setActionBarColor(R.color.red_f34f59);
        setToolbarElevation(0);
        setNavigationIcon(R.drawable.ic_svg_ic_arrow_left);
        setStatusBarColor(R.color.red_f34f59);
        setTitle(getResources().getString(R.string.page_title));
    }

    /**
     * Reads the optional "id" extra into pointsType. Without it, or if reading throws (recorded
     * via App.recordContextException), pointsType stays 0.
     */
    private void getPicService2 () {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                int pageId;
                if (bundle.containsKey("id")) {
                    pageId = bundle.getInt("id");
                    this.pointsType = pageId;
                }
            }
        } catch (Exception e) {
            App.recordContextException(this, e);
        }
    }

    /**
     * Binds every view field, then wires them in a fixed order: the pager, then tabs created from
     * the pager, then custom tab views, then the presenter as tab listener.
     */
    private void getImageService () {
        View container = findViewById(R.id.linear_layout_main);
        this.eventRulesView = (LinearLayout)findViewById(R.id.view_event_rules);
        this.signInContainer = (LinearLayout)findViewById(R.id.linear_sign_in);
        this.rulesWebView = findViewById(R.id.view_rules_webview);
        this.balanceText = (TextView)findViewById(R.id.text_fcoin_balance);
        this.expireBalanceText = (TextView)findViewById(R.id.text_fcoin_expire_balance);
        this.viewPager = (ViewPager)findViewById(R.id.view_pager);
        this.tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        this.swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swipe_container);

        setupPager(viewPager);
        // setupWithViewPager rebuilds the tabs from the pager adapter, so setupTabs must come
        // after it or its custom views would be replaced.
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        // The presenter must implement TabLayout.OnTabSelectedListener for this cast to succeed.
        tabLayout.addOnTabSelectedListener((TabLayout.OnTabSelectedListener)getPresenter());

        NavigationViewHolder navigationViewHolder = new NavigationViewHolder(findViewById(R.id.view_navi_bar));
        viewController.setNaviBarHolder(navigationViewHolder);
        viewController.addNaviListener(getPresenter().getNaviListener());
        // Needs the holder and listener set just above, and pointsType already read from the
        // intent.
        viewController.selectTab(pointsType);

        getRuleProvider();
        // Both rule views start hidden; event 402 reveals the rules entry and event 404 toggles
        // the web view.
        setRulesWebViewVisible(false, rulesWebView);
        setEventRulesVisible(false, eventRulesView);

        // Setting even a null listener makes the container clickable, so taps on its empty area
        // are consumed rather than passed below.
        container.setOnClickListener(null);
        rulesWebView.setOnClickListener(getPresenter());
        eventRulesView.setOnClickListener(getPresenter());
    }

    private void getRuleProvider () {
        swipeContainer.setOnRefreshListener(refreshListener);
        swipeContainer.setColorSchemeResources(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
    }

    /**
     * Rebuilds the sign-in row from scratch on each call, with one inflated item per record. A
     * closed-event day shows only its close marker, while other days show title, amount and sign
     * area. Days that can still be signed get the id R.id.sign_in and the presenter as click
     * listener, so the presenter can tell them apart by id. An open day is highlighted when it is
     * signed or signable, and gets the check mark only when signed. E.g. [signed, signable, later,
     * closed] highlights the first two, checks the first and marks the last closed.
     */
    private void populateSignInDays (List<SignInRecordVO> days) {
        if (signInContainer != null) {
            signInContainer.removeAllViews();
        }

        for (int i = 0; i < days.size(); i++) {
            View itemView = getLayoutInflater().inflate(R.layout.item_fcoin_sign_in_days, null);

            TextView dayPlusCoinText = (TextView)itemView.findViewById(R.id.text_day_plus_coin);
            TextView dayText = (TextView)itemView.findViewById(R.id.text_day);
            ImageView dayIcon = (ImageView)itemView.findViewById(R.id.img_day_icon);
            ImageView checkedIcon = (ImageView)itemView.findViewById(R.id.img_checked);
            View progressDay = itemView.findViewById(R.id.view_progress_day);
            View signView = itemView.findViewById(R.id.view_sign);
            View eventCloseView = itemView.findViewById(R.id.view_event_close);

            SignInRecordVO vo = days.get(i);
            boolean checked = vo.isSignIn();
            boolean eventClose = vo.isEventClose();
            boolean canSignIn = vo.canSignIn();
            int amount = vo.getAmount();
            String title = vo.getTitle();

            if (!(eventClose)) {
                setDayTitle(title, dayText);
                setDayAmount(amount, dayPlusCoinText);
                if (canSignIn) {
                    itemView.setId(R.id.sign_in);
                    itemView.setOnClickListener(getPresenter());
                }
            }

            dayIcon.setSelected(!(eventClose) && (checked || canSignIn));
            dayText.setSelected(!(eventClose) && (checked || canSignIn));
            dayPlusCoinText.setSelected(!(eventClose) && (checked || canSignIn));
            progressDay.setSelected(!(eventClose) && (checked || canSignIn));

            setCheckedVisible(!(eventClose) && checked, checkedIcon);
            setSignVisible(!(eventClose), signView);
            setEventCloseVisible(eventClose, eventCloseView);

            // Only later items show their progress view; the first item's is hidden.
            if (i == 0) {
                progressDay.setVisibility(View.GONE);
            }

            signInContainer.addView(itemView);
        }
    }

    private void setDayTitle (String title, TextView titleText) {
        // An empty title keeps whatever text the item layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void setDayAmount (int amount, TextView amountText) {
        if (amountText != null) {
            amountText.setText(getString(R.string.fcoin_increase, amount));
        }
    }

    /**
     * The visibility helpers share one rule: true shows the view, false sets it GONE, and a null
     * view is ignored.
     */
    private void setCheckedVisible (boolean visibility, ImageView checkedIcon) {
        int visible = visibility == true ? View.VISIBLE : View.GONE;
        if (checkedIcon != null) {
            checkedIcon.setVisibility(visible);
        }
    }

    private void setEventCloseVisible (boolean visibility, View eventCloseView) {
        int visible = visibility == true ? View.VISIBLE : View.GONE;
        if (eventCloseView != null) {
            eventCloseView.setVisibility(visible);
        }
    }

    private void setSignVisible (boolean visibility, View signView) {
        int visible = visibility == true ? View.VISIBLE : View.GONE;
        if (signView != null) {
            signView.setVisibility(visible);
        }
    }

    private void setRulesWebViewVisible (boolean visibility, View rulesWebView) {
        int visible = visibility == true ? View.VISIBLE : View.GONE;
        if (rulesWebView != null) {
            rulesWebView.setVisibility(visible);
        }
    }

    private void setEventRulesVisible (boolean visibility, View eventRulesView) {
        int visible = visibility == true ? View.VISIBLE : View.GONE;
        if (eventRulesView != null) {
            eventRulesView.setVisibility(visible);
        }
    }

    /**
     * Replaces each tab's default look with item_fcoin_tab, titled from tabTitles by index; there
     * are as many tabs as pager pages, which matches the array length.
     */
    private void setupTabs () {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = View.inflate(this, R.layout.item_fcoin_tab, null);
                tab.setCustomView(tabView);
                ((TextView)tabView.findViewById(R.id.text_tab)).setText(tabTitles[i]);
            }
        }
    }

    private void setupPager (ViewPager viewPager) {
        // Adds one FCoinAssetListFragment per entry in tabTitles, and gives the adapter the same
        // title string for each.
        pagerAdapter = new SimpleViewPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < tabTitles.length; i++) {
            FCoinAssetListFragment fragment = new FCoinAssetListFragment();
            String title = getResources().getString(tabTitles[i]);
            Bundle bundle = new Bundle();
            bundle.putInt("type", tabTypes[i]);
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment, title);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }


    /**
     * Wraps the rules container, loads ruleUrl once and forwards its clicks to the presenter; it
     * is called only when the rules are first shown.
     */
    private void setupToolbarHolder (View containerView) {
        toolbarHolder = new WebViewViewHolder(containerView);
        toolbarHolder.loadUrl(ruleUrl);
        toolbarHolder.setClickListener(getPresenter());
    }

    private void setBalance (int amount) {
        // Formatted with the default locale's grouping, e.g. 12345 becomes "12,345" in an English
        // locale.
        balanceText.setText(NumberFormat.getNumberInstance().format(amount));
    }

    private void setBalanceMessage (int stringId) {
        balanceText.setText(stringId);
    }


    /**
     * Here time is the number of expiring points and expireDays the period, as passed from event
     * 400. Zero points hides the line; e.g. time=50 and expireDays=7 fill fcoin_expire_time with
     * 50 and 7 and show it.
     */
    private void setExpireText (int time, int expireDays) {
        boolean shouldVisible = (time != 0) ? true : false;
        int visible = shouldVisible ? View.VISIBLE : View.GONE;
        if (shouldVisible == true) {
            expireBalanceText.setText(getString(R.string.fcoin_expire_time, time, expireDays));
        }
        setExpireVisibility(visible);
    }

    private void setExpireVisibility (int visibility) {
        // Only touches the view when the visibility actually changes.
        if (expireBalanceText != null && visibility != expireBalanceText.getVisibility()) {
            expireBalanceText.setVisibility(visibility);
        }
    }

    private void reloadData () {
        // The spinner stops at once, before the new data arrives, so it never stays up waiting on
        // the queries.
        swipeContainer.setRefreshing(false);
        getPresenter().queryWelfarePoints(30);
        getPresenter().fetchUserState();
        // Fragments receive the same code 1218 that triggers a reload here.
        pagerAdapter.notifyFragments(1218, 0, null, null);
    }


}
