/*
 * Activity for the member page, showing a member card (picture, name, company, expiry, gold-card
 * title and arrow), points and coupon amounts, an employee-only section, a banner, and entries
 * that open other screens or web pages. onCreate looks up the views, asks the presenter to
 * initialize, then runs bindStatePanel, which either asks the presenter to refresh profile, points
 * and card or shows the non-member state. Results and actions come back into onPageEvent as
 * integer codes with an optional payload. Each code either launches a screen, most of them only
 * after a login check, or updates the card through small setters that ignore null views and
 * unchanged visibility. A single dialog field holds whichever dialog is up, so each new dialog
 * first dismisses the one showing.
 */
package com.fe.calroro.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.Constant;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiConfig;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.CouponInfo;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShip;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.MemberPresenter2;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.holder.BannerHolder2;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.view_controller.StoreSwitcherController;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

/**
 * The presenter is kept by the base class through setPresenter and getPresenter; onReady returns
 * it cast to MemberPresenter2, and that same instance receives every click wired in
 * uploadTrackingList.
 */
public class MemberPageActivity extends BaseActivity implements View.OnClickListener, PageHost {

    private final String tag = MemberPageActivity.class.getSimpleName();
    /**
     * Tab index passed to navBarController.selectTab when the nav bar is wired up in
     * uploadTrackingList.
     */
    private final int navBarStyle = 2;
    private ImageView profileImage, fcoinImage, couponImage, cardBackground, goldCardArrow;
    private TextView memberName, companyName, expirationDate, goldCardTitle, fcoinText, couponText, logoutText;
    private View bannerView;

    /**
     * Only one dialog is tracked: showLoginDialog, showErrorDialog and showLogoutDialog each
     * dismiss a showing one before storing their own, and onDestroy dismisses it through
     * initViews.
     */
    private Dialog dialog; // common use
    private LinearLayout goldCardLayout, employeeLayout;
    private SwipeRefreshLayout swipeContainer;
    private StoreSwitcherController navBarController;
    private BannerHolder2 bannerAdapter;

    /**
     * Its names are sent as the browseFunction extra to MemberMoreActivity, BROWSE_HISTORY for
     * event 174 and FAVORITE for event 188.
     */
    public enum BROWSE_FUNCTION {
        BROWSE_HISTORY, FAVORITE
    }

    @Override
    protected BasePresenter getPresenter() {
        // Delegates to onReady, so callers of the base accessor get the same MemberPresenter2 set
        // in initHelpers.
        return onReady();
    }

    @Override
    protected String getScreenName() {
        // Also passed to TrackerHelper.trackLogout in resetAfterLogout, so the logout event is
        // tagged with this screen.
        return "個人頁面";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so new-version broadcasts only reach the nav
        // bar while the page is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(versionReceiver, new IntentFilter("com.fe.calroro.tabActivityReceiver"));
        navBarController.onStart();
        resumeLifecycle();
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        // Every later onReady() call casts the presenter set here, so it must stay a
        // MemberPresenter2.
        setPresenter(new MemberPresenter2(this));
    }

