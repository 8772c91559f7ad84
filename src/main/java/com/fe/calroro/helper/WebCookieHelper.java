/*
 * Prepares the shared WebView CookieManager before a page loads. syncCookies turns cookie
 * acceptance on, can clear session cookies, then writes login cookies, a device marker and a
 * connection-type cookie, and flushes them. Before Lollipop it uses CookieSyncManager; from
 * Lollipop on it uses the CookieManager calls. Separately, the class can add an analytics query to
 * a URL and build a javascript: URL that hands the page's HTML to a named JS object.
 */
package com.fe.calroro.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.calnevio.batanalytics.BatAnalytics;
import com.calnevio.batanalytics.BatTracker;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.UrlUtil;

import java.util.Locale;

public class WebCookieHelper
{
	private final String TAG = WebCookieHelper.class.getSimpleName();
	private final String bdmPidKey = "bdmpid";
	
	public void syncCookies(String url_, WebView webView_, Context context_, boolean isClearSessionCookie_)
	{
		if (webView_ == null)
		{
			return;
		}
		
		// CookieSyncManager must exist and be syncing before cookies are set on these older
		// versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			// must do those two lines before sync cookie
			CookieSyncManager.createInstance(webView_.getContext());
			CookieSyncManager.getInstance().startSync();
		}
		
		CookieManager cookieManager = CookieManager.getInstance();
		if (supportsThirdPartyCookies())
		{
			cookieManager.setAcceptThirdPartyCookies(webView_, true);
		}
		cookieManager.setAcceptCookie(true);
		
		// Clearing runs before any new cookie is written in this call.
		if (isClearSessionCookie_)
		{
			clearSessionCookies(cookieManager);
		}
		setLoginCookies(url_, context_, cookieManager);
		setDeviceCookie(url_, cookieManager);
		setConnectionTypeCookie(url_, context_, cookieManager);
		// Flushing last makes every cookie written above persist.
		flushCookies(cookieManager);
	}
	
	public String appendAnalyticsId(String url_)
	{
		// Only non-empty URLs that UrlUtil reports as neither HTML nor .do URLs get the analytics
		// id.
		boolean isLegalUrl = !TextUtils.isEmpty(url_);
		isLegalUrl &= !UrlUtil.isHtmlUrl(url_);
		isLegalUrl &= !UrlUtil.isDoUrl(url_);
		// Any occurrence of "bdmpid" in the URL counts as already tagged, so the id is never added
		// twice.
		if (isLegalUrl &&
			!url_.contains(bdmPidKey))
		{
			BatTracker tracker = BatAnalytics.tracker;
			String analyticsId = (tracker != null) ? tracker.getPublisherQuery() : null;
			if (!TextUtils.isEmpty(analyticsId))
			{
				if (!url_.endsWith("&"))
				{
					url_ += "&";
				}
				url_ += analyticsId;
			}
		}

		return url_;
	}

	public static String buildHtmlCallbackScript(String jsObjectName_, String method_)
	{
		StringBuilder sb = new StringBuilder();
		// For "bridge" and "show" this gives
		// javascript:window.bridge.show('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');
		// the arguments are inserted as they are.
		sb.append("javascript:");
		sb.append("window.");
		sb.append(jsObjectName_);
		sb.append(".");
		sb.append(method_);
		sb.append("(");
		sb.append("'");
        sb.append("<head>");
        sb.append("'");
		sb.append("+");
		sb.append("document.getElementsByTagName('html')[0].innerHTML");
		sb.append("+");
		sb.append("'");
        sb.append("</head>");
        sb.append("'");
		sb.append(");");
		
		return sb.toString();
	}

    private void setCookieForDomain(String currentUrl, String cookie, CookieManager cookieManager)
    {
        // Each cookie is written for the given host and also for the ".store.example" domain.
        cookieManager.setCookie(currentUrl, cookie);

        cookieManager.setCookie(".store.example", cookie);
    }


    @SuppressLint("NewApi")
	private void clearSessionCookies(CookieManager cookieManager_)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			cookieManager_.removeSessionCookie();
		}
		else
		{
			cookieManager_.removeSessionCookies(new ValueCallback<Boolean>()
			{
                @Override
                public void onReceiveValue(Boolean value)
                {
                    handleResult(value);
                }

                public void handleResult(Boolean value)
                {
                    /**Do nothing**/
                }
            });
		}
	}
	
	private boolean isStoreDomain(String host_)
	{
		if (TextUtils.isEmpty(host_))
		{
			return false;
		}
		String host = host_.toLowerCase(Locale.US);
		// Case-insensitive; "Shop.Store.Example" matches, but "mystore.example" does not, because
		// a dot is required before the suffix.
		return host.equals("store.example") || host.endsWith(".store.example");
	}

	private boolean supportsThirdPartyCookies()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	@SuppressLint("NewApi")
	private void flushCookies(CookieManager cookieManager_)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			CookieSyncManager.getInstance().sync();
		}
		else
		{
			cookieManager_.flush();
		}
	}

	private void setLoginCookies(String currentUrl_, Context context_, CookieManager cookieManager_)
	{
		boolean isLogin = UserInfoManager.getInstance().isLoggedIn();

		if (!TextUtils.isEmpty(currentUrl_) && isLogin)
		{
			if (currentUrl_.matches("http[s]*://.+?/.+"))
			{
				String domain = AppUtil.extractHost(currentUrl_);
				boolean isStoreHost = isStoreDomain(domain);
				
				for (String cookie : SessionPrefs.getCookies(context_))
				{
					// Store hosts get the cookie on the host and the store domain; any other host
					// only on the store domain.
					if (isStoreHost)
					{
						setCookieForDomain(domain, cookie, cookieManager_);
					}
					else
					{
						cookieManager_.setCookie(".store.example", cookie);
					}
				}
			}
		}
		else
		{
            App.logInfo(TAG, "mWebUrl=[" + String.valueOf(currentUrl_) + "]" + " isLogin=[" + isLogin + "]");
		}
	}

	private void setDeviceCookie(String currentUrl_, CookieManager cookieManager_)
	{
		if (!TextUtils.isEmpty(currentUrl_))
		{
			if (currentUrl_.matches("http[s]*://.+?/.+"))
			{
				String domain = AppUtil.extractHost(currentUrl_);
				String cookie = "FEEC-B2C-DEVICE=APP";

                setCookieForDomain(domain, cookie, cookieManager_);
			}
		}
		else
		{
            App.logInfo(TAG, "mWebUrl=[" + String.valueOf(currentUrl_) + "]");
		}
	}

	private void setConnectionTypeCookie(String currentUrl_, Context context_, CookieManager cookieManager_)
	{
		if (!TextUtils.isEmpty(currentUrl_))
		{
			int connectionType = NetworkUtils.getNetworkType(context_);
			// Network types 0 and 4 are sent as MOBILE; every other value is sent as OTHERS.
			boolean isMobile = connectionType == 0 || connectionType == 4;
			String typeValue = isMobile ? "MOBILE" : "OTHERS";

            App.logInfo(TAG, "setConnectionTypeCookie(), connectionType: " + connectionType + ", isMobile: " + isMobile);

			// Unlike the login and device cookies, the URL is not checked against the http pattern
			// here.
			String domain = AppUtil.extractHost(currentUrl_);
			String cookie = "DEVICE-CONNECTION-TYPE=" + typeValue;

            setCookieForDomain(domain, cookie, cookieManager_);
		}
		else
		{
            App.logInfo(TAG, "mWebUrl=[" + String.valueOf(currentUrl_) + "]");
		}
	}
}
