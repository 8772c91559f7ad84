package com.fe.calroro.state;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import com.ec.essential.IUserStateCallback;
import com.ec.essential.provider.IUserInfo;
import com.ec.essential.provider.IUserInfo.IStatusListen.SyncItem;
import com.ec.essential.provider.ItemCollection;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.HostUrls;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.model.Auth;
import com.fe.calroro.model.InvitationCode;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShipInfo;
import com.fe.calroro.model.MemberStatusResult.MemberStatus;
import com.fe.calroro.model.MemberStatusResult.MemberStatus.Company;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.model.ValueMap;
import com.fe.calroro.model.datatype.MemberLoginState;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.DefaultPayProvider;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.IMemberDataProvide.DataType;
import com.fe.calroro.provider.IMemberDataProvide.ErrorType;
import com.fe.calroro.provider.MemberDataProvider;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.provider.extender.IUserInfoExtender.IStatusListenExtender;
import com.fe.calroro.provider.extender.IUserInfoExtender.IStatusListenExtender.ExtendSyncItem;
import com.fe.calroro.provider.extender.UserInfoExtenderBase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import mk.app.service.pic.PictureProgressCallback;

public class UserInfoManager extends UserInfoExtenderBase implements IUserStateCallback, IUserInfoExtender {
    private final String logTag = UserInfoManager.class.getSimpleName();

    private static UserInfoManager instance;

    private long memberNo = 0;
    private String loginState = "NOT_LOGIN";
    private String username = "";
    private String loginAccount = "defaultTestAcc";

    private Member member = null;
    private UserInterests interests;
    private MemberShipInfo memberShip;
    private InvitationCode invitationCode;

    private List<EasyPayInfo> payInfos = new ArrayList<>();
    private List<EasyPayInfo> otherPayInfos = new ArrayList<>();

    private IMemberDataProvide memberDataProvider;
    private ItemCollection easyPayProvider;

    private UserInfoManager() {
    }

    private List<EasyPayInfo> copyPayInfos() {
        List<EasyPayInfo> payInfos = new ArrayList<>();
        payInfos.addAll(this.payInfos);
        payInfos.addAll((this.otherPayInfos));
        return payInfos;
    }

    public static final UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    @Override
    public Object getItem(int position) {
        return getPayInfo(position);
    }

    public void loginWithAuth(Object auth, String loginType) {
        loginWithType((Auth) auth, loginType);
    }

    public void sendPicture(PictureProgressCallback callback) {
        CloudServiceManager.getInstance().launchRequest2(1039, SessionPrefs.getB2cTicket(context), callback);
    }

    public void refreshMemberStatus() {
        memberDataProvider.requestData(IMemberDataProvide.DataType.MemberStatusType);
    }

    public void setMemberNo(long no) {
        memberNo = no;
    }

    public long getMemberNo() { return memberNo; }

    public String getAccount() { return loginAccount; }

    public Member getMember() { return member; }

    public void refreshMemberInfo() {
        fetchMemberInfo();
    }

    // 使用者興趣
    public UserInterests getUserInterests() { return interests; }

    public void refreshUserInterests() {
        fetchUserInterests();
    }

    // 推薦碼
    public InvitationCode getInvitationCode() { return invitationCode; }

    public void refreshInvitationCode() {
        fetchInvitationCode();
    }

    // 會員等級
    public MemberShipInfo getMemberShip() { return memberShip; }

    public void refreshMemberShip() {
        fetchMemberShip();
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // restore from session prefs
        username = SessionPrefs.getUsername(context);
        loginAccount = SessionPrefs.getEncryptedString(context, "loginAccount", "defaultTestAcc");
        setLoginType(loadLoginType());

        cleanLegacyData();
        addStatusListener(statusListener);

        if (memberDataProvider == null) {
            memberDataProvider = new MemberDataProvider(context);
            memberDataProvider.addObserver(memberDataObserver);
        }

        if (easyPayProvider == null) {
            easyPayProvider = new DefaultPayProvider(context);
        }
    }

    @Override
    public void onSessionChanged(Object auth) {
        setLoginType("ANONYMOUS_LOGIN");
        saveAnonymousLogin((Auth) auth);
        super.onSessionChanged(auth);
    }

    public void loginWithType(Auth auth, String action) {
        setLoginType(MemberLoginState.getLoginTypeByACTION_TYPE(action));
        saveLoginInfo(auth, true);
        super.onAccountUpdated(auth, action);
    }

    public void saveMember(Member member) {
        updateMember(0, member);
    }

    public void saveMemberAt(int pos, Member member) {
        updateMember(pos, member);
    }

    public void saveUserInterests(UserInterests data) {
        updateUserInterests(data);
    }

