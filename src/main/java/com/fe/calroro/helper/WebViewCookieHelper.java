/*
 * Prepares a WebView for the app's pages. syncCookies turns on cookie acceptance and can first
 * clear session cookies. It then writes, for the page's host, the login cookies (only when logged
 * in), a device marker, a device version and the connection type, and flushes them to storage.
 * configureWebSettings sets the JavaScript, window, zoom, storage, cache, mixed-content and
 * user-agent options. Every cookie goes both to the page host and to one fixed second domain
 * through writeCookie.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fe.calroro.App;
import com.fe.calroro.Constant;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.util.CommonUtils;
import com.fe.calroro.util.NetworkUtil;

import java.util.ArrayList;

/**
 * Writes the app's cookies into the WebView's CookieManager and configures WebView settings.
 */
public class WebViewCookieHelper{

    private final String logTag = WebViewCookieHelper.class.getSimpleName();

    private final String deviceIdParam = "bdmpid";

    private void clearSessionCookies(final CookieManager cookieManager) {
        // Removal runs asynchronously, and its result is not used.
        cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                // result is ignored
            }
        });
    }

    private void setAppDeviceCookie(String pageUrl, CookieManager cookieManager) {
        if (!TextUtils.isEmpty(pageUrl)) {
            if (pageUrl.matches("http[s]*://.+?/.+"))
                writeCookie(CommonUtils.getHost(pageUrl), "FEEC-B2C-DEVICE=APP",cookieManager);
        } else
            App.logDebug(logTag, "mWebUrl=[" + pageUrl + "]");
    }

    private void setDeviceVersionCookie(String pageUrl, CookieManager cookieManager) {
        // Unlike the device marker, any non-empty URL gets this cookie, with no pattern check.
        if (!TextUtils.isEmpty(pageUrl))
            writeCookie(CommonUtils.getHost(pageUrl), "FEEC-B2C-DEVICE-VERSION=1",cookieManager);
        else
            App.logDebug(logTag, "mWebUrl=[" + pageUrl + "]");
    }

    private void setMemberCookies(String pageUrl, Context context, CookieManager cookieManager) {
        boolean isValidLogin = UserSessionManager.getInstance().isLoggedIn();
        // Login cookies are written only for a logged-in session with a non-empty URL. Each stored
        // cookie string from EncryptedPrefs is written to the same host and must match the URL
        // pattern used for the device marker.
        if (!TextUtils.isEmpty(pageUrl) && isValidLogin) {
            if (pageUrl.matches("http[s]*://.+?/.+")) {
                String host = CommonUtils.getHost(pageUrl);
                ArrayList<String> cookies = (ArrayList<String>) EncryptedPrefs.getCookieList(context);
                for (String cookie: cookies)
                    writeCookie(host, cookie,cookieManager);
            }
        } else
            App.logDebug(logTag, "mWebUrl=[" + pageUrl + "] isValidLogin=[" + isValidLogin + "]");
    }

    private void setConnectionTypeCookie(String pageUrl, Context context, CookieManager cookieManager) {
        if (!TextUtils.isEmpty(pageUrl)) {
            boolean isMobile;
            int connectionType = NetworkUtil.getConnectionType(context);
            // ConnectivityManager.TYPE_MOBILE and type 4 are written as MOBILE; every other value
            // is written as OTHERS.
            switch (connectionType) {
                // connection types treated as mobile
                case ConnectivityManager.TYPE_MOBILE:
                case 4:
                    isMobile = true;
                    break;
                default:
                    isMobile = false;
                    break;
            }
            App.logDebug(logTag, "setConnectionTypeCookie(), connectionType: " + connectionType + ", isMobile: " + isMobile);
            String data = "DEVICE-CONNECTION-TYPE=" + ((isMobile) ? "MOBILE" : "OTHERS");
            writeCookie( CommonUtils.getHost(pageUrl), data ,cookieManager);
        } else {
            App.logDebug(logTag, "mWebUrl=[" + pageUrl + "]");
        }
    }

    private void writeCookie(String domain, String value,CookieManager cookieManager) {
        // Each value goes to the page host and to the fixed second domain, and is then flushed so
        // it persists.
        cookieManager.setCookie(domain, value);
        cookieManager.setCookie(".mall.example", value);
        CookieManager.getInstance().flush(); //flush cookies to database
    }

    private void flushCookies(CookieManager cookieManager) {
        cookieManager.flush();
    }

    public void syncCookies(String pageUrl, WebView webView, Context context, boolean removeSessionCookies) {
        // A null WebView leaves cookies untouched.
        if (webView == null) return;

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are accepted for this WebView, and cookies in general are accepted
        // before any are written.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptCookie(true);
        // Clearing is requested before the new cookies are written.
        if (removeSessionCookies) clearSessionCookies(cookieManager);

        setMemberCookies(pageUrl, context, cookieManager);

        setAppDeviceCookie(pageUrl, cookieManager);

        setDeviceVersionCookie(pageUrl, cookieManager);

        setConnectionTypeCookie(pageUrl, context, cookieManager);

        flushCookies(cookieManager);
    }

    public void configureWebSettings(WebView webView, String ua) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        boolean bMultiWindow;
        // window.open support is switched on only for the REDIRECT and OPEN_BROWSER modes.
        switch (Constant.multiWindowAbility) {
            case REDIRECT:
            case OPEN_BROWSER:
                bMultiWindow = true;
                break;
            default:
                bMultiWindow = false;
                break;
        }

        webSettings.setSupportMultipleWindows(bMultiWindow);//允許window.open()
        webSettings.setJavaScriptCanOpenWindowsAutomatically(bMultiWindow);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // An initial scale of 0 leaves the zoom to WebView's default, combined with the wide
        // viewport and overview mode set above.
        webView.setInitialScale(0);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // An empty or null user agent keeps the WebView's default string.
        if (!TextUtils.isEmpty(ua)) webSettings.setUserAgentString(ua);

        // No caching: every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Mixed-content compatibility mode lets a secure page load some insecure resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        App.logDebug(logTag, "WebSettings.CacheMode:" + webSettings.getCacheMode());
    }

}
