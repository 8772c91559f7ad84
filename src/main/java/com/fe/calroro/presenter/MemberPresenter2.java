/*
 * Runs a member page: it turns view clicks into numeric page events and loads the member profile
 * chain, F coin and welfare points, the member card and events, reporting each outcome through
 * onResult or onError keyed by a provider code. The profile chain is sequential. fetchProfile asks
 * UserInfoManager for member info, the status listener maps the Profile sync to onResult(1022),
 * and that calls fetchMemberInfo. Its MemberStatus sync maps to 1046, which calls
 * fetchMemberStatus, and that ends in the MemberShip sync at 1127. A boolean flag per stream
 * blocks repeat requests, and event 51 precedes a load while 52 follows any handled code.
 * initialize registers the listeners and onRefresh removes them.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;
import android.view.View;

import com.ec.essential.provider.IUserInfo;
import com.ec.essential.provider.discount.IDiscount;
import com.ec.essential.provider.discount.IDiscountManage;
import com.ec.essential.provider.discount.DiscountDescriptor;
import com.facebook.GraphRequest;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.EventInfo;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShip;
import com.fe.calroro.model.MemberShipInfo;
import com.fe.calroro.provider.AbstractListenerProvider;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.CountListener;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.LoginManager;
import com.fe.calroro.provider.ProductDetailCallback;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.AppBasicDiscount;
import com.fe.calroro.state.AppDiscountManager;
import com.fe.calroro.state.DiscountBundle;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.state.WelfarePointDiscount;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class MemberPresenter2 extends BaseListPresenter {

    /**
     * Each flag is set just before its request goes out and cleared when onResult or onError
     * receives that stream's code, so a second refresh while one is in flight returns early.
     */
    private boolean memberLoading = false;
    private boolean discountLoading = false;// for F coin and welfare
    private boolean cardLoading = false;
    private boolean eventLoading = false;

    /**
     * Forwards results from the card and event providers into the shared onResult and onError
     * dispatch, using the provider code they pass; initialize attaches it and onRefresh detaches
     * it.
     */
    private final ProviderListener dataCallback = new ProviderListener() {
        @Override
        public void onFinish(int provider, Object data) {
            onResult(provider, data);
        }

        @Override
        public void onFail(int provider, ApiException e) {
            onError(provider, e);
        }
    };

    /**
     * Runs when the discount load started by loadFCoin completes. It reads the discounts back from
     * memberState rather than receiving them as an argument. A failure, a null or empty list, or a
     * list with no WelfarePointDiscount is reported as onError(1042, null).
     */
    private final IDiscountManage.CompletionListener discountListener = new IDiscountManage.CompletionListener() {
        @Override
        public void onInitialized(boolean success, Error error) {
            List<IDiscount> discounts = memberState.getDiscounts();
            if (!success || discounts == null || discounts.isEmpty()) {
                MemberPresenter2.this.onError(1042, null);
                return;
            }
            // find the welfare points
            Bundle data = null;
            for (IDiscount item : discounts) {
                if (item instanceof WelfarePointDiscount) {
                    WelfarePointDiscount welfare = (WelfarePointDiscount) item;
                    int points = welfare.getWelfarePoints();
                    int expirePoints = welfare.getExpirePoints();
                    int expireDays = welfare.getExpireDays();

                    data = new Bundle();
                    data.putInt("welfarePoints", points);
                    data.putInt("expirePoints", expirePoints);
                    data.putInt("expireDays", expireDays);
                    // Only the first welfare discount in the list is used.
                    break;
                }
            }

            if (data != null) {
                MemberPresenter2.this.onResult(1042, data);
            } else {
                MemberPresenter2.this.onError(1042, null);
            }
        }
    };



    /**
     * Logout runs as two chained cloud requests: a successful 1070 launches 1035, and a successful
     * 1035 clears local user info. On failure, error 400 clears for any request code, and other
     * errors clear for 1035 or 1070, so either request failing still ends the local session.
     */
    private final BaseCallback logoutListener = new BaseCallback() {
        @Override
        public void onEventWith(int requestCode, Object data) {
            switch (requestCode) {
                case 1035:
                    UserInfoManager.getInstance().clear();
                    break;
                case 1070:
                    String accessToken = SessionPrefs.getSdpAccessToken(getPageContext());
                    // Passing this same listener routes the 1035 outcome back into this switch.
                    cloudService.launchRequest(1035, accessToken, logoutListener);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, int errorCode, ApiException e) {
            switch (errorCode) {
                case 400:
                    UserInfoManager.getInstance().clear();
                    break;
                default:
                    logoutOnCode(requestCode);
                    break;
            }
        }

        private void logoutOnCode(int requestCode) {
            switch (requestCode) {
                case 1035:
                case 1070:
                    UserInfoManager.getInstance().clear();
                    break;
            }
        }
    };

    /**
     * Bridges UserInfoManager callbacks into this presenter. Each sync item and each data failure
     * is mapped onto the same provider code, so results and errors go through onResult and onError
     * like provider data. A guest state starts the profile, F coin and member card loads together,
     * and a logged-out state sends event 69.
     */
    private final IUserInfoExtender.IStatusListenExtender statusListener = new IUserInfoExtender.IStatusListenExtender() {
        @Override
        public void onLoggedIn() {

        }

        @Override
        public void onGuestState() {
            // request profile from server
            refreshProfile();
            refreshFCoin();
            refreshMemberCard();
        }

        @Override
        public void onLoggedOut() {
            sendEvent(69);
        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
            switch (item) {
                case Profile:
                    onResult(1022, UserInfoManager.getInstance().getMember());
                    break;
                case MemberStatus:
                    onResult(1046, UserInfoManager.getInstance().getMemberStatusCode());
                    break;
            }
        }

        @Override
        public void onExtendSync(IUserInfoExtender.IStatusListenExtender.ExtendSyncItem item) {
            switch (item) {
                case MemberShip:
                    onResult(1127, UserInfoManager.getInstance().getMemberShip());
                    break;
            }
        }

        @Override
        public void onDataFail(IMemberDataProvide.DataType type, ApiException e) {
            switch (type) {
                case MemberInfo:
                    onError(1022, e);
                    break;
                case MemberStatusType:
                    onError(1046, e);
                    break;
                case MemberShip:
                    onError(1127, e);
                    break;
            }
        }
    };


    // Data providers
    private ProductDetailCallback cardProvider = new ApiProvider(getPageContext());
    /**
     * cardProvider and eventProvider are both ApiProvider instances, typed by different
     * interfaces: refreshMemberCard calls onEmpty on the first and loadEvent calls onCount on the
     * second. Results come back through dataCallback.
     */
    private CountListener eventProvider = new ApiProvider(getPageContext());
    /**
     * loadFCoin starts the discount load on memberState, and discountListener reads the loaded
     * discounts back from it.
     */
    private AppDiscountManager memberState = new AppDiscountManager(getPageContext());

    /**
     * Used only by logout when the user id is empty; discountManager is passed along in each
     * loadFCoin call.
     */
    private LoginManager logoutProvider = new LoginManager(getPageContext());
    private DiscountBundle discountManager = new DiscountBundle(null);

    /**
     * Shared singleton that sends the 1070 and 1035 logout requests.
     */
    private CloudServiceManager cloudService = CloudServiceManager.getInstance();


    public MemberPresenter2(PageHost pageHost) {
        super(pageHost);
    }

    /**
     * Entry point of the profile → status → membership chain.
     */
    public void refreshProfile() {
        fetchProfile();
    }

    /**
     * Skipped while a discount load is running or without network; otherwise it sends 51 and loads
     * F coin with 30 as the years argument.
     */
    public void refreshFCoin() {
        if (discountLoading || !checkNetwork()) {
            // no webservice
            return;
        }

        sendEvent(51);
        loadFCoin(30);
    }

    /**
     * cardLoading stays true until code 1118 reaches onResult or onError.
     */
    public void refreshMemberCard() {
        if (cardLoading || !checkNetwork()) {
            // no webservice
            return;
        }

        sendEvent(51);
        cardLoading = true;
        cardProvider.onEmpty();
    }

    /**
     * count is handed unchanged to eventProvider.onCount; eventLoading is cleared when code 1134
     * arrives.
     */
    public void loadEvent(int count) {
        if (eventLoading) {
            // loading ongoing
            return;
        }

        if (!checkNetwork()) {
            // no webservice
            return;
        }

        sendEvent(51);

        eventLoading = true;
        eventProvider.onCount(count);
    }

    /**
     * An empty user id skips the server: logoutProvider.onLogin runs and local user info is
     * cleared at once. Otherwise non-company cookies are cleared and request 1070 is launched with
     * the stored access token, and logoutListener finishes the sequence.
     */
    public void logout() {
        // No need to update UI for this logout task.

        String userToken = UserInfoManager.getInstance().getFridayUid();
        // getFridayUid must not return null here, or isEmpty throws.
        if (userToken.isEmpty()) {
            App.logInfo(GraphRequest.TAG, "logout: Empty token, logout directly.");
            if (logoutProvider != null) {
                logoutProvider.onLogin();
            }
            UserInfoManager.getInstance().clear();
        } else {
            App.logInfo(GraphRequest.TAG, "logout: Proceeding to do the logout API procedure. ");

            SessionPrefs.clearNonCompanyCookies(getPageContext());

            String accessToken = SessionPrefs.getSdpAccessToken(getPageContext());
            cloudService.launchRequest(1070,
                    accessToken, logoutListener);
        }
    }

    /**
     * The providers are typed by interfaces, so listeners are attached only when the instance is
     * an AbstractListenerProvider.
     */
    @Override
    public void initialize() {
        super.initialize();
        UserInfoManager.getInstance().addStatusListener(statusListener);
        if (cardProvider instanceof AbstractListenerProvider) {
            AbstractListenerProvider provider = (AbstractListenerProvider) cardProvider;
            provider.addListener(dataCallback);
        }

        if (eventProvider instanceof AbstractListenerProvider) {
            AbstractListenerProvider provider = (AbstractListenerProvider) eventProvider;
            provider.addListener(dataCallback);
        }
    }

    /**
     * Detaches every listener that initialize attached, so no sync or provider callback reaches
     * this presenter until initialize runs again.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        UserInfoManager.getInstance().removeStatusListener(statusListener);
        if (cardProvider instanceof AbstractListenerProvider) {
            AbstractListenerProvider provider = (AbstractListenerProvider) cardProvider;
            provider.removeListener(dataCallback);
        }

        if (eventProvider instanceof AbstractListenerProvider) {
            AbstractListenerProvider provider = (AbstractListenerProvider) eventProvider;
            provider.removeListener(dataCallback);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Object tagObject;

        switch (v.getId()) {
            case R.id.btnLeft:
                sendEvent(1215);
                break;
            case R.id.btnRight:
                if (isLoggedIn()) {
                    sendEvent(1217);
                } else {
                    sendEvent(1216);
                }
                break;
            case R.id.img_notification:
                sendEvent(172);
                break;
            // Logged in: a member gets 182, a non-member with status code 4 gets 195, and any
            // other logged-in status sends nothing. Logged out: status 4 sends 1216, the same
            // event btnRight sends when logged out, and any other status sends 1213.
            case R.id.linear_member_gold_card_page:
                if (isLoggedIn()) {
                    if (isMember()) {
                        // member card page.
                        sendEvent(182);
                    } else if (4 == getMemberStatus()) {
                        sendEvent(195);
                    }

                } else {
                    if (4 == getMemberStatus()) {
                        sendEvent(1216);
                    } else {
                        // member reg page by not login.
                        sendEvent(1213);
                    }
                }
                break;
            case R.id.linear_my_favorite:
                sendEvent(188);
                break;
            case R.id.linear_fcoin:
                sendEvent(187);
                break;
            case R.id.linear_hg:
                sendEvent(171);
                break;
            case R.id.linear_coupon:
                sendEvent(170);
                break;
            case R.id.linear_order_history:
                sendEvent(175);
                break;
            case R.id.linear_browse_history:
                sendEvent(174);
                break;
            case R.id.text_member_edit_interest:
                sendEvent(176);
                break;
            case R.id.text_member_edit_profile:
                sendEvent(177);
                break;
            case R.id.text_member_receiver:
                sendEvent(178);
                break;
            case R.id.text_member_credit_card:
                sendEvent(179);
                break;
            case R.id.text_member_invitation_code:
                sendEvent(199);
                break;
            case R.id.text_member_message_log:
                sendEvent(194);
                break;
            case R.id.text_member_customer_service:
                sendEvent(193);
                break;
            case R.id.text_member_qa:
                sendEvent(192);
                break;
            case R.id.linear_employee_sale:
                sendEvent(190);
                break;
            case R.id.linear_employee_rebate_info:
                sendEvent(189);
                break;
            case R.id.linear_employee_feedback:
                sendEvent(191);
                break;
            // Logged-out taps send nothing.
            case R.id.text_member_logout:
                if (isLoggedIn()) {
                    sendEvent(1214);
                }
                break;
            case R.id.img_setting:
                sendEvent(173);
                break;

            // Only a CmsItemVO stored under the R.id.banner tag is forwarded with event 1219; any
            // other tag is ignored.
            case R.id.img_banner:
                tagObject = v.getTag(R.id.banner);
                if (tagObject != null && tagObject instanceof CmsItemVO) {
                    sendEventWithData(1219, (CmsItemVO) v.getTag(R.id.banner));
                }
                break;
        }

    }

    /**
     * For each handled code it clears that stream's flag, then emits data events or starts the
     * next chain step. Event 52 follows only recognised codes.
     */
    public void onResult(int provider, Object data) {

        boolean highlight = true;
        switch (provider) {
            case 1022:
                // The flag must be cleared before fetchMemberInfo, or its guard would return
                // without requesting the next step; case 1046 keeps the same order.
                memberLoading = false;
                // profile loaded, continue with the member status
                fetchMemberInfo();
                break;
            case 1046:
                // member status loaded, continue with the member ship
                memberLoading = false;
                fetchMemberStatus();
                break;
            case 1127:
                memberLoading = false;
                // Data that is not a MemberShipInfo, including null, falls back to the plain
                // member card, event 181.
                if (data instanceof MemberShipInfo) {
                    showMemberShipDetail((MemberShipInfo) data);
                } else {
                    showMemberCard();
                }
                break;
            case 1042:
                discountLoading = false;
                sendEventWithData(400, data);
                break;
            case 1134:
                eventLoading = false;
                if (data instanceof EventInfo) {
                    EventInfo info = (EventInfo) data;
                    List<CmsItemVO> events = info.getEventList();
                    String eventUrl = info.getEventNews();
                    sendEventWithData(196, events);
                    // The event list is always sent, but the news URL goes out only when the user
                    // is logged in with status code 4.
                    if (isLoggedIn() && 4 == getMemberStatus()) {
                        sendEventWithData(197, eventUrl);
                    }

                }
                break;
            case 1118:
                cardLoading = false;
                sendEventWithData(183, data);
                break;
            default:
                highlight = false;
                break;
        }

        if (highlight) {
            sendEvent(52);
        }
    }

    /**
     * Mirrors onResult: each handled code clears its flag, sends a failure event with the error
     * data, and then sends 52.
     */
    public void onError(int provider, Object data) {

        boolean highlight = true;
        switch (provider) {
            // Falls through, so a profile failure is reported the same way as a status failure,
            // with 254.
            case 1022:
                /* no specific processing */
            case 1046:
                memberLoading = false;
                sendEventWithData(254, data);
                break;
            case 1127:
                memberLoading = false;
                // Error code 90973 shows the plain member card instead of an error. Data that is
                // not an ApiException, such as null, sends nothing except event 52.
                if (data instanceof ApiException) {
                    if (90973 == ((ApiException) data).getErrorCode()) {
                        showMemberCard();
                    } else {
                        sendEventWithData(254, data);
                    }
                }
                break;
            case 1042:
                discountLoading = false;
                sendEventWithData(401, data);
                break;
            case 1134:
                eventLoading = false;
                sendEventWithData(198, data);
                break;
            case 1118:
                cardLoading = false;
                sendEventWithData(184, data);
                break;
            default:
                highlight = false;
                break;
        }

        if (highlight) {
            sendEvent(52);
        }
    }


    // discount
    private void loadFCoin(int years) {
        // set flag to ignore repeated loading
        discountLoading = true;

        // The descriptor combines the GCM member value, the member's email, and the user id. With
        // no loaded member, the email part becomes "".
        String gcmMember = UserInfoManager.getInstance().getGcmMember();
        String id = UserInfoManager.getInstance().getMember() == null ? "" : UserInfoManager.getInstance().getMember().getEmail();
        String itemId = UserInfoManager.getInstance().getFridayUid();
        DiscountDescriptor desc = new DiscountDescriptor(gcmMember, id, itemId);

        // Requests the fCoin discount type with years passed through; completion arrives in
        // discountListener, which reports under code 1042.
        memberState.loadDiscountType(desc,
                discountManager, discountListener,
                AppBasicDiscount.Type.fCoin, years);
    }


    // member

    private void fetchProfile() {
        // Sets memberLoading for the chain's first step; the flag is cleared only when 1022
        // reaches onResult or onError.
        if (memberLoading || !checkNetwork()) {
            // ongoing / no webservice
            return;
        }

        sendEvent(51);

        memberLoading = true;
        UserInfoManager.getInstance().refreshMemberInfo();
    }

    /**
     * Despite its name, this requests the member status. The reply comes through
     * onItemSynced(MemberStatus) and is handled by onResult(1046).
     */
    private void fetchMemberInfo() {
        if (memberLoading || !checkNetwork()) {
            // ongoing / no webservice
            return;
        }

        sendEvent(51);

        memberLoading = true;
        UserInfoManager.getInstance().refreshMemberStatus();
    }

    /**
     * Requests the membership list. The reply comes through onExtendSync(MemberShip), reaches
     * onResult(1127), and ends the chain.
     */
    private void fetchMemberStatus() {
        if (memberLoading || !checkNetwork()) {
            // ongoing / no webservice
            return;
        }

        sendEvent(51);

        memberLoading = true;
        UserInfoManager.getInstance().refreshMemberShip();
    }

    /**
     * Bundle for event 181: status code, company name and member, with no membership entry.
     */
    private void showMemberCard() {
        Member member = UserInfoManager.getInstance().getMember();
        String errorString = UserInfoManager.getInstance().getCompanyName();
        Bundle data = new Bundle();
        data.putInt("memberStatus", getMemberStatus());
        data.putString("companyName", errorString);
        data.putSerializable("member", member);
        sendEventWithData(181, data);
    }

    /**
     * Same bundle as showMemberCard plus the membership picked by UiHelper.findActiveMemberShip,
     * sent as event 180.
     */
    private void showMemberShipDetail(MemberShipInfo info) {
        MemberShip pickMemberShip = UiHelper.findActiveMemberShip(info);
        Member member = UserInfoManager.getInstance().getMember();
        String errorString = UserInfoManager.getInstance().getCompanyName();

        Bundle data = new Bundle();
        data.putInt("memberStatus", getMemberStatus());
        data.putString("companyName", errorString);
        data.putSerializable("member", member);
        data.putSerializable("memberShip", pickMemberShip);
        sendEventWithData(180, data);
    }

    /**
     * Membership is judged by isMemberInfoOpened on UserInfoManager.
     */
    private boolean isMember() {
        return UserInfoManager.getInstance().isMemberInfoOpened();
    }

    private boolean isLoggedIn() {
        return UserInfoManager.getInstance().isLoggedIn();
    }

    private int getMemberStatus() {
        return UserInfoManager.getInstance().getMemberStatusCode();
    }

}