    protected MemberPresenter2 onReady() {
        return (MemberPresenter2) super.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because bindStatePanel and the events it triggers write into
        // those fields, and the setters silently skip any field still null.
        uploadTrackingList();
        onReady().initialize();
        // Loads the card state once at creation; the swipe-refresh listener runs the same method
        // again later.
        bindStatePanel();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(versionReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still held in the dialog field before the controller and presenter
        // are torn down.
        initViews();
        navBarController.onDestroy();
        onReady().onRefresh();
    }

    @Override
    public void onPageEvent(int code, Object args) {
        switch (code) {
            // After logout: track it and reset state, report status 4 to the presenter, show the
            // logout notice, reset the card to the non-member look, then bindViews hides the
            // employee section because the user is no longer logged in.
            case 69:
                resetAfterLogout();
                updateMemberStatus(4);
                showLogoutDialog();
                showNonMemberState();
                bindViews();
                break;
            case 170:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                Intent intent6 = new Intent(getContext(), MemberCouponActivity.class);
                startActivity(intent6);
                break;
            case 171:
                // Organization accounts only get an alert and never reach the login check or the
                // web page.
                if (SessionPrefs.hasOrganization(MemberPageActivity.this)) {
                    showConfirmDialogRes(R.string.company_acc_cannot_bound_happygo, R.string.dialog_alert_button_confirm, null, null);
                } else {
                    if (!isLoggedIn()) {
                        showLoginDialog();
                        return;
                    }
                    String pageName = getString(R.string.member_happygo_binding_title);
                    String url = UrlFactory.getUrl(UrlFactory.Target.QueryHappyGoPoint);
                    openWebPage(pageName, url);
                }
                break;
            case 172:
                Intent intent_4 = new Intent(getContext(), NotificationActivity.class);
                startActivity(intent_4);
                break;
            case 173:
                MoreActivity.start(this);
                break;
            case 174:
                Intent intent_5 = new Intent(getContext(), MemberMoreActivity.class);
                intent_5.putExtra("browseFunction", BROWSE_FUNCTION.BROWSE_HISTORY.toString());
                startActivity(intent_5);
                break;
            case 175:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                // Whether the ticket extension succeeds or is skipped, the same order-history page
                // opens, so the listener's two callbacks share openOrderHistory.
                new TicketExtender(this, new TicketRefreshListener(this) {
                    @Override
                    public void onSuccess() {
                        openOrderHistory();
                    }

                    @Override
                    public void onSkip() {
                        openOrderHistory();
                    }
                }).requestExtend(10);
                break;
            case 176:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                Intent intent_1 = ActivityFactory.getLaunchIntent3(getActivity(), ActivityFactory.Target.UserInterests);
                Bundle bundle_3 = new Bundle();
                // The interests screen is opened with isShowSkip false, so it is launched without
                // the skip option flag set.
                bundle_3.putBoolean("isShowSkip", false);
                intent_1.putExtras(bundle_3);
                startActivity(intent_1);
                break;
            case 177:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                startActivity(ActivityFactory.getLaunchIntent(getActivity(), ActivityFactory.Target.UserDetail, Boolean.valueOf(true)));
                break;
            case 178:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                String pageName_1 = getString(R.string.page_title_receiver);
                String type_1 = "個人";
                ConsigneeMngActivity.start(this, pageName_1, type_1);
                break;
            case 179:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                String type_2 = "個人";
                CreditCardMngActivity.start(this, type_2);
                break;
            case 180:
                // Bundle payload with memberStatus (default 0), companyName (default empty),
                // member and memberShip. A null bundle does nothing; a missing member shows the
                // error state; a missing membership passes a null expiry, which setExpirationDate
                // turns into hiding the expiry line.
                Bundle bundle_1 = (Bundle) args;
                if (bundle_1 != null) {
                    int memberStatus_1 = bundle_1.getInt("memberStatus", 0);
                    String companyName = bundle_1.getString("companyName", "");
                    Member memberInfo_1 = (Member) bundle_1.getSerializable("member");
                    MemberShip memberShipInfo_1 = (MemberShip) bundle_1.getSerializable("memberShip");
                    if (memberInfo_1 != null) {
                        if (memberShipInfo_1 != null) {
                            showMemberCard(memberStatus_1, memberInfo_1.getProfilePic(), memberInfo_1.getName(), companyName, memberShipInfo_1.getEndTime());
                        } else {
                            showMemberCard(memberStatus_1, memberInfo_1.getProfilePic(), memberInfo_1.getName(), companyName, null);
                        }
                        updateMemberStatus(memberStatus_1);
                    } else {
                        showErrorState();
                    }
                }
                break;
            case 181:
                // Same as 180 but without membership data, so the expiry line is always hidden by
                // the null date.
                Bundle bundle_2 = (Bundle) args;
                if (bundle_2 != null) {
                    int memberStatus_2 = bundle_2.getInt("memberStatus", 0);
                    String companyName = bundle_2.getString("companyName", "");
                    Member memberInfo_1 = (Member) bundle_2.getSerializable("member");
                    if (memberInfo_1 != null) {
                        showMemberCard(memberStatus_2, memberInfo_1.getProfilePic(), memberInfo_1.getName(), companyName, null);
                        updateMemberStatus(memberStatus_2);
                    } else {
                        showErrorState();
                    }
                }
                break;
            case 182:
                Intent intent = ActivityFactory.getLaunchIntent3(this, ActivityFactory.Target.MemberShip);
                startActivity(intent);
                break;
            case 183:
                CouponInfo coupon = (CouponInfo) args;
                // The coupon total is formatted with money_format, then updateCouponSection(true)
                // shows the text and hides the coupon image.
                setCouponText(getString(R.string.money_format, Integer.valueOf(coupon.getTotal())));
                updateCouponSection(true);
                break;
            case 184:
                // On failure the cantget text replaces the amount, but the section is still
                // switched to text so the message is visible.
                setCouponText(getResources().getString(R.string.cantget));
                updateCouponSection(true);
                break;
            case 187:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.FCoin, Integer.valueOf(2)));
                break;
            case 188:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                Intent intent_3 = new Intent(getContext(), MemberMoreActivity.class);
                intent_3.putExtra("browseFunction", BROWSE_FUNCTION.FAVORITE.toString());
                startActivity(intent_3);
                break;
            case 189:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                String pageName_2 = getString(R.string.member_fcoin_description);
                String url_2 = UrlFactory.getUrl(UrlFactory.Target.FCoinDescription);
                openWebPage(pageName_2, url_2);
                break;
            case 190:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                String pageName_3 = getString(R.string.member_employee_discount_area);
                String url_3 = UrlFactory.getUrl(UrlFactory.Target.EmployeeDiscountArea);
                openWebPage(pageName_3, url_3);
                break;
            case 191:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                String pageName_4 = getString(R.string.member_feedback);
                String url_4 = UrlFactory.getUrl(UrlFactory.Target.MemberFeedback);
                openWebPage(pageName_4, url_4);
                break;
            case 192:
                String pageName_5 = getString(R.string.page_qa);
                String url_5 = UrlFactory.getUrl(UrlFactory.Target.CommonProblem);
                openWebPage(pageName_5, url_5);
                break;
            case 193:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                QAForProductActivity.start(getContext());
                break;
            case 194:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                String pageName_6 = getString(R.string.page_message_log);
                String url_6 = UrlFactory.getUrl(UrlFactory.Target.MessageLog);
                openWebPage(pageName_6, url_6);
                break;
            case 195:
                // Opens a fixed URL rather than one from UrlFactory.
                openWebPage(getString(R.string.golden_member_upgrade_now_text), "https://store.example/event/goldencard/index.html");
                break;
            case 196:
                // The list is stored under the banner key; the cast to Serializable needs the list
                // object itself to be Serializable, otherwise it throws ClassCastException.
                List bannerList = (List) args;
                Bundle bundle = new Bundle();
                bundle.putSerializable("banner", (Serializable) bannerList);
                setBannerVisible(true);
                bannerAdapter.loadBanners(bundle);
                break;
            case 197:
                // The String payload is shown as the company name; an empty string leaves the line
                // visible with its old text because setCompanyName only hides on empty after
                // visibility was forced on here.
                String url = (String) args;
                setCompanyNameVisible(true);
                setCompanyName(url);
                break;
            case 198:
                setBannerVisible(false);
                break;
            case 199:
                if (!isLoggedIn()) {
                    showLoginDialog();
                    return;
                }
                startActivity(ActivityFactory.getLaunchIntent(getActivity(), ActivityFactory.Target.InvitationCode, Boolean.valueOf(true)));
                break;
            case 254:
                showErrorState();
                break;
            case 400:
                Bundle bundle_5 = (Bundle) args;
                // Points are grouped by the default locale, for example 12345 becomes "12,345"
                // under an English locale, then the text replaces the points image.
                int welfarePoints = bundle_5.getInt("welfarePoints");
                String fcoin = NumberFormat.getNumberInstance().format(welfarePoints);
                setFcoinText(fcoin);
                updateFcoinSection(true);
                break;
            case 401:
                setFcoinText(getResources().getString(R.string.cantget));
                updateFcoinSection(true);
                break;
            case 1213:
                showLoginDialog();
                break;
            case 1214:
                showErrorDialog();
                break;
            case 1216:
                startActivity(ActivityFactory.getLaunchIntent3(this, ActivityFactory.Target.Login));
                break;
            case 1217:
                // Asks the presenter to log out; the page itself changes only when later events
                // arrive.
                onReady().logout();
                break;
            case 1219:
                setCompanyName(buildBundle(((CmsItemVO) args).getUrl(), ((CmsItemVO) args).getTitle()));
                break;
            default:
                // Codes not handled here, including the base class's own, are passed up.
                super.onPageEvent(code, args);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_member_page;
    }