    public void saveInvitationCode(InvitationCode data) {
        updateInvitationCode(data);
    }

    public void fetchMemberData() {
        fetchMemberInfo();
        fetchPayInfo();
    }

    public EasyPayInfo getPayInfo(int pos) {
        return copyPayInfos().get(pos);
    }

    @Override
    public int getUserId() {
        return copyPayInfos().size();
    }

    public boolean addPayInfo(EasyPayInfo info) {
        boolean ok = easyPayProvider.addItem(info);
        loadOtherPayInfos();
        return ok;
    }

    @Override
    public boolean isLoggedIn() {
        return SessionPrefs.getBoolPref(context, "isLogin", false);
    }

    public boolean isRememberAccount() {
        return SessionPrefs.isActiveEmployee(context);
    }

    public boolean isAutoLoginEnabled() {
        return SessionPrefs.isRebateEmployee(context);
    }

    public String getToken() {
        return SessionPrefs.getMemberRebate(context);
    }

    public String getFridayUid() {
        return SessionPrefs.getToken(context);
    }

    @Override
    public boolean isMember() {
        if(isLoggedIn()) {
            String loginState = UserInfoManager.getInstance().getLoginState();
            App.logInfo(logTag, "isAnonymousLogin >> loginState: " + loginState);
            if("ANONYMOUS_LOGIN".equals(loginState)) {
                return true;
            }
        }
        return false;
    }

    public boolean isMemberInfoOpened() {
        return SessionPrefs.isGoldenMember(context);
    }

    public String getGcmMember() {
        return SessionPrefs.getMemberId(context);
    }


    public String getFriendlyName() {
        return SessionPrefs.getFridayUid(context);
    }

    public String getUserName() {
        return username;
    }

    public String getLoginState() {
        return loginState;
    }

    public String getCompanyName() {
        String json = SessionPrefs.getUserCompany(context);

        Gson gson = new Gson();
        Company company = gson.fromJson(json, Company.class);
        return company != null ? company.getCompanyName() : null;
    }

    public boolean isThirdPartyLogin(String loginState) {
        return "FRIDAY_LOGIN".equals(loginState) ||
                "FB_LOGIN".equals(loginState) ||
                "GOOGLE_LOGIN".equals(loginState) ||
                "FET_LOGIN".equals(loginState);
    }

    public synchronized int getMemberStatusCode() {
        return SessionPrefs.getMemberStatus(context);
    }

    private void loadOtherPayInfos() {
        List<EasyPayInfo> others = (List<EasyPayInfo>)easyPayProvider.getItems();
        if (others != null) {
            synchronized (lock) {
                otherPayInfos.clear();
                otherPayInfos.addAll(others);
            }
        }
    }

    private void clearPayInfos() {
        synchronized (lock) {
            otherPayInfos.clear();
        }
        synchronized (lock) {
            payInfos.clear();
        }
    }

    private void updateMember(int pos, Member data) {
        memberDataProvider.updateMember(pos, data);
    }

    private void updateUserInterests(UserInterests data) {
        memberDataProvider.setUserInterests(data);
    }

    private void updateInvitationCode(InvitationCode data) {
        memberDataProvider.setInvitationCode(data);
    }

    private void fetchMemberInfo() {
        if (isLoggedIn()) {
            memberDataProvider.requestData(IMemberDataProvide.DataType.MemberInfo);
        }
    }

    private void fetchPayInfo() {
        if (isLoggedIn()) {
            memberDataProvider.requestData(IMemberDataProvide.DataType.ExpressPayInfo);
        }
    }

    private void fetchUserInterests() {
        if (isLoggedIn()) {
            memberDataProvider.requestData(IMemberDataProvide.DataType.UserInterestsInfo);
        }
    }

    private void fetchInvitationCode() {
        if (isLoggedIn()) {
            memberDataProvider.requestData(IMemberDataProvide.DataType.InvitationCode);
        }
    }

    private void fetchMemberShip() {
        if (isLoggedIn()) {
            memberDataProvider.requestData(IMemberDataProvide.DataType.MemberShip);
        }
    }

