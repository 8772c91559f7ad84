/*
 * Classifies, parses and builds URLs for in-app navigation. It uses host allow-lists from
 * AppConfigManager to tell trusted web, event and external-share hosts apart. It recognizes
 * product and "mobileweb" category URLs by their numeric path segments and pulls out their ids and
 * layer. It also reads query parameters (UTM and WT tracking keys, mid/sid/cid/pid) and packs ids
 * into Bundles for screens. Path parsing relies on splitting on runs of slashes, where a
 * "mobileweb" segment shifts every index by one. Most checks treat null or empty input as false,
 * 0, -1 or "", except where a regex is applied directly to the argument.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.HostUrls;
import com.fe.calroro.state.AppConfigManager;
import com.calroro.mobileapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtil {
    private static final String TAG = UrlUtil.class.getSimpleName();

    public static boolean isHtmlUrl(String url) {
        return  !TextUtils.isEmpty(url) && url.endsWith(".html");
    }

    public static boolean isDoUrl(String url) {
        return  !TextUtils.isEmpty(url) && url.endsWith(".do");
    }
    /**
     * An empty allow-list lets every URL's host pass. Otherwise the parsed host must equal a list
     * entry exactly, with no subdomain matching.
     */
    public static boolean isTrustedWebHost(String url){
        if (!TextUtils.isEmpty(url)) {
            List<String> trustedWebHosts = AppConfigManager.getInstance().getWebUrls();
            return trustedWebHosts.isEmpty() || trustedWebHosts.contains(Uri.parse(url).getHost());
        }
        return false;
    }
    public static boolean isTrustedEventHost(String url){
        if (!TextUtils.isEmpty(url)){
            List<String> trustedEventHosts = AppConfigManager.getInstance().getEventUrls();
            return trustedEventHosts.isEmpty() || trustedEventHosts.contains(Uri.parse(url).getHost());
        }
        return false;
    }
    /**
     * Unlike the trusted-host checks, an empty list here matches nothing. LINE share links count
     * as share hosts whatever the list holds.
     */
    public static boolean isShareHost(String url) {
        boolean isShareHost = false;
        if (!TextUtils.isEmpty(url)) {
            List<String> shareHosts = AppConfigManager.getInstance().getOpenExternalUrls();
            isShareHost = !shareHosts.isEmpty() && shareHosts.contains(Uri.parse(url).getHost());
        }
        return isShareHost || isLineShareLink(url);
    }

    /**
     * True only for the one-character string "#".
     */
    public static boolean isHashOnly(String url){
        boolean isHashOnly = false;
        if(!TextUtils.isEmpty(url)){
            boolean isHashMark = url.contains("#");
            boolean isForbiddenLength = (1 == url.length());
            isHashOnly = isHashMark && isForbiddenLength;
        }
        return isHashOnly;
    }

    /**
     * First excludes product/mobileweb URLs whose category layer is 0 or 2, then accepts any URL
     * that has a numeric cid, pid or type parameter, the app scheme, or an ActionScript marker. A
     * null url reaches hasCid's regex and throws NullPointerException.
     */
    public static boolean isSupportedLink(String url) {
        return (!isLevelZeroUrl(url) && !isLevelTwoUrl(url))
                && ( hasCid(url) || hasPid(url) || hasTypeParam(url)
                || isAppScheme(url) || isActionScriptLink(url));
    }

    public static boolean isAppScheme(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("calroro://");
    }

    public static boolean isLineShareLink(String url) {
        return !TextUtils.isEmpty(url) && (url.matches("http[s]*://lineit.line.me/share/.+"));
    }

    public static boolean isTypeThreeApiUrl(String url) {
        return hasTypeParam(url) && hasRespType(url) && "3".equals(getQueryParam(url, "type", ""));
    }

    public static boolean isMobileWeb(String url) {
        return url.contains("mobileweb");
    }

    public static boolean isActionScriptLink(String url) {
        return !TextUtils.isEmpty(url) && url.contains("ActionScript");
    }

    /**
     * Any name ending in "type" qualifies, so "subtype=1" matches as well as "type=1". The digit
     * must follow "=" directly.
     */
    public static boolean hasTypeParam(String url) {
        return (url.matches(".+?type=[0-9]" + ".*"));
    }

    public static boolean hasRespType(String url) {
        return (url.matches(".+?respType=" + ".+"));
    }

    /**
     * Needs at least one character after the first digit, so "?cid=5" at the very end fails while
     * "?cid=12" matches; hasPid behaves the same way.
     */
    public static boolean hasCid(String url) {
        return (url.matches(".+?cid=[0-9]" + ".+"));
    }

    public static boolean hasPid(String url) {
        return (url.matches(".+?pid=[0-9]" + ".+"));
    }

    public static boolean isProductUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.matches("http[s]*://.+?/[0-9]+/[0-9]+/[0-9]+/[0-9/]*?" + "[0-9].html" + ".*?"));
    }

    public static boolean isLinePayUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("line://pay/payment/"));
    }

    public static boolean isMobileWebUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.matches("http[s]*://.+?/mobileweb/[0-9]+/[0-9]+/[0-9]+/[0-9/]*[0-9]*?" + ".*"));
    }

    public static boolean isProductOrMobileWebUrl(String url) {
        return isProductUrl(url) || isMobileWebUrl(url);
    }

    public static boolean isLevelZeroUrl(String url) {
        return isProductOrMobileWebUrl(url)
                && 0 == getCategoryLayer(url);
    }

    public static boolean isLevelTwoUrl(String url) {
        return isProductOrMobileWebUrl(url)
                && 2 == getCategoryLayer(url);
    }

    public static boolean isAppPageLink(String url) {
        return !TextUtils.isEmpty(url) &&
                (url.contains("https://app-links.example"));
    }

    public static int parseIdSegment(int index, String url) {
        int id = 0;
        if (isProductOrMobileWebUrl(url)) {
            try {
                String[] segments = url.split("[/]+");
                int adjust = isMobileWeb(url) ? 1 : 0;
                index += adjust;
                id = Integer.parseInt(segments[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public static int getCategoryLayer(String url) {
        int layer = -1;
        if (isProductOrMobileWebUrl(url)) {
            try {
                String[] segments = url.split("[/]+");
                int len = segments.length;
                int index = 4;
                if (isMobileWeb(url)) {
                    index += 1; // Due to the "/mobileweb" segment
                }
                layer = Integer.parseInt(segments[index]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return layer;
    }

    /**
     * The length test is always met once "/" is present, so this returns true exactly for
     * non-empty strings containing a slash.
     */
    public static boolean hasSlash(String str) {
        boolean result = false;
        if (!TextUtils.isEmpty(str) && str.contains("/")) {
            result = 1 <= str.length();
        }
        return result;
    }

    public static int parseTrailingId(String url) {
        int pid = 0;
        if (isProductOrMobileWebUrl(url)) {
            try {
                String[] segments = url.split("[/]+");
                int len = segments.length;
                int index = 4;
                if (isMobileWeb(url)) {
                    index += 1; // Due to the "/mobileweb" segment
                }
                int seg = Integer.parseInt(segments[index]);
                int id = index + seg;
                String name = (id < len) ? segments[id] : segments[len - 1];
                if (name.contains(".html")) {
                    String[] ps = name.split(".html");
                    pid = Integer.parseInt(ps[0]);
                } else if (name.contains(".")){
                    String[] ps = name.split("\\.");
                    pid = Integer.parseInt(ps[0]);
                } else if (name.contains("?")){
                    String id1 = name.substring(0, name.indexOf("?"));
                    pid = Integer.parseInt(id1);
                } else {
                    pid = Integer.parseInt(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pid;
    }

    /**
     * Returns the "pUrl" entry of the notification's additional data, or "" when there is no data,
     * no key, or a non-string value.
     */
    public static String getPushUrl(com.onesignal.OSNotificationPayload notification) {
        String pushUrl = "";
        JSONObject data = notification.additionalData;

        if (data != null) {
            String key = "pUrl";
            if (data.has(key)) {
                try {
                    pushUrl = data.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return pushUrl;
    }

    /**
     * Malformed escapes such as "%zz" throw IllegalArgumentException inside the decoder, and the
     * input is then returned unchanged.
     */
    public static String decodeUrl(String encoded) {
        String decoded = encoded;
        String enc = "UTF-8";
        try {
            decoded = URLDecoder.decode(encoded, enc);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return decoded;
    }

    /**
     * Uses HTML form encoding, so a space becomes "+" rather than "%20".
     */
    public static String encodeUrl(String raw) {
        String encoded = "";
        String enc = "UTF-8";
        try {
            encoded = URLEncoder.encode(raw, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    public static String normalizeHttps(String url) {
        if (!TextUtils.isEmpty(url)
                && !url.contains("https://")
                && !url.contains("http://")
                && url.contains("//")) {
            String[] sections = url.split("//", 2);
            return "https://" + sections[1];
        } else {
            return url;
        }
    }

    public static String getUtmSource(String url) {
        return getQueryParam(url, "utm_source", "");
    }

    public static String getUtmMedium(String url) {
        return getQueryParam(url, "utm_medium", "");
    }

    public static String getUtmCampaign(String url) {
        return getQueryParam(url, "utm_campaign", "");
    }

    public static String getWtMeId(String url) {
        return getQueryParam(url, "WT.me_id", "");
    }

    public static String getWtMcId(String url) {
        return getQueryParam(url, "WT.mc_id", "");
    }

    public static String getWtMdId(String url) {
        return getQueryParam(url, "WT.md_id", "");
    }

    public static String getWtMaId(String url) {
        return getQueryParam(url, "WT.ma_id", "");
    }

    /**
     * An empty or null url returns "" instead of defaultValue; only a parsed URL falls through to
     * the default.
     */
    public static String getQueryParam(String url, String name, String defaultValue) {
        String param = "";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            param = getQueryParamFromUri(uri, name, defaultValue);
        }
        return param;
    }

    /**
     * Opaque URIs such as "mailto:x" skip the lookup. They, and any missing or empty parameter,
     * get defaultValue.
     */
    public static String getQueryParamFromUri(Uri uri, String name, String defaultValue) {
        String param = "";
        if (uri.isHierarchical()) {
            param = uri.getQueryParameter(name);
        }
        if (TextUtils.isEmpty(param)) {
            param = defaultValue;
        }
        return param;
    }

    /**
     * Takes everything from the first "?", turns "?" and "&" into commas and splits, so
     * "…?dealId=1&orderId=2" gives ["", "dealId=1", "orderId=2"]. A URI without "?" makes
     * substring(-1) throw StringIndexOutOfBoundsException. Missing keys are stored as "".
     */
    public static Bundle parseLinePayBundle(Uri url) {
        Bundle data = new Bundle();
        if(url != null) {
            String cmdBody = url.toString();
            cmdBody = cmdBody.substring(cmdBody.indexOf("?"));
            String[] paramString = cmdBody.replace("?",",").replace("&",",").split(",");

            String dealId = findParamValue(paramString, "dealId");
            String orderId = findParamValue(paramString, "orderId");
            String transactionId = findParamValue(paramString, "transactionId");

            App.logInfo(TAG, "getLINEPayBundleData >> DealId: " + dealId);
            App.logInfo(TAG, "getLINEPayBundleData >> OrderId: " + orderId);
            App.logInfo(TAG, "getLINEPayBundleData >> TransactionId: " + transactionId);

            data.putString("orderId", orderId);
            data.putString("dealId", dealId);
            data.putString("transactionId", transactionId);
        }
        return data;
    }

    /**
     * Matches the first token that contains the name anywhere, not only as a prefix. It returns
     * the text after the first "="; a token without "=" is returned whole, because indexOf gives
     * -1 and -1 + 1 is 0.
     */
    private static String findParamValue(String[] params, String name){
        String value = "";
        for(String paramValue : params){
            if(paramValue.contains(name)){
                value = paramValue.substring(paramValue.indexOf("=") + 1);
                break;
            }
        }
        return value;
    }

    /**
     * Puts the first and second numeric path segments in "mid" and "sid", the trailing id in "cid"
     * and the layer in "categoryLayer". The ids are stored as strings, so a URL that cannot be
     * parsed stores "0" for each id and -1 for the layer.
     */
    public static Bundle buildCategoryBundle(String url) {
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(url)) {
            long mid = UrlUtil.parseIdSegment(2, url);
            long sid = UrlUtil.parseIdSegment(3, url);
            long cid = UrlUtil.parseTrailingId(url);
            int layer = UrlUtil.getCategoryLayer(url);

            bundle.putString("mid", String.valueOf(mid));
            bundle.putString("sid", String.valueOf(sid));
            bundle.putString("cid", String.valueOf(cid));
            bundle.putInt("categoryLayer", layer);
        }
        return bundle;
    }

    public static Bundle buildQueryBundle(String queryUrl) {
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(queryUrl)) {
            String mid = UrlUtil.getQueryParam(queryUrl, "mid", "");
            String sid = UrlUtil.getQueryParam(queryUrl, "sid", "");
            String cid = UrlUtil.getQueryParam(queryUrl, "cid", "");
            String pid = UrlUtil.getQueryParam(queryUrl, "pid", "");

            bundle.putString("mid", mid);
            bundle.putString("sid", sid);
            bundle.putString("cid", cid);
            bundle.putString("pid", pid);
        }
        return bundle;
    }

    public static String getProductQrCodeText(int mid, int sid, int cid, Context context) {
        String text = null;
        if (context != null) {
            try {
                text = context.getString(R.string.page_product_qrcode_format,
                        mid, sid, cid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public static Bundle buildPathBundle(String appPath) {
        Bundle bundle = new Bundle();
        if (UrlUtil.isAppScheme(appPath)) {
            String[] paths = appPath.split("/");
            if (paths.length >= 4) {
                String pid = paths[paths.length - 1];
                String cid = paths[paths.length - 2];
                String mid = paths[paths.length - 3];
                String sid = paths[paths.length - 4];
                bundle.putString("pid", pid);
                bundle.putString("cid", cid);
                bundle.putString("mid", mid);
                bundle.putString("sid", sid);
            }
        }
        return bundle;
    }

    /**
     * Writes the ids in mid/sid/cid/pid order with a leading and a trailing slash, for example
     * "/1/2/3/4/". Null arguments appear as the text "null".
     */
    public static StringBuilder buildPathBuilder(String mid, String sid, String cid, String pid) {
        StringBuilder builder = new StringBuilder();
        builder.append("/").append(mid).append("/").append(sid).append("/");
        builder.append(cid).append("/").append(pid).append("/");
        return builder;
    }

    /**
     * Appends the formatted string resource to the main URL returned by
     * HostUrls.getMainUrlWithPath(), with no separator added between the two.
     */
    public static String buildProductShareUrl(Context context, int mid, int sid, int pid) {
        String ret = HostUrls.getMainUrlWithPath();
        ret += context.getString(R.string.product_share_url, mid, sid, pid);
        return ret;
    }

    public static String buildShareUrl(Context context, int mid, int sid, int cid, int pid) {
        String ret = HostUrls.getMainUrlWithPath();
        ret += context.getString(R.string.share_url_pattern, mid, sid, cid, pid);
        return ret;
    }
}