    /**
     * Looks up every view, wires the nav bar and banner, and routes all clicks to the presenter,
     * which sends them back as event codes into onPageEvent.
     */
    private void uploadTrackingList() {
        profileImage = (ImageView) findViewById(R.id.img_member);
        fcoinImage = (ImageView) findViewById(R.id.img_fcoin);
        couponImage = (ImageView) findViewById(R.id.img_coupon);
        cardBackground = (ImageView) findViewById(R.id.img_member_card_background);
        goldCardArrow = (ImageView) findViewById(R.id.img_member_gold_card_page_arrow);
        memberName = (TextView) findViewById(R.id.text_member_name);
        companyName = (TextView) findViewById(R.id.text_member_company_name);
        expirationDate = (TextView) findViewById(R.id.text_member_card_expiration_date);
        fcoinText = (TextView) findViewById(R.id.text_fcoin);
        couponText = (TextView) findViewById(R.id.text_coupon);
        logoutText = (TextView) findViewById(R.id.text_member_logout);
        goldCardTitle = (TextView) findViewById(R.id.text_member_gold_card_page_title);
        goldCardLayout = (LinearLayout) findViewById(R.id.linear_member_gold_card_page);
        employeeLayout = (LinearLayout) findViewById(R.id.linear_employee_layout);

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        TextView interest = (TextView) findViewById(R.id.text_member_edit_interest);
        TextView profile = (TextView) findViewById(R.id.text_member_edit_profile);
        TextView invitation = (TextView) findViewById(R.id.text_member_invitation_code);
        TextView receiver = (TextView) findViewById(R.id.text_member_receiver);
        TextView credit = (TextView) findViewById(R.id.text_member_credit_card);
        TextView qa = (TextView) findViewById(R.id.text_member_qa);
        TextView customerService = (TextView) findViewById(R.id.text_member_customer_service);
        TextView messageLog = (TextView) findViewById(R.id.text_member_message_log);
        ImageView notification = (ImageView) findViewById(R.id.img_notification);
        ImageView setting = (ImageView) findViewById(R.id.img_setting);

        LinearLayout browseHistory = (LinearLayout) findViewById(R.id.linear_browse_history);
        LinearLayout orderHistory = (LinearLayout) findViewById(R.id.linear_order_history);
        LinearLayout favorite = (LinearLayout) findViewById(R.id.linear_my_favorite);
        LinearLayout fcoin = (LinearLayout) findViewById(R.id.linear_fcoin);
        LinearLayout coupon = (LinearLayout) findViewById(R.id.linear_coupon);
        LinearLayout hg = (LinearLayout) findViewById(R.id.linear_hg);

        // These three rows are found inside employeeLayout, so they share its visibility.
        LinearLayout employeeDiscountArea = (LinearLayout) employeeLayout.findViewById(R.id.linear_employee_rebate_info);
        LinearLayout employeeBuy = (LinearLayout) employeeLayout.findViewById(R.id.linear_employee_sale);
        LinearLayout employeeFeedback = (LinearLayout) employeeLayout.findViewById(R.id.linear_employee_feedback);

        View navBar = findView(R.id.view_navi_bar);
        NavigationViewHolder navBarAdapter = new NavigationViewHolder(navBar);
        navBarController = new StoreSwitcherController(getContext());
        navBarController.setTabView(navBarAdapter);
        // Highlights tab navBarStyle (2) in the nav bar.
        navBarController.selectTab(navBarStyle);

        bannerView = findViewById(R.id.view_banner);
        // The banner holder gets the presenter so banner taps go to the same handler as the other
        // clicks.
        bannerAdapter = new BannerHolder2(bannerView, onReady());
        bannerAdapter.setDisplayMode(R.layout.item_home_corner_small_banner);

        // Hooks up swipe-to-refresh before the click listeners are attached.
        onReset();

        // Hidden until bindViews() knows the employee state
        employeeLayout.setVisibility(View.GONE);
        // Every click target shares the one presenter instance as its listener.
        goldCardLayout.setOnClickListener(onReady());
        logoutText.setOnClickListener(onReady());
        notification.setOnClickListener(onReady());
        setting.setOnClickListener(onReady());
        interest.setOnClickListener(onReady());
        profile.setOnClickListener(onReady());
        invitation.setOnClickListener(onReady());
        receiver.setOnClickListener(onReady());
        credit.setOnClickListener(onReady());
        qa.setOnClickListener(onReady());
        customerService.setOnClickListener(onReady());
        messageLog.setOnClickListener(onReady());
        browseHistory.setOnClickListener(onReady());
        orderHistory.setOnClickListener(onReady());
        favorite.setOnClickListener(onReady());
        fcoin.setOnClickListener(onReady());
        coupon.setOnClickListener(onReady());
        hg.setOnClickListener(onReady());
        employeeDiscountArea.setOnClickListener(onReady());
        employeeBuy.setOnClickListener(onReady());
        employeeFeedback.setOnClickListener(onReady());
    }

