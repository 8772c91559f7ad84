/*
 * Keeps one lazily created session object whose login state lives in EncryptedPrefs. login stores
 * the uid, fet id and cookies from an Auth, checks that a member id is stored, then fires the base
 * provider's login event. A user counts as logged in while a non-empty auth token is stored.
 * Logout wipes those prefs and the WebView cookie store; it also runs when the base provider
 * reports a failed sync through the listener added in setContext. Most methods read the context
 * held by the base class, so setContext must run before they are used.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import com.fe.calroro.App;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.model.Auth;
import com.fe.calroro.model.MemberInfoDetail;
import com.fe.calroro.model.ValueMap;
import com.fe.calroro.provider.BaseUserInfoProvider;
import com.fe.calroro.provider.interfaces.IUserInfo;

import java.util.ArrayList;

import session.UserSession;

/**
 * 使用者登入狀態管理者
 * <pre>
 * 1. 紀錄登入狀態與Cookies.
 * 2. 存取屬於`用戶`本身的狀態.
 * </pre>
 */

public class UserSessionManager extends BaseUserInfoProvider implements UserSession {
    private final String TAG = UserSessionManager.class.getSimpleName();

    private static UserSessionManager instance;

    public static UserSessionManager getInstance() {
        if (instance == null)
            instance = new UserSessionManager();

        return instance;
    }

    private UserSessionManager() {
        super();
    }

    /**
     * Sync success only logs; a failed sync logs the user out.
     */
    private IUserInfo.IStatusListen statusListener = new IUserInfo.IStatusListen() {
        @Override
        public void onSynced() {
            App.logInfo(UserSessionManager.this.TAG, "onLogin()");
        }

        @Override
        public void onSyncFailed() {
            App.logInfo(UserSessionManager.this.TAG, "onLogout()");
            handleLogout();
        }
    };

    /**
     * Each value is written only when present, so an empty uid or fet id, or a null cookie list,
     * leaves the earlier stored value untouched.
     */
    private void saveAuthInfo(Auth auth) {
        if (auth != null) {
            // store uid for Friday API
            String dataUid = auth.getFridayUid();
            if (!TextUtils.isEmpty(dataUid)) EncryptedPrefs.setFridayUid(context, dataUid);

            // store fet id
            String fetId = auth.getFetId();
            if (!TextUtils.isEmpty(fetId)) EncryptedPrefs.setFetId(context, fetId);

            // store cookies
            ArrayList<ValueMap> cookies = auth.getCookies();
            if (cookies != null) {
                App.logDebug("auth", "儲存登入資訊, 已登入");
                saveCookies(cookies);
            } else {
                App.logInfo(TAG, "saveAuthInfo empty auth");
            }
        } else {
            App.logInfo(TAG, "saveAuthInfo null auth");
        }
    }

    @Override
    public boolean isLoggedIn() {
        // A null context reads as logged out instead of reaching EncryptedPrefs.
        boolean isLogin = context != null && !EncryptedPrefs.getAuthToken(context).isEmpty();
        App.logDebug(TAG, "isLogin(): " + isLogin);
        return isLogin;
    }

    @Override
    public void setContext(Context value) {
        super.setContext(value);
        // The status listener is attached when a context is set; a repeated add is ignored.
        addStatusListener(statusListener);
    }

    public String getFridayUid() {
        return EncryptedPrefs.getFridayUid(context);
    }

    /**
     * @return 取得會員資料（`MemberInfoDetail`類型）
     */
    public MemberInfoDetail getMemberDetail() {
        return  EncryptedPrefs.getMemberDetail();
    }

    public String getMemberId() {
        return  EncryptedPrefs.getMemberId();
    }

    /**
     * Same lookup as getMemberDetail.
     */
    public MemberInfoDetail getMemberInfo() {
        return  EncryptedPrefs.getMemberDetail();
    }

    /**
     * Returns the stored auth token, the same value isLoggedIn tests.
     */
    public String getLoginAccount() {
        return EncryptedPrefs.getAuthToken(context);
    }

    public void handleLogout() {
        App.logInfo(TAG, "handleLogoutTransition()");
        clearLoginData();
    }

    /**
     * Prefs are cleared before the cookie store is touched, so a CookieManager failure in the try
     * below still leaves the user logged out.
     */
    private void clearLoginData() {
        EncryptedPrefs.clearToken(context);
        EncryptedPrefs.clearFridayUid(context);
        EncryptedPrefs.clearFetId(context);
        // Only the cookie count is reset; the indexed cookiesname and cookiesvalue entries written
        // by saveCookies stay in place.
        EncryptedPrefs.putIntPref(context, "cookiesValuePairNum", 0);
        EncryptedPrefs.clearMemberGender(context);
        EncryptedPrefs.putStringPref(context, "memberDetail", "");
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookie acceptance is switched on, then all WebView cookies are removed
            // asynchronously; the callback ignores the result, and flush pushes the store to
            // persistent storage.
            cookieManager.setAcceptCookie(true);
            cookieManager.removeAllCookies(new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    handleResult((Boolean) value);
                }

                public void handleResult(Boolean value) {}
            });
            cookieManager.flush();
        } catch (Exception e) {
            App.logInfo(TAG, "setLogoutStatus: CookieManager operation failed - " + e.getMessage());
        }
    }

    /**
     * True only when logged in and the stored member detail has a non-null, non-empty line id; a
     * missing member detail gives false.
     */
    public boolean hasLineBinding() {
        boolean isLoginBinding = false;
        if (this.isLoggedIn()) {
            MemberInfoDetail memberDetail = EncryptedPrefs.getMemberDetail();
            if (memberDetail != null) {
                String lineId = memberDetail.getLineId();
                if ((lineId != null) && !(lineId.isEmpty())) {
                    isLoginBinding = true;
                }
            }
        }

        return isLoginBinding;
    }

    public boolean isLoggedIn2() {
        return this.isLoggedIn();
    }

    public void login(Auth auth, String type) {
        App.logInfo(TAG, "login() Type:" + type + " Account:" + (auth != null ? auth.getAccount() : "null"));
        // Auth data is written before the member-id check and before the base login event fires.
        saveAuthInfo(auth);

        logTagMemberId();

        super.onLoginEvent(auth, type);
    }

    private void logTagMemberId() {
        String tagMemberId = getMemberId();
        App.logInfo(TAG, "tagMemberId():" + (tagMemberId != null ? tagMemberId : "null"));

        // A missing member id is only reported to CriticalEventMonitor; login still goes on.
        if (tagMemberId == null || tagMemberId.isEmpty()) {
            CriticalEventMonitor.getInstance().sendExceptionTrackingEvent("tagMemberId(): MemberId is null or empty", "", null);
        }
    }

    /**
     * Writes the count under cookiesValuePairNum, then the pairs by index: two cookies give
     * cookiesname0, cookiesvalue0, cookiesname1 and cookiesvalue1. Every element must be a
     * ValueMap, or the cast throws ClassCastException.
     */
    public void saveCookies(ArrayList cookies) {
        int cookiePairNum = cookies.size();
        EncryptedPrefs.putIntPref(context, "cookiesValuePairNum", cookiePairNum);
        for (int i = 0; i < cookiePairNum; i++) {
            ValueMap cookieVM = (ValueMap) cookies.get(i);
            EncryptedPrefs.putStringPref(context, "cookiesname" + i, cookieVM.getName());
            EncryptedPrefs.putStringPref(context, "cookiesvalue" + i, cookieVM.getValue());
        }
    }

    public void saveMemberDetail(MemberInfoDetail detail) {
        EncryptedPrefs.saveMemberDetail(detail);
    }

}
