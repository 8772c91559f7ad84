/*
 * Static URL helpers: substring and prefix tests that classify links, query lookup through
 * android.net.Uri with a default, percent decoding and encoding that return the input on failure,
 * scheme-relative normalisation, and host matching against a domain and its subdomains.
 * isTypeThreeResponse chains the two regex tests with getQueryParamFromUrl.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

public abstract class UrlUtils {

    public static boolean isThirdPayUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        return url.contains("isThirdPay=true");
    }

    public static boolean isLinePayUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;

        return url.startsWith("line://pay/payment/");
    }


    public static boolean hasTypeParam(String url) {
        // matches() needs the whole string to fit: at least one character, then "type=" and a
        // digit. For example "a?type=3&x" passes, while "type=3" alone fails.
        return !TextUtils.isEmpty(url) && url.matches(".+?type=[0-9].*");
    }

    public static boolean hasRespType(String url) {
        // There is no null or empty check here, so a null url throws NullPointerException.
        return url.matches(".+?respType=.+");
    }

    public static boolean isScheme(Uri uri, String schemeName) {
        return schemeName.equals(uri.getScheme());
    }

    public static boolean isTypeThreeResponse(String url) {

        return hasTypeParam(url)
                && hasRespType(url)
                && "3".equals(getQueryParamFromUrl(url, "type", ""));
    }


    public static boolean isDynamicLinkAvailable(Context context, String url) {

        return context != null && AndroidDeviceUtils.isPlayServicesAvailable(context) && isDynamicLink(url);

    }

    public static boolean isDynamicLink(String url) {
        return !TextUtils.isEmpty(url) && url.contains("links.example");
    }


    public static boolean isCvsMapCallback(String url) {
        return !TextUtils.isEmpty(url) ? url.contains("mobileweb/member/cvs/eMap/callback/json?") : false;
    }

    public static boolean isAppScheme(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("shopapp://");
    }

    public static String getQueryParam(Uri uri, String key, String defaultValue) {

        String value = "";
        // Opaque URIs such as "mailto:x" are skipped, because Uri.getQueryParameter throws
        // UnsupportedOperationException on them.
        if (uri.isHierarchical()) {
            value = uri.getQueryParameter(key);
        }

        if (!TextUtils.isEmpty(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }


    public static String getQueryParamFromUrl(String url, String key, String defaultValue) {

        // An empty url yields "" rather than defaultValue.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        Uri uri = Uri.parse(url);

        return getQueryParam(uri, key, defaultValue);
    }

    public static String decodeUrl(String url) {

        try {
            // A malformed escape makes URLDecoder throw; the catch then returns the input
            // unchanged.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    public static String encodeUrl(String url) {
        String encoded = url;
        try {
            // URLEncoder uses form encoding, so a space becomes "+".
            encoded = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encoded;
    }

    public static String normalizeUrl(String url) {
        // Prefix https:// to a scheme-relative URL such as "//host/path".
        if (!TextUtils.isEmpty(url))
            if (!url.contains("https://") && !url.contains("http://") && url.contains("//"))
                url = "https://" + url.split("//", 2)[1];
        return url;
    }

    public static String buildProductUrl(Context context, String productId) {
        // productId is appended as is, without percent-encoding.
        return "https://m.shop.example/product/" + productId;
    }

    public static boolean isShopUrl(String url) {
        return isHostOf(url, "shop.example") || isHostOf(url, "api.partner.example") || isAppScheme(url);
    }

    private static boolean isHostOf(String url, String domain) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The "." prefix makes "a.shop.example" match while "badshop.example" does not;
        // lowercasing with Locale.ROOT keeps the comparison independent of the device locale.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static boolean isWebUrl(String url) {
        {
            if (url == null) {
                return false;
            }

            // matches() requires the whole string to be a web URL, not merely to contain one.
            return Patterns.WEB_URL.matcher(url).matches();
        }
    }


}