    private void onReset() {
        // Pulling down runs refreshListener, which reloads through bindStatePanel.
        swipeContainer.setOnRefreshListener(refreshListener);
        // Four colour resources are cycled by the refresh spinner.
        swipeContainer.setColorSchemeResources(R.color.progress1, R.color.progress2, R.color.progress3, R.color.progress4);
    }

    private void initViews() {
        // Only dismisses; the field keeps the dismissed dialog until a new one replaces it.
        if (dialog != null) dialog.dismiss();
    }

    private void bindViews() {
        // The employee section shows only when the user is logged in and UserInfoManager reports
        // an employee; any other case hides it.
        int visibility = isLoggedIn() && UserInfoManager.getInstance().isEmployee() ? View.VISIBLE : View.GONE;
        employeeLayout.setVisibility(visibility);
    }

    /**
     * Each of the three loaders either asks the presenter for data or shows the non-member state;
     * when logged out that state is applied three times (harmless, as each setter is idempotent)
     * and status 4 is reported.
     */
    private void bindStatePanel() {
        loadMemberInfo();
        loadPointInfo();
        loadGoldCardInfo();
        // Status 4 is the code this page uses for a logged-out user.
        if (!isLoggedIn()) updateMemberStatus(4);
    }

    private void loadMemberInfo() {
        // The presenter's answer comes back later through onPageEvent, typically codes 180 or 181.
        if (isLoggedIn()) onReady().refreshProfile();
        else showNonMemberState();
    }