    private final IMemberDataProvide.DataListener memberDataObserver = new IMemberDataProvide.DataListener() {
        @Override
        public void onDataUpdated(DataType type) {
            App.logInfo(logTag, "MemberDataObserver.onUpdated() " + type);
            switch (type) {
                case MemberInfo:
                    fetchMemberData();
                    break;
                case UserInterestsInfo:
                    refreshUserInterests();
                    break;
                case InvitationCode:
                    refreshInvitationCode();
                    break;
                case MemberShip:
                    refreshMemberShip();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDataReady(DataType type) {
            switch (type) {
                case MemberInfo:
                    member = memberDataProvider.getSession();
                    String membershipName = member.getMembershipName();
                    String name = member.getName();
                    App.logInfo(logTag, "MemberDataObserver.onReady() MemberInfo-Name: " + name);
                    App.logInfo(logTag, "MemberDataObserver.onReady() MemberInfo-MemberShipName: " + membershipName);
                    username = (!TextUtils.isEmpty(membershipName)) ? membershipName : name;
                    // save username
                    SessionPrefs.setUsername(context, username);
                    // update registered item
                    notifyItemSynced(SyncItem.Profile);
                    break;
                case UserInterestsInfo:
                    interests = memberDataProvider.getUserInterests();
                    // update registered item
                    notifyExtendSync(ExtendSyncItem.UserInterests);
                    break;
                case InvitationCode:
                    invitationCode = memberDataProvider.getInvitationCode();
                    // update registered item
                    notifyExtendSync(ExtendSyncItem.InvitationCode);
                    break;
                case MemberShip:
                    memberShip = memberDataProvider.getMemberShip();
                    notifyExtendSync(ExtendSyncItem.MemberShip);
                    break;
                case ExpressPayInfo:
                    EasyPayInfo epi = memberDataProvider.getEasyPayInfo();
                    if (epi != null) {
                        synchronized (lock) {
                            payInfos.clear();
                            payInfos.add(epi);
                        }
                        App.logInfo(logTag, "MemberDataObserver.onReady() " + epi.getExpression());
                    }
                    break;
                case MemberStatusType:
                    // save member status
                    MemberStatus memberStatus = memberDataProvider.getMemberStatus();
                    applyMemberStatus(memberStatus.getMemberStatus());
                    saveMemberStatus(memberStatus);
                    // update registered item
                    notifyItemSynced(SyncItem.MemberStatus);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDataError(DataType type, ErrorType errorType, ApiException error) {
            App.logError(logTag, "MemberDataObserver.onError() data:" + type + ", errorType: " + errorType + ", Result" + error.toString());
            notifyError(type, error);
        }
    };

    public void clear() {
        handleLogout();
    }

    private void handleLogout() {
        App.logWarning(logTag, "onLogout()");
        setLoginType("LOGOUT");
        clearLoginData();

        setLoginType("NOT_LOGIN");
    }

    private void notifyError(DataType type, ApiException error) {
        synchronized (lock) {
            List<IUserInfo.IStatusListen> snapshot = new ArrayList<>(getStatusListeners());
            for (IUserInfo.IStatusListen l : snapshot) {
                if (l instanceof IStatusListenExtender) {
                    ((IStatusListenExtender) l).onDataFail(type, error);
                }
            }
        }
    }

    private boolean hasFlag(int src, char flag) {
        return (src & flag) != 0;
    }

    private void applyMemberStatus(int status) {
        boolean isGolden = hasFlag(status, '\u0001');
        boolean isEmployee = hasFlag(status, '\u0002');
        boolean isActive = hasFlag(status, '\b');

        if (isGolden) {
            SessionPrefs.enableGoldenMember(context);
        }

        if (isEmployee) {
            SessionPrefs.enableRebateEmployee(context);
            SessionPrefs.enableActiveEmployee(context);
        }

        if (isActive) {
            SessionPrefs.enableActiveEmployee(context);
        }
    }

    private void saveMemberStatus(MemberStatus memberStatus) {
        MemberStatus.Company company = memberStatus.getCompany();
        Gson gson = new Gson();
        String json = gson.toJson(company);
        String rabate = String.valueOf(memberStatus.getRebateRate());
        int status = memberStatus.getMemberStatus();
        SessionPrefs.setUserCompany(context, json);
        SessionPrefs.setMemberRebate(context, rabate);
        SessionPrefs.setMemberStatus(context, status);
    }

    private void saveLoginInfo(Auth user, boolean isAuth) {
        if (user != null) {
            if (isAuth) {
                SessionPrefs.setStringPref(context, "loginAccount", user.getAccount());
                SessionPrefs.setStringPref(context, "lastLoginAccount", SessionPrefs.getLoginAccount(context));
                loginAccount = user.getAccount();
            } else {
                App.logInfo(logTag, "這次登入只是綁定額外帳號, 不儲存其餘登入資訊 ");
            }

            String token = user.getToken();
            if (!TextUtils.isEmpty(token)) {
                SessionPrefs.setToken(context, token);
            }

            String fridayUid = user.getFridayUid();
            if (!TextUtils.isEmpty(fridayUid)) {
                SessionPrefs.setFridayUid(context, fridayUid);
            }

            ArrayList<ValueMap> cookies = user.getCookies();
            if (cookies != null) {
                SessionPrefs.setBoolPref(context, "isLogin", true);
                App.logInfo("auth", "儲存登入資訊, 已登入");
                saveCookies(cookies);
                syncCookies();
            }
        }
    }

    private void saveAnonymousLogin(Auth user) {
        if (user != null) {
            ArrayList<ValueMap> cookies = user.getCookies();
            if (cookies != null) {
                if (!cookies.isEmpty()) {
                    App.logInfo(logTag, "Save anonymous login cookies");
                    saveCookies(cookies);
                }
            }

            applyMemberStatus(user.getMemberStatus());

            String rebate = String.valueOf(user.getRebateRate());
            SessionPrefs.setMemberRebate(context, rebate);
            SessionPrefs.setMemberStatus(context, user.getMemberStatus());
        }
    }

    private void syncCookies() {
        if (SessionPrefs.isLoggedIn(context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().startSync();
            }

            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                manager.removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
            } else {
                manager.removeSessionCookie();
            }

            ArrayList<String> cookies = SessionPrefs.getCookies(context);
            String server = Uri.parse(HostUrls.getShoppingHost()).getHost();

            for (String aCookie : cookies) {
                manager.setCookie(server, aCookie);
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                manager.flush();
            }
        }
    }

    private void clearLoginData() {
        // 紀錄最後一次登入的帳號
        String account = SessionPrefs.getEncryptedString(context, "loginAccount", "");
        if (!account.isEmpty())
            SessionPrefs.setStringPref(context, "gcmMember", account);

        // 清除登入相關資料
        SessionPrefs.clearUsername(context);
        username = "";
        SessionPrefs.setBoolPref(context, "isLogin", false);
        SessionPrefs.setStringPref(context, "loginAccount", "defaultTestAcc");
        loginAccount = "defaultTestAcc";
        SessionPrefs.clearToken(context);
        SessionPrefs.clearFridayUid(context);

        SessionPrefs.setIntPref(context,  "cookiesValuePairNum", 0);
        SessionPrefs.clearSdpAccessToken(context);
        SessionPrefs.clearMemberCenterAccessToken(context);

        SessionPrefs.setBoolPref(context, "isValidPassword", false);
        SessionPrefs.setBoolPref(context, "isConflictAccount", false);
        SessionPrefs.setBoolPref(context, "RemindBindHappyGo", true);
        SessionPrefs.setBoolPref(context, "isFirstOpenMemberInfo", true);
        SessionPrefs.disableActiveEmployee(context);
        SessionPrefs.disableGoldenMember(context);

        SessionPrefs.clearMemberStatus(context);
        SessionPrefs.clearMemberRebate(context);
        SessionPrefs.disableRebateEmployee(context);
        SessionPrefs.clearUserCompany(context);

        // clear cookie
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
        }

        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
        } else {
            manager.removeAllCookie();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            manager.flush();
        }

        member = null;
        memberShip = null;
    }

    private void cleanLegacyData() {
        if (!SessionPrefs.getBoolPref(context, "cleanedNewApi", false)) {
            SessionPrefs.setBoolPref(context, "cleanedNewApi", true);
        }
    }

    private void saveCookies(ArrayList<ValueMap> cookies) {
        int size = cookies.size();
        SessionPrefs.setIntPref(context, "cookiesValuePairNum", size);
        for (int i = 0; i < size; i++) {
            ValueMap map = cookies.get(i);
            SessionPrefs.setStringPref(context, "cookiesname" + i, map.getName());
            SessionPrefs.setStringPref(context, "cookiesvalue" + i, map.getValue());
        }
    }

    private synchronized void setLoginType(String type) {
        loginState = type;
        SessionPrefs.putEncryptedString(context, "loginType", loginState);
    }

    private String loadLoginType() {
        String loginType = SessionPrefs.getEncryptedString(context, "loginType", "NOT_LOGIN");

        if (isThirdPartyLogin(loginType)) {
        }
        return loginType;
    }

    private IUserInfo.IStatusListen statusListener = new IUserInfo.IStatusListen() {
        @Override
        public void onLoggedIn() {
            App.logWarning(logTag, "onAnonymous()");
        }

        @Override
        public void onGuestState() {
            App.logWarning(logTag, "onLogin()");
            fetchMemberData();
            refreshUserInterests();
            refreshMemberShip();
            // update pay info
            loadOtherPayInfos();
        }

        @Override
        public void onLoggedOut() {
            App.logWarning(logTag, "onLogout()");
            handleLogout();
            clearPayInfos();
        }

        @Override
        public void onItemSynced(SyncItem type) {
            App.logWarning(logTag, "onSynced() " + type);
        }
    };

}
