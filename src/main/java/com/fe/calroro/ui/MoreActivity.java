/*
 * Shows the settings page: a notification switch, the app version with an optional upgrade row,
 * links to the privacy, shopping-rule and about pages, product Q&A, rating and a bottom navigation
 * bar. onCreate finds the views and sets up the navigation in onReady, attaches the row click
 * handlers in uploadTrackingList, and then runs onReset to fill in the version text and the switch
 * state. The switch's starting state comes from OneSignalPushHelper, while each tap passes the new
 * state to OneSignal.c and writes it to the isRecieveGcm preference. The two rule pages are
 * fetched through RawResponseApi first and open in a web view only when that fetch returns raw
 * data.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.api.RawResponseApi;
import com.fe.calroro.helper.OneSignalPushHelper;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.view_controller.StoreSwitcherController;
import com.fe.calroro.ui.viewholder.ExtraFeatureViewHolder;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.BrowserUtils;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.RatingHelper;
import com.calroro.mobileapp.R;
import com.onesignal.OneSignal;

public class MoreActivity extends BaseActivity {

    private TextView notificationSwitch;

    private TextView birthdayGiftView;

    private TextView versionView;

    private TextView privacyRuleView;

    private TextView shoppingRuleView;

    private TextView aboutView;

    private TextView productResponseView;

    private TextView ratingView;

    private TableRow newVersionRow;

    private TextView newVersionView;

    private ExtraFeatureViewHolder extraFeatureView;

    private StoreSwitcherController naviBarController;
    /**
     * Tab index that is selected when the page opens, and the only index the navigation listener
     * acts on.
     */
    private final int memberCenterIndex = 2;

    /**
     * Consulted only in bindViews, for the subscription state shown on the switch.
     */
    private OneSignalPushHelper notificationSettings = new OneSignalPushHelper();


    public static void start(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getScreenName() {
        return "設定";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onReady must run first, because uploadTrackingList and onReset both use the view fields
        // it fills.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);

        getWindow().setBackgroundDrawable(null);

        onReady();

        uploadTrackingList();

        onReset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // naviBarController is created in onReady, so it is set once onCreate has completed.
        naviBarController.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private void onReady() {
        // Finds every view field before anything else uses them. The rating row and the extra
        // features start hidden, and the navigator local is reused for the navigation bar view
        // further down.
        notificationSwitch = (TextView) findView(R.id.tvRecieveNotification);
        birthdayGiftView = (TextView) findView(R.id.tvBirthdayGift);
        versionView = (TextView) findView(R.id.tvVersion);
        privacyRuleView = (TextView) findView(R.id.tvPrivacyRule);
        shoppingRuleView = (TextView) findView(R.id.tvShoppingRule);
        aboutView = (TextView) findView(R.id.tvAbout);
        productResponseView = (TextView) findView(R.id.tvProductResponse);
        ratingView = (TextView) findView(R.id.tvRating);
        newVersionRow = (TableRow) findView(R.id.tvNewVersionTab);
        newVersionView = (TextView) findView(R.id.tvNewVersion);

        View navigator = findView(R.id.view_extra_feature);
        extraFeatureView = new ExtraFeatureViewHolder(navigator);

        ratingView.setVisibility(View.GONE);

        extraFeatureView.hideExtraFeatures();

        Button backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        navigator = findView(R.id.view_navi_bar);
        NavigationViewHolder navBar = new NavigationViewHolder(navigator);
        naviBarController = new StoreSwitcherController(getContext());
        naviBarController.setTabView(navBar);
        naviBarController.setOnNavItemListener(naviBarListener);

        // Marks the member-center tab, index 2, as the selected tab.
        naviBarController.selectTab(memberCenterIndex);
    }

    /**
     * Attaches the click handler of each settings row. It uploads nothing itself; the only network
     * work is the RawResponseApi fetches started by the two rule rows.
     */
    private void uploadTrackingList() {
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the view's selected state, false to true or true to false. The same value
                // is passed to OneSignal.c and stored under isRecieveGcm.
                boolean nextState = v.isSelected() == false;
                v.setSelected(nextState);
                OneSignal.c(nextState);
                SessionPrefs.setBoolPref(getContext(), "isRecieveGcm", nextState);
            }
        });

        birthdayGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles the view's selected look; nothing is stored or sent.
                v.setSelected(v.isSelected() == false);
            }
        });

        privacyRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view stays up until onFinish runs.
                showDefaultLoading(false);

                RawResponseApi api = new RawResponseApi(getContext()) {
                    @Override
                    public void onFinish(BaseModel model, Exception error) {
                        // When getActivity returns null, all UI work is skipped, including hiding
                        // the loading view.
                        if (MoreActivity.this.getActivity() != null) {
                            MoreActivity.this.hideLoading();

                            // Only a response with raw data opens the page, with the same URL that
                            // was just fetched; otherwise the loading view is hidden and nothing
                            // opens.
                            if (model.getRawData() != null) {
                                String url = UrlFactory.getUrl(UrlFactory.Target.PrivacyRules);

                                WebviewStaticActivity.startGet(MoreActivity.this,
                                        privacyRuleView.getText().toString(),
                                        "隱私權說明",
                                        url);
                            }
                        }
                    }
                };

                String url = UrlFactory.getUrl(UrlFactory.Target.PrivacyRules);
                api.loadUrl(url);
            }
        });

        shoppingRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultLoading(false);

                RawResponseApi api = new RawResponseApi(getContext()) {
                    @Override
                    public void onFinish(BaseModel model, Exception error) {
                        if (MoreActivity.this.getActivity() != null) {
                            MoreActivity.this.hideLoading();

                            // Same rule as the privacy row: the shopping-rules page opens only
                            // when the fetch returned raw data.
                            if (model.getRawData() != null) {

                                String url = UrlFactory.getUrl(UrlFactory.Target.ShoppingRules);

                                WebviewStaticActivity.startGet(MoreActivity.this,
                                        shoppingRuleView.getText().toString(),
                                        "購物條款與說明",
                                        url);
                            }
                        }
                    }
                };

                String url = UrlFactory.getUrl(UrlFactory.Target.ShoppingRules);
                api.loadUrl(url);
            }
        });


        productResponseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in members go straight to product Q&A. Others get a login dialog whose
                // button starts the web login; the Q&A screen is not opened afterwards from here.
                if(UserInfoManager.getInstance().isLoggedIn()) {
                    QAForProductActivity.start(getContext());

                } else {
                    DialogUtil.showLoginDialog(MoreActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewLoginActivity.startLogin(MoreActivity.this);
                        }
                    });
                }

            }
        });


        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the two rule rows, the about page opens directly, with no prefetch and no
                // loading view.
                String mUrl = UrlFactory.getUrl(UrlFactory.Target.About);
                WebviewStaticActivity.startGet(MoreActivity.this,
                        aboutView.getText().toString(),
                        "關於我們",
                        mUrl);

            }
        });

        ratingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatingHelper rating = new RatingHelper();
                rating.requestRating(MoreActivity.this);
            }
        });

        newVersionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openUpdatePage(MoreActivity.this);
            }
        });

    }

    /**
     * Fills in the version rows and the notification switch; it is called once, at the end of
     * onCreate.
     */
    private void onReset() {
        initViews();
        bindViews();
    }

    // Shows the installed version and, when a newer one is known, the upgrade row.
    private void initViews() {
        String appVersion = AppUtil.getAppVersion(this);
        String upgradeVersionName = SessionPrefs.getUpgradeVersionName(this);
        int upgradeVersionCode = SessionPrefs.getUpgradeVersionCode(this);
        int localVersionCode = AppUtil.getVersionCode(this);


        // The upgrade row appears only when the stored upgrade code is strictly greater than the
        // installed code and the stored name is not empty. For example, stored 42 against local 41
        // shows it, while 41 against 41 does not.
        boolean canUpgrade = upgradeVersionCode > localVersionCode;

        if(canUpgrade && !upgradeVersionName.isEmpty()) {
            showNewVersion(upgradeVersionName);
        }

        showVersion(appVersion);
    }

    /**
     * Uses the same more_version_format pattern as showNewVersion, so both rows format a version
     * name the same way.
     */
    private void showVersion(String versionName) {

        String versionFormat = getString(R.string.more_version_format);
        String version = String.format(versionFormat, versionName);
        versionView.setText(version);
    }

    /**
     * Sets the switch from OneSignalPushHelper's subscription state and passes that same value to
     * OneSignal.c. The isRecieveGcm preference written by the switch handler is not read here.
     */
    private void bindViews() {
        boolean subscribed = notificationSettings.isSubscribed();
        OneSignal.c(subscribed);
        notificationSwitch.setSelected(subscribed);
    }

    private void showNewVersion(String versionName) {
        // Nothing in this class hides the row again once it has been shown.
        newVersionRow.setVisibility(View.VISIBLE);

        String versionFormat = getString(R.string.more_version_format);
        String version = String.format(versionFormat, versionName);
        newVersionView.setText(version);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // NESTED
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private final NavigationViewHolder.OnNavItemListener naviBarListener = new NavigationViewHolder.OnNavItemListener() {
        @Override
        public void onNavItemClick(int i) {
            // Only the member-center tab reacts: i = 2 starts the member center, and every other
            // index is ignored.
            if (memberCenterIndex == i) {
                Intent intent = ActivityFactory.getLaunchIntent(MoreActivity.this, ActivityFactory.Target.MemberCenter);
                startActivity(intent);
            }
        }
    };
}