    private void loadPointInfo() {
        // Points results arrive later as event 400, or 401 when they cannot be fetched.
        if (isLoggedIn()) onReady().refreshFCoin();
        else showNonMemberState();
    }

    private void loadGoldCardInfo() {
        // Card results are delivered asynchronously through onPageEvent like the other two loads.
        if (isLoggedIn()) onReady().refreshMemberCard();
        else showNonMemberState();
    }

    private void updateMemberStatus(int memberStatus) {
        // Forwards the status to the presenter's loadEvent; callers pass 4 for logged-out users
        // and the bundle's status otherwise.
        onReady().loadEvent(memberStatus);
    }

    private void openWebPage(String pageName, String weburl) {
        // The page title and URL travel as the two string extras below, which the web screen reads
        // by these keys.
        Intent intent = ActivityFactory.getLaunchIntent3(this, ActivityFactory.Target.Web);
        intent.putExtra("com.fe.calroro.pagename", pageName);
        intent.putExtra("com.fe.calroro.weburl", weburl);
        startActivity(intent);
    }

    private void showErrorState() {
        // Error look: status 0 maps to the cantget title and its card background; the arrow shows
        // only if UserInfoManager reports a gold card, since isMemberStatus(0) is otherwise false.
        String error = getString(R.string.cantget);
        setCardBackground(0);
        setProfileImageVisible(true);
        setMemberNameVisible(true);
        setCompanyNameVisible(false);
        setExpirationVisible(false);
        // The name line shows the cantget text in place of a name, after being made visible above.
        setMemberName(error);
        setGoldTitle(0);
        updateGoldCardArrow(0, R.drawable.arrow_r);
        setGoldTitleColor(getResources().getColor(R.color.yellow_f2f3c8));
        setFcoinText(getResources().getString(R.string.cantget));
        setCouponText(getResources().getString(R.string.cantget));
        // Points and coupon sections fall back to their images with the text hidden, even though
        // the text was just set.
        updateFcoinSection(false);
        updateCouponSection(false);
        // Logout stays available in the error state, unlike the non-member state.
        setLogoutVisible(true);
    }

