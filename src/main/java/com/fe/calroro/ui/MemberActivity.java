package com.fe.calroro.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.ec.essential.provider.IUserInfo;
import com.ec.essential.provider.discount.DiscountDescriptor;
import com.ec.essential.provider.discount.IDiscount;
import com.ec.essential.provider.discount.IDiscountManage;
import com.facebook.appevents.AppEventsLogger;
import com.fe.calroro.App;
import com.fe.calroro.Constant;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiConfig;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CouponAmountTask;
import com.fe.calroro.api.UnreadCountTask;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.api.data.ConflictAccountProfile;
import com.fe.calroro.api.data.DataBaseResult;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.model.CouponAmount;
import com.fe.calroro.model.UnreadCount;
import com.fe.calroro.presenter.MemberPresenter;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.provider.LoginManager;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.AppBasicDiscount;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.state.AppDiscountManager;
import com.fe.calroro.state.DiscountBundle;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.state.WelfarePointDiscount;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.view_controller.StoreSwitcherController;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.ConfigManager;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.List;

/**
 * Member page screen. It shows the login state, the shopping-money and F-coin balances and the
 * unread-notification badge, and it routes each entry button to its page. Most entries first check
 * isLoggedIn() and fall back to the login dialog from bindViews().
 */
@Deprecated
public class MemberActivity extends BaseActivity implements
        View.OnClickListener, PageHost {

    private final int requestMode = 2;
    private final String tag = MemberActivity.class.getSimpleName();

    private AppConfigManager memberState = AppConfigManager.getInstance();
    private ConfigManager configManager = ConfigManager.getInstance();

    private String totalCountFormat = "";
    private String cantGetText = "";

    private StoreSwitcherController navBarController;
    private UnreadCountTask unreadCountTask;
    private BadgeView notificationBadge;
    private AppDiscountManager discountManager;
    private DiscountBundle discountParams;

    private LoginManager logoutHelper;

    // 更新紅色數字 Receiver
    private BroadcastReceiver refreshPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("refreshPush")) {
                refreshUnreadBadge();
            }
        }
    };

    // 更新tab狀態 Receiver
    private BroadcastReceiver newVersionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra(Constant.BROADCAST_RECEIVER.ACTION_REFRESH_NEW_VERSION.name())) {
                navBarController.onResume();
            }
        }
    };

    private IUserInfo.IStatusListen userStatusListener = new IUserInfo.IStatusListen() {

        @Override
        public void onLoggedIn() {
        }

        @Override
        public void onGuestState() {
            App.logInfo(tag, "onLogin()");
        }

        @Override
        public void onLoggedOut() {
            App.logInfo(tag, "onLogout()");
            // This rebuilds the views, then clears the shown member data, then restarts the nav
            // bar controller.
            initStartup();
            showToast(getString(R.string.msg_logouted));

            // 登出後清除會員所有顯示資料
            refreshLoginStatus();
            refreshMemberData();
            // This hides the panel directly, because refreshMemberData skips bindStatePanel when
            // the user is not logged in.
            welfarePointView.setVisibility(View.GONE);

            navBarController.onStart();
        }

        @Override
        public void onItemSynced(SyncItem item) {
            if (SyncItem.Profile == item) {
                // Profile syncs refresh the greeting, and MemberStatus syncs refresh the welfare
                // panel. Other sync items are ignored.
                showWelcome(UserInfoManager.getInstance().getUserName());
            }

            if (SyncItem.MemberStatus == item) {
                bindStatePanel();
            }
        }
    };

    private View loginBox;
    private View happyGoBox;
    private View shoppingMoneyBox;
    private View fCoinBox;

    private View historyButton;
    private View notificationButton;

    private View fCoinDescriptionView;
    private View employeeDiscountView;
    private View feedbackView;
    private View selfMngButton;
    private View welfarePointView;

    private View historyListButton;
    private View historyListBox;
    private View collectListButton;
    private View collectListBox;

    private CouponAmountTask couponAmountTask;
    private MemberPresenter presenter;

    private TextView welcomeText;
    private TextView loginStatusText;
    private TextView pointInfoText;
    private ImageView loginIcon;

    private ProgressBar moneyProgress;
    private ProgressBar fCoinProgress;

    private TextView shoppingInfoText;
    private TextView fCoinInfoText;

    private View myCouponView;
    private LinearLayout qrcodeButton;

    private BaseCallback baseCallback = new BaseCallback() {
        @Override
        public void onSuccess(int responseCode, Object object) {
            switch (responseCode) {
                case 1036:
                    if (object instanceof DataBaseResult) {
                        // Only a result code of 1 turns the bind reminder off. Any other code
                        // leaves it on.
                        if (1 == ((DataBaseResult) object).getCode()) {
                            SessionPrefs.setBoolPref(getContext(), "RemindBindHappyGo", false);
                        }
                    }
                    break;
                case 1037:
                    if (object instanceof ConflictAccountProfile) {
                        ConflictAccountProfile conflictProfile = (ConflictAccountProfile) object;
                        boolean remindBindHappyGo = conflictProfile.getConflictAccountProfile().isRemindBindHappyGo();
                        SessionPrefs.setBoolPref(getContext(), "isFirstOpenMemberInfo", false);

                        App.logInfo(tag, "Log : remindBindHappyGo : " + remindBindHappyGo);
                        if (remindBindHappyGo) {
                            // initViews opens the HappyGo binding web page before the 1036 request
                            // is sent.
                            initViews();
                            CloudServiceManager.getInstance().request(1036, null, baseCallback);
                        }

                    }
                    break;
            }
        }

        @Override
        public void onFailed(int responseCode, int httpErrorCode, ApiException object) {
            // The base handling runs first. Only 1036 gets extra handling, and other codes fall
            // through to it alone.
            super.onFailed(responseCode, httpErrorCode, object);
            switch (responseCode) {
                case 1036:
                    SessionPrefs.setBoolPref(getContext(), "isFirstOpenMemberInfo", true);
                    break;
            }
        }
    };

    @Override
    protected String getScreenName() {
        return "個人頁面";
    }

    public enum BROWSE_FUNCTION {
        BROWSE,
        TRACKING
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);

        initModels();

        getWindow().setBackgroundDrawable(null);

        // This binds every view field and builds navBarController. It must run before onReset(),
        // which sets listeners on those fields, and before onStart(), which uses navBarController.
        uploadTrackingList();

        // This needs the views bound above, or each setOnClickListener call would hit a null
        // field.
        onReset();

        // init UI data
        initData();

        // 檢查是否已綁定HappyGo
        checkRemindBind();

        // The presenter is created last, yet only logout() uses it, and that runs from a click
        // after onCreate has finished.
        presenter = new MemberPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 註冊 Refresh Push Receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshPushReceiver,
                new IntentFilter(MemberActivity.this.getClass().getName()));
        LocalBroadcastManager.getInstance(this).registerReceiver(newVersionReceiver,
                new IntentFilter("com.fe.calroro.tabActivityReceiver"));

        refreshLoginStatus();

        // Register navigation bar controller
        navBarController.onStart();

        resumeLifecycle();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(getApplication());

        // The listener is added in onResume and removed in onPause, so login-status callbacks only
        // reach this screen while it is in the foreground.
        UserInfoManager.getInstance().addStatusListener(userStatusListener);

        refreshMemberData();
        onReady();
    }

    @Override
    public void onPause() {
        super.onPause();

        UserInfoManager.getInstance().removeStatusListener(userStatusListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // 刪除 Refresh Push Receiver
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(refreshPushReceiver);
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(newVersionReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        navBarController.onDestroy();
        // The cancel call is wrapped so that an exception from it is reported instead of crashing
        // onDestroy.
        try {
            if (couponAmountTask != null) {
                couponAmountTask.cancel(true);
            }
        } catch (Exception e) {
            App.recordException(e);
        }
    }

    private void onReady() {
        // Sync all promotion mark configs.
        ConfigManager.ConfigListener promotionMarkListener = new ConfigManager.ConfigListener() {
            @Override
            public void onSuccess(final String rawText) {
                memberState.syncPeriods(rawText);
            }

            @Override
            public void onFailure(final Exception reason) {
                App.logError(tag, "syncPromotionMarkConfig() " + reason.getMessage());
            }
        };
        // The fetched "hide_promo" text is handed to memberState. A failure is only logged.
        configManager.fetch("hide_promo", promotionMarkListener, MemberActivity.this);
    }

    private void uploadTrackingList() {
        // Views
        loginBox = findView(R.id.loginBox);

        welcomeText = (TextView) findView(R.id.tvWelcom);
        loginStatusText = (TextView) findView(R.id.tvLoginStatus);

        pointInfoText = (TextView) findView(R.id.tvPointInfo);
        loginIcon = (ImageView) findView(R.id.LoginIcon);

        historyButton = findView(R.id.btnHistory);
        notificationButton = findView(R.id.btnNotification);

        fCoinDescriptionView = findView(R.id.fcoin_description_view);
        employeeDiscountView = findView(R.id.employee_discount_area_view);
        feedbackView = findView(R.id.member_feedback_view);
        selfMngButton = findView(R.id.btnSelfMng);

        happyGoBox = findView(R.id.llHappygo);
        shoppingMoneyBox = findView(R.id.llShoppingMoney);
        fCoinBox = findView(R.id.llFCoin);

        shoppingInfoText = (TextView) findView(R.id.tvShoppingInfo);
        fCoinInfoText = (TextView) findView(R.id.tvFCoinInfo);

        moneyProgress = (ProgressBar) findView(R.id.progressMoney);
        fCoinProgress = (ProgressBar) findView(R.id.progressFCoin);

        historyListButton = findView(R.id.btnHistoryList);
        collectListButton = findView(R.id.btnCollectList);

        historyListBox = findView(R.id.llHistoryList);
        collectListBox = findView(R.id.llCollectList);

        welfarePointView = findView(R.id.member_query_welfare_point);

        myCouponView = findView(R.id.my_coupon);

        // Tab Navigation
        View navBar = findView(R.id.view_navi_bar);
        NavigationViewHolder navigatioHolder = new NavigationViewHolder(navBar);

        qrcodeButton = (LinearLayout) findView(R.id.btnQrcode);

        navBarController = new StoreSwitcherController(getContext());
        navBarController.setTabView(navigatioHolder);
        navBarController.selectTab(2);


        findView(R.id.constraint_customer_service).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llCollectList:
            case R.id.btnCollectList:
                // 收藏清單
                if (isLoggedIn()) {
                    Intent intent = new Intent(getContext(), ProductTrackerActivity.class);
                    intent.putExtra("browseFunction", BROWSE_FUNCTION.TRACKING.toString());
                    startActivity(intent);
                } else {
                    bindViews();
                }
                break;
            case R.id.btnHistory:
                if (isLoggedIn()) {
                    // Both onSuccess and onSkip open the same page, so the page opens either way.
                    // The same pattern is repeated for the F-coin, HappyGo and coupon entries
                    // below.
                    new TicketExtender(this, new TicketRefreshListener(this) {
                        @Override
                        public void onSuccess() {
                            // Ticket Extend成功
                            openOrderHistory();
                        }

                        @Override
                        public void onSkip() {
                            openOrderHistory();
                        }
                    }).requestExtend(10);
                } else {
                    bindViews();
                }
                break;
            case R.id.llHistoryList:
            // Browse history opens without a login check, unlike the tracking list.
            case R.id.btnHistoryList:
                // 瀏覽紀錄
                Intent i = new Intent(getContext(), ProductTrackerActivity.class);
                i.putExtra("browseFunction", BROWSE_FUNCTION.BROWSE.toString());
                startActivity(i);
                break;
            case R.id.btnNotification:
                Intent j = new Intent(getContext(), NotificationActivity.class);
                startActivity(j);
                break;
            case R.id.btnQrcode:
                // A message with what 1 opens the scanner, and what 2 shows the no-permission
                // toast. Any other value does nothing.
                requestCameraPermission(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1:
                                Intent intent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.QRCodeScanView);
                                startActivity(intent);
                                break;
                            case 2:
                                Toast.makeText(getApplicationContext(), R.string.warning_no_camera_permission, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                break;
            case R.id.btnSelfMng:
                if (isLoggedIn()) {
                    startActivity(new Intent(getContext(), MemberSelfMngActivity.class));
                } else {
                    bindViews();
                }
                break;
            case R.id.constraint_customer_service:
                // This reads UserInfoManager directly, which matches hasLoginToken and not
                // isLoggedIn, so "defaultTestAcc" is let through here.
                if (UserInfoManager.getInstance().isLoggedIn()) {
                   QAForProductActivity.start(getContext());
                } else {
                    bindViews();
                }

                break;
            case R.id.employee_discount_area_view:
                openWebPage(getString(R.string.member_employee_discount_area), UrlFactory.getUrl(UrlFactory.Target.EmployeeDiscountArea));
                break;
            case R.id.fcoin_description_view:
                openWebPage(getString(R.string.member_fcoin_description), UrlFactory.getUrl(UrlFactory.Target.FCoinDescription));
                break;
            case R.id.llFCoin:
                if (isLoggedIn()) {
                    new TicketExtender(this, new TicketRefreshListener(this) {
                        @Override
                        public void onSuccess() {
                            // Ticket Extend成功
                            openWebPage(getString(R.string.member_require_fcoin), UrlFactory.getUrl(UrlFactory.Target.QueryWelfarePoint));
                        }

                        @Override
                        public void onSkip() {
                            openWebPage(getString(R.string.member_require_fcoin), UrlFactory.getUrl(UrlFactory.Target.QueryWelfarePoint));
                        }
                    }).requestExtend(10);
                } else {
                    bindViews();
                }
                break;
            case R.id.llHappygo:
                // Organization accounts get the refusal dialog before any login check, whether or
                // not they are logged in.
                if (SessionPrefs.hasOrganization(this)) {
                    showAlertDialog(getString(R.string.company_acc_cannot_bound_happygo), getString(R.string.dialog_alert_button_confirm), null, null);
                } else {
                    if (isLoggedIn()) {
                        new TicketExtender(this, new TicketRefreshListener(this) {
                            @Override
                            public void onSuccess() {
                                // Ticket Extend成功
                                initViews();
                            }

                            @Override
                            public void onSkip() {
                                initViews();
                            }
                        }).requestExtend(10);
                    } else {
                        bindViews();
                    }
                }
                break;
            case R.id.llShoppingMoney:
                if (isLoggedIn()) {
                    startActivity(new Intent(getContext(), MemberCouponActivity.class));
                } else {
                    bindViews();
                }
                break;
            case R.id.my_coupon:
                if (isLoggedIn()) {
                    new TicketExtender(this, new TicketRefreshListener(this) {
                        @Override
                        public void onSuccess() {
                            // Ticket Extend成功
                            openCouponList();
                        }

                        @Override
                        public void onSkip() {
                            openCouponList();
                        }
                    }).requestExtend(10);
                } else {
                    bindViews();
                }
                break;
            case R.id.loginBox:
            case R.id.tvLoginStatus:
                // This checks hasLoginToken rather than isLoggedIn, so any token holder is offered
                // logout.
                if (hasLoginToken()) {
                    showTwoButtonDialog(getString(R.string.selfmng_logout), getString(android.R.string.yes), new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "click");
                            bundle.putString("content", getString(R.string.click_action_content, "Logout"));
                            bundle.putString("screenName", getScreenName());
                            TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), bundle);

                            logout();
                        }
                    }, getString(android.R.string.cancel), null);
                } else {
                    WebViewLoginActivity.startLogin(this);
                }
                break;
            case R.id.member_feedback_view:
                openWebPage(getString(R.string.member_feedback), UrlFactory.getUrl(UrlFactory.Target.MemberFeedback));
                break;
        }
    }

    private void onReset() {
        myCouponView.setOnClickListener(this);
        qrcodeButton.setOnClickListener(this);
        loginStatusText.setOnClickListener(this);
        happyGoBox.setOnClickListener(this);
        shoppingMoneyBox.setOnClickListener(this);
        fCoinBox.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        fCoinDescriptionView.setOnClickListener(this);
        employeeDiscountView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        selfMngButton.setOnClickListener(this);
        historyListButton.setOnClickListener(this);
        historyListBox.setOnClickListener(this);
        collectListButton.setOnClickListener(this);
        collectListBox.setOnClickListener(this);
    }

    private void initViews() {
        WebviewActivity.startWebview(this, UrlFactory.getUrl(UrlFactory.Target.QueryHappyGoPoint), getString(R.string.member_happygo_binding_title));
    }


    /**
     * Shows a dialog that leads to the login page.
     */
    private void bindViews() {
        DialogUtil.showLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoginActivity.startLogin(MemberActivity.this);
            }
        });
    }

    // 用來設置在登入成功後顯示的WelfarePoint頁面
    private void bindStatePanel() {
        App.logInfo(tag, "isEmployee: " + SessionPrefs.isActiveEmployee(this));
        // The welfare panel shows only when a login token exists and the user is an employee. In
        // every other case it is GONE.
        final boolean isEmployee = hasLoginToken() && SessionPrefs.isActiveEmployee(this);

        int welfarePointPanleState = isEmployee ? View.VISIBLE : View.GONE;
        welfarePointView.setVisibility(welfarePointPanleState);
    }



    /**
     * To logout
     */
    private void logout() {
        // With an empty token, local state is cleared at once. Otherwise the saved login info is
        // cleared and fetchMemberInfo runs under a loading dialog. The flow ends in onPageEvent,
        // which dismisses that dialog and calls clearLoginState.
        if (UserInfoManager.getInstance().getToken().isEmpty()) {
            App.logInfo(tag, "logout: Empty token, logout directly.");
            clearLoginState();
        } else {
            App.logInfo(tag, "logout: Proceeding to do the logout API procedure. ");
            showLoading(getString(R.string.msg_logouting), false);
            SessionPrefs.clearNonCompanyCookies(this);
            presenter.fetchMemberInfo();
        }
    }

    /**
     * 清除登入資訊.
     */
    private void clearLoginState() {
        // logoutHelper is assigned in initData during onCreate, so the null check only matters
        // before that point.
        if (null != logoutHelper) {
            logoutHelper.onLogin();
        }

        showLoggedOutState();

        // The user info is cleared after the logged-out views are drawn. showLoggedOutState reads
        // no user data, so this order is harmless.
        UserInfoManager.getInstance().clear();
    }


    private void setShoppingInfo(String text, String subText) {
        // 購物金資料
        shoppingInfoText.setText(text);
        // The spinner shows only while both strings are empty. refreshMemberData passes ("", "")
        // so it spins while loading. refreshLoginStatus passes ("", " ") so the logged-out state
        // shows a blank label with no spinner.
        moneyProgress.setVisibility((text.isEmpty() && subText.isEmpty()) ? View.VISIBLE : View.GONE);
    }

    private void setFCoinInfo(String text) {
        fCoinInfoText.setText(text);
        // An empty text means "still loading" and shows the spinner. The logged-out path in
        // refreshLoginStatus hides it again right after calling this with "".
        fCoinProgress.setVisibility(text.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        totalCountFormat = getString(R.string.member_format_total_count);

        // shopping money text
        cantGetText = getString(R.string.cantget);

        logoutHelper = new LoginManager(this);
    }

    private void refreshLoginStatus() {
        if (!isLoggedIn()) {
            showLoggedOutState();
            // The single-space subText keeps the shopping spinner hidden while logged out.
            setShoppingInfo("", " ");
            setFCoinInfo("");
            // setFCoinInfo("") just turned the spinner on, so this hides it again for the
            // logged-out state.
            fCoinProgress.setVisibility(View.GONE);
        } else {
            App.logInfo(tag, "show Login info " + UserInfoManager.getInstance().getAccount());
            showLoggedInState();
        }
    }

    private boolean isLoggedIn() {
        // This is stricter than hasLoginToken(): it also needs the account to differ from
        // "defaultTestAcc". The login/logout box checks hasLoginToken(), so such an account still
        // gets the logout dialog, while feature entries treat it as logged out.
        return hasLoginToken() && !"defaultTestAcc".equals(UserInfoManager.getInstance().getAccount());
    }

    private boolean hasLoginToken() {
        return UserInfoManager.getInstance().isLoggedIn();
    }

    private void refreshMemberData() {
        refreshUnreadBadge();

        if (isLoggedIn()) {
            // Empty strings here show the spinner until the coupon task reports back.
            setShoppingInfo("", "");

            couponAmountTask = new CouponAmountTask(getContext(), true) {
                @Override
                public void onFinish(CouponAmount result, Exception error) {
                    // Each callback checks isFinishing() so that a late result never touches the
                    // views of a closing activity.
                    if (!isFinishing())
                        setShoppingInfo(getString(R.string.money_format, result.getTotal()), "");
                }

                @Override
                public void onApiConnectError(Exception reason) {
                    if (!isFinishing())
                        setShoppingInfo(cantGetText, "");
                }

                @Override
                public void onApiStatusError(CouponAmount result) {
                    if (!isFinishing())
                        setShoppingInfo(cantGetText, "");
                }
            };
            // The task is kept in couponAmountTask so onDestroy can cancel it.
            couponAmountTask.execute("");

            UserInfoManager.getInstance().refreshMemberInfo();
            UserInfoManager.getInstance().refreshMemberStatus();

            loadDiscounts();
            bindStatePanel();
        }

    }

    private void refreshUnreadBadge() {
        // An unfinished earlier request is cancelled before the field is replaced, so only the
        // newest request is left in the field.
        if ((null != unreadCountTask) && (!unreadCountTask.isFinish())) {
            unreadCountTask.cancel(true);
        }
        unreadCountTask = new UnreadCountTask(getContext()) {
            @Override
            public void onFinish(final UnreadCount result, final Exception error) {

                if (isFinishing()) {
                    return;
                }

                // With a positive count, a badge that is already shown just gets new text.
                // Otherwise updateBadge creates or refreshes one. A zero or negative count only
                // calls c() on a badge that is currently shown.
                if (result.getCount() > 0) {
                    if (null != notificationBadge && notificationBadge.isShown()) {
                        notificationBadge.setText(String.valueOf(result.getCount()));

                    } else {
                        // This passes twice the dp5 dimension. For example, if dp5 resolves to 15
                        // px, then 30 px is passed.
                        int dp_5 = getResources().getDimensionPixelSize(R.dimen.dp5) * 2;
                        notificationBadge = updateBadge(notificationBadge, String.valueOf(result.getCount()), notificationButton, 6, dp_5);
                    }
                } else {
                    if (null != notificationBadge && notificationBadge.isShown()) {
                        notificationBadge.toggle();
                    }
                }
            }
        };
        unreadCountTask.requestUnreadCount(AppUtil.getInstanceId(getContext()));
    }

    protected BadgeView updateBadge(BadgeView badge, String text, View target, int position, int pixcel) {
        // A badge is built and styled only once. A badge passed back in only gets its text and
        // size reset.
        if (null == badge) {
            badge = new BadgeView(this, target);
            badge.setBadgePosition(position);
            badge.setBadgeMargin(pixcel, pixcel);
            badge.setBadgeBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
        }
        badge.setText(text);
        badge.setTextSize(1, 12);
        badge.toggle();

        return badge;
    }

    @Override
    public void onPageEvent(int event, Object what) {
        switch (event) {
            // All three events finish a logout the same way: close the loading dialog, reset the
            // local login state, and restart the nav bar controller.
            case 69:
            case 300:
            case 1220:
                dismissLoadingDialog();
                clearLoginState();
                navBarController.onStart();
                break;
            default:
                super.onPageEvent(event, what);
                break;
        }
    }


    private void openCouponList() {
        WebviewStaticActivity.startGet(this, "領取折價券", "領取折價券", ApiConfig.playfullGiftEventUrl);
    }

    private void openOrderHistory() {
        WebviewActivity.startWebviewWithScreen(this, ApiConfig.memberOrderMenuUrl, "訂單記錄", "訂單記錄");
    }

    private void openWebPage(String pageName, String webUrl) {
        Intent intent = new Intent(getContext(), WebviewActivity.class);
        intent.putExtra("com.fe.calroro.pagename", pageName);
        intent.putExtra("com.fe.calroro.weburl", webUrl);
        startActivity(intent);
    }

    private void showLoggedOutState()
    {
        welcomeText.setText(R.string.member_welcome);
        pointInfoText.setVisibility(View.INVISIBLE);
        loginStatusText.setText(R.string.member_clicktologin);

        loadLoginIcon();
    }

    private void showLoggedInState() {
        prepareLoggedInView();

        showWelcome(UserInfoManager.getInstance().getUserName());
    }



    private void prepareLoggedInView() {
        loadLoginIcon();
        pointInfoText.setVisibility(View.VISIBLE);
        loginStatusText.setText(R.string.member_logout);
    }

    private void loadLoginIcon() {
        ImageLoader.getInstance().loadImageNoCache(
                R.drawable.ic_memberlogin1, loginIcon);
    }

    private void showWelcome(String userId) {
        String welcomeStr = getString(R.string.member_hello, userId);
        welcomeText.setText(welcomeStr);
    }

    private void checkRemindBind() {
        boolean isRemindBind = SessionPrefs.getBoolPref(getContext(), "RemindBindHappyGo", false);
        boolean isConflictAccount = SessionPrefs.getBoolPref(getContext(), "isConflictAccount", false);
        boolean isFirstOpenMemberInfo = SessionPrefs.getBoolPref(getContext(), "isFirstOpenMemberInfo", true);
        String sdpAccessToken = SessionPrefs.getSdpAccessToken(getContext());
        App.logInfo(tag, "reminderHappyGo : " + isRemindBind);
        App.logInfo(tag, "isConflictAccount : " + isConflictAccount);
        App.logInfo(tag, "isFirstOpenMemberInfo : " + isFirstOpenMemberInfo);
        // The request goes out only when all three flags hold. isFirstOpenMemberInfo defaults to
        // true, the 1037 success path sets it false, and a failed 1036 request sets it back to
        // true so the next open tries again.
        if (isConflictAccount && isRemindBind && isFirstOpenMemberInfo) {
            CloudServiceManager.getInstance().request(1037, sdpAccessToken, baseCallback);
        }
    }


    private void initModels() {
        discountManager = new AppDiscountManager(getContext());
        discountParams = new DiscountBundle(null);
    }

    private final IDiscountManage.CompletionListener discountCompletionListener = new IDiscountManage.CompletionListener() {
        @Override
        public void onInitialized(boolean success, IDiscountManage.CompletionListener.Error error) {
            List<IDiscount> data = discountManager.getDiscounts();
            // The balance is written only on Error.None, once for each WelfarePointDiscount in the
            // list. With no such discount, the F-coin text stays empty and its spinner keeps
            // spinning.
            if (IDiscountManage.CompletionListener.Error.None == error) {
                for (IDiscount iDiscount : data) {
                    if (iDiscount instanceof WelfarePointDiscount) {
                        WelfarePointDiscount welfarePointDiscount = (WelfarePointDiscount) iDiscount;
                        setFCoinInfo(getString(R.string.money_format, welfarePointDiscount.getWelfarePoints()));
                    }
                }
            }
        }
    };

    private void loadDiscounts() {
        final String gcmMember = UserInfoManager.getInstance().getGcmMember();
        // A null profile gives an empty email instead of a NullPointerException.
        final String email = UserInfoManager.getInstance().getMember() == null ? "" : UserInfoManager.getInstance().getMember().getEmail();
        final String fridayUid = UserInfoManager.getInstance().getToken();
        DiscountDescriptor descriptor = new DiscountDescriptor(gcmMember, email, fridayUid);

        // The user data is handed to loadDiscountType as a boxed Integer 30.
        Object userData = 30;
        discountManager.loadDiscountType(descriptor, discountParams, discountCompletionListener,
                AppBasicDiscount.Type.fCoin, userData);
    }

}