    private void showNonMemberState() {
        // Non-member look: status 4 card background and title; getGoldTitleRes(4) returns
        // page_default_login while logged out.
        setCardBackground(4);
        setProfileImageVisible(false);
        setMemberNameVisible(false);
        setCompanyNameVisible(false);
        setExpirationVisible(false);
        setGoldTitle(4);
        // isMemberStatus(4) is always true, so the arrow is shown with arrow_r in this state.
        updateGoldCardArrow(4, R.drawable.arrow_r);
        setGoldTitleColor(getResources().getColor(R.color.gray_47505b));
        updateFcoinSection(false);
        updateCouponSection(false);
        // Logged-out users see no logout entry.
        setLogoutVisible(false);
    }

    /**
     * Visibilities are forced on first and the setters run afterwards, so an empty name, company
     * or expiry still ends up hidden; swapping the order would leave empty lines visible.
     */
    private void showMemberCard(int memberStatus, String profileUrl, String memberNameData, String companyNameData, String expirationDateData) {
        setProfileImageVisible(true);
        setMemberNameVisible(true);
        setCompanyNameVisible(true);
        setExpirationVisible(true);
        setCardBackground(memberStatus);
        loadProfileImage(profileUrl);
        setMemberName(memberNameData);
        setCompanyName(companyNameData);
        setExpirationDate(expirationDateData);
        setGoldTitle(memberStatus);
        // Members get the gold-card arrow icon, while the error and non-member states use arrow_r.
        updateGoldCardArrow(memberStatus, R.drawable.icon_gold_card_arrow);
        setGoldTitleColor(getResources().getColor(R.color.yellow_f2f3c8));
        // Re-evaluates the employee section now that member data is known.
        bindViews();
        setLogoutVisible(true);
    }

    private void updateFcoinSection(boolean isGet) {
        // isGet true shows the points text and hides the image; false does the reverse.
        setFcoinImageVisibleInternal(!isGet);
        setFcoinTextVisible(isGet);
    }

    private void updateCouponSection(boolean isGet) {
        // Same switch for coupons: text when a value is in hand, image otherwise.
        setCouponImageVisible(!isGet);
        setCouponTextVisible(isGet);
    }

    private void setFcoinImageVisibleInternal(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        // Every visibility setter below returns early for a missing view or an unchanged state, so
        // repeated calls cost nothing.
        if (fcoinImage == null || target == fcoinImage.getVisibility()) {
            return;
        }
        fcoinImage.setVisibility(target);
    }

    private void setCouponImageVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (couponImage == null || target == couponImage.getVisibility()) {
            return;
        }
        couponImage.setVisibility(target);
    }

    private void setFcoinTextVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (fcoinText == null || target == fcoinText.getVisibility()) {
            return;
        }
        fcoinText.setVisibility(target);
    }

    private void setCouponTextVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (couponText == null || target == couponText.getVisibility()) {
            return;
        }
        couponText.setVisibility(target);
    }

    private void setLogoutVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (logoutText == null || target == logoutText.getVisibility()) {
            return;
        }
        logoutText.setVisibility(target);
    }

    private void setBannerVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (bannerView == null || target == bannerView.getVisibility()) {
            return;
        }
        bannerView.setVisibility(target);
    }

    private void setGoldArrowVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (goldCardArrow == null || target == goldCardArrow.getVisibility()) {
            return;
        }
        goldCardArrow.setVisibility(target);
    }

    private void setProfileImageVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (profileImage == null || target == profileImage.getVisibility()) {
            return;
        }
        profileImage.setVisibility(target);
    }

    private void setMemberNameVisible(boolean visible) {
        // The member name uses INVISIBLE rather than GONE, so its space in the layout is kept when
        // hidden.
        int target = visible ? View.VISIBLE : View.INVISIBLE;
        if (memberName == null || target == memberName.getVisibility()) {
            return;
        }
        memberName.setVisibility(target);
    }

    private void setCompanyNameVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (companyName == null || target == companyName.getVisibility()) {
            return;
        }
        companyName.setVisibility(target);
    }

    private void setExpirationVisible(boolean visible) {
        int target = visible ? View.VISIBLE : View.GONE;
        if (expirationDate == null || target == expirationDate.getVisibility()) {
            return;
        }
        expirationDate.setVisibility(target);
    }

    private void setCardBackground(int memberStatus) {
        // UiHelper maps the status to a background drawable; the lookup happens even when the view
        // is missing.
        int cardBackgroundRes = UiHelper.getMemberCardRes(memberStatus);
        if (cardBackground != null) cardBackground.setBackgroundResource(cardBackgroundRes);
    }

    private void updateGoldCardArrow(int memberStatus, int arrowRes) {
        // Example: status 1 with no gold card in UserInfoManager hides the arrow although the
        // title reads golden; status 4 always shows it.
        boolean haveGoldCard = isMemberStatus(memberStatus);
        if (goldCardArrow != null) {
            if (haveGoldCard) {
                setGoldArrowVisible(true);
                // The drawable is swapped on each call, so the same arrow view carries either
                // arrow_r or the gold-card icon.
                goldCardArrow.setImageDrawable(getResources().getDrawable(arrowRes));
            } else {
                setGoldArrowVisible(false);
            }
        }
    }

    private void loadProfileImage(String imagePath) {
        // A present view and non-empty path load the remote picture with the default as
        // placeholder; anything else loads the default picture without cache.
        if (profileImage != null && !TextUtils.isEmpty(imagePath)) {
            ImageLoader.getInstance().loadImageWithPlaceholder(imagePath, R.drawable.default_profile_img, profileImage);
        } else {
            ImageLoader.getInstance().loadImageNoCache(R.drawable.default_profile_img, profileImage);
        }
    }

    private void setMemberName(String name) {
        if (memberName != null) {
            // An empty name hides the line (INVISIBLE) and keeps whatever text it had.
            if (!TextUtils.isEmpty(name)) {
                memberName.setText(name);
            } else {
                setMemberNameVisible(false);
            }
        }
    }

    private void setGoldTitleColor(int color) {
        if (goldCardTitle != null) goldCardTitle.setTextColor(color);
    }

    private void setGoldTitle(int memberStatus) {
        // The title text always comes from getGoldTitleRes, which falls back to page_default_login
        // for unknown statuses.
        int resId = getGoldTitleRes(memberStatus);
        if (goldCardTitle != null) goldCardTitle.setText(getResources().getString(resId));
    }

    private void setCompanyName(String name) {
        if (companyName != null) {
            // An empty name hides the company line (GONE) instead of showing blank text.
            if (!TextUtils.isEmpty(name)) {
                companyName.setText(name);
            } else {
                setCompanyNameVisible(false);
            }
        }
    }

    private void setExpirationDate(String date) {
        if (expirationDate != null) {
            if (!TextUtils.isEmpty(date)) {
                // The date is inserted into the page_expire_date format string.
                expirationDate.setText(getString(R.string.page_expire_date, date));
            } else {
                setExpirationVisible(false);
            }
        }
    }

    private void setFcoinText(String fcoin) {
        // Null or empty text is ignored and the previous points text stays.
        if (fcoinText != null && !TextUtils.isEmpty(fcoin)) {
            fcoinText.setText(fcoin);
        }
    }

    private void setCouponText(String coupon) {
        // Null or empty text is ignored and the previous coupon text stays.
        if (couponText != null && !TextUtils.isEmpty(coupon)) {
            couponText.setText(coupon);
        }
    }

    private void showLoginDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The presenter receives the dialog's button events; used by the login gates and event
        // 1213.
        dialog = DialogUtil.showLoginDialog(this, onReady());
    }

    private void showErrorDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Shows the dialog built by DialogUtil.showLogoutDialog, wired to the presenter, for event
        // 1214.
        dialog = DialogUtil.showLogoutDialog(this, onReady());
    }

    private void showLogoutDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A plain notice with one confirm button and no handler, shown after logout completes
        // (event 69).
        dialog = DialogUtil.createDialogBuilder(this,
                getString(R.string.logout_hint),
                getString(R.string.dialog_alert_button_confirm)).show();
    }

    private void resetAfterLogout() {
        // Tracking runs first, while the screen name is still reported for this page.
        TrackerHelper.trackLogout(this, getScreenName());
        onUserLoggedOut();
        // Restarts the nav bar controller so it reflects the logged-out user.
        navBarController.onStart();
    }

    private final BroadcastReceiver versionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to intents carrying the ACTION_REFRESH_NEW_VERSION extra key, matched by
            // the enum name; other broadcasts on this action are ignored.
            if (intent.hasExtra(Constant.BROADCAST_RECEIVER.ACTION_REFRESH_NEW_VERSION.name())) {
                navBarController.onResume();
            }
        }
    };

    private void openOrderHistory() {
        String title = "訂單記錄";
        // The same string is passed as both title arguments, with the boolean option off.
        WebviewActivity.openUrlWithOptions(this, ApiConfig.memberOrderMenuUrl, title, title, false);
    }

    private boolean isLoggedIn() {
        return UserInfoManager.getInstance().isLoggedIn();
    }

    private boolean isMemberStatus(int memberStatus) {
        // True when UserInfoManager reports a gold card or the status is 4; for example status 0
        // without a gold card gives false.
        return UserInfoManager.getInstance().hasGoldCard() || 4 == memberStatus;
    }

    private int getGoldTitleRes(int memberStatus) {
        // Default for statuses not listed, such as 6 or 7, and for status 4 while logged out.
        int resId = R.string.page_default_login;
        switch (memberStatus) {
            case 0:
                resId = R.string.cantget;
                break;
            case 1:
            case 5:
                resId = R.string.page_title_golden;
                break;
            case 2:
            case 8:
                resId = R.string.page_title_corporation_employee;
                break;
            case 3:
            case 9:
                resId = R.string.page_title_golden_corporation_employee;
                break;
            case 4:
                // Status 4 only gets the normal-member title when logged in; logged out it keeps
                // the default login prompt.
                if (isLoggedIn()) {
                    resId = R.string.page_title_normal;
                }
                break;
            case 16:
                resId = R.string.page_title_corporation;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Runs the same reload as the last step of onCreate.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The spinner is stopped at once, while the reloads report back through onPageEvent.
            swipeContainer.setRefreshing(false);
            bindStatePanel();
        }
    };
}
