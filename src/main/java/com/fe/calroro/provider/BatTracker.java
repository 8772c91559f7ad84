/*
 * Turns app tracking calls into BatAnalytics events. track parses the action string into a
 * BaseTracker.Event and unpacks an optional Bundle label into action, content, screen name, a
 * non-interaction flag and a nested data bundle. Each event case then picks an action name and
 * fills a property map, copying only non-empty values from the data bundle. Finally the user id is
 * added when logged in, and the built event is sent. setContext must run before track, because
 * track calls methods on the static tracker that only setContext assigns.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnevio.batanalytics.BatAnalytics;
import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatTracker extends VipAwareTracker {

    private static final String TAG5 = BatTracker.class.getSimpleName();

    /**
     * Static, so the last setContext call on any instance decides the tracker every instance uses;
     * track needs setContext to have run first.
     */
    private static com.calnevio.batanalytics.BatTracker tracker;

    @Override
    public void setContext(Context context) {
        super.setContext(context);

        // Passes the application context, so the library never receives a short-lived component
        // context.
        BatAnalytics analytics = BatAnalytics.initialize(context.getApplicationContext());
        analytics.setAppKey("YOUR_BAT_APP_ID");

        tracker = BatAnalytics.tracker;
    }


    @Override
    public void track(String gaAction, Object gaLabel, String beacon, long gaValue) {
        App.logInfo(TAG5, "track() " + gaAction + ", message:" + beacon);

        // Enum.valueOf throws IllegalArgumentException when gaAction names no constant, and
        // NullPointerException when it is null, before anything is built.
        BaseTracker.Event event = BaseTracker.Event.valueOf(gaAction);

        Map<String, Object> params = new HashMap<>();
        com.calnevio.batanalytics.EventBuilder builder = new com.calnevio.batanalytics.EventBuilder();

        Bundle bundle = null;
        boolean isBundle = false;

        // A label that is not a Bundle leaves every field below at its default and dataBundle
        // null, so most cases then set no action name.
        if (gaLabel instanceof Bundle) {
            bundle = (Bundle) gaLabel;
            if (bundle != null) {
                isBundle = true;
            }
        }

        // These defaults apply only without a bundle; Bundle.getString returns null for a missing
        // key, so content and the others can be null afterwards.
        String action = "";
        String content = "";
        String screenName = "";
        boolean IsNonInteraction = false;
        Bundle dataBundle = null;

        if (isBundle) {
            action = bundle.getString("action");
            content = bundle.getString("content");
            screenName = bundle.getString("screenName");
            IsNonInteraction = bundle.getBoolean("is_non_interaction", false);
            dataBundle = bundle.getBundle("bundle");
            App.logInfo(TAG5, "  -> action:" + action + ", content:" + content + ", screen:" + screenName + ", isNonInteraction:" + IsNonInteraction + ", DataBundle: " + dataBundle);
        }

        String actionName = null;
        // Events not listed here leave actionName null, and an event is still built and sent if
        // the property map gets filled later.
        switch (event) {
            case ApplicationLaunched:
            {
                // A launch with a data bundle counts as an ad launch and records ad parameters
                // without starting a session. A plain launch starts a session and records isLogin.
                if (dataBundle != null) {
                    putAdParameter(params, dataBundle);

                    actionName = "launchByAd";
                } else {
                    tracker.startSession();

                    boolean isAnonymous = !UserInfoManager.getInstance().isLoggedIn();
                    // Uses UserInfoManager.isLoggedIn, which is separate from the login-state
                    // string check in the private isLoggedIn used before sending.
                    String isLogin = isAnonymous ? "0" : "1";
                    params.put("isLogin", isLogin);

                    actionName = "userLogin";

                }

            }

            break;

            case ApplicationFirstLaunched:
                actionName = "firstLaunch";
                break;

            case ApplicationQuit:
                actionName = "quitApp";
                break;

            case PageLoad: {
                if (dataBundle != null) {
                    putSid(params, dataBundle);
                    putCid(params, dataBundle);
                    putPid(params, dataBundle);
                    putCurrentPage(params, dataBundle);
                    putItemCategory(params, dataBundle);
                    putCartCategory(params, dataBundle);
                    putTransactionId(params, dataBundle);

                    // The product is read from the outer label bundle, not from dataBundle; the
                    // cast cannot fail here because dataBundle is only set when the label is a
                    // Bundle.
                    ProductDetail p = (ProductDetail) ((Bundle) gaLabel).getSerializable("productDetail");
                    if (p != null) {
                        putItemName(params, p);
                    }

                    actionName = "page_view";
                }
            }

            break;

            case SearchKeyword:
            {
                // Ignore digits.
                if (content != null && !TextUtils.isDigitsOnly(content)) {
                    // Example: content 12345 is skipped, while shoes gives action search with
                    // searchWord shoes; an empty string also counts as digits only and is skipped.
                    actionName = "search";

                    params.put("searchWord", content);
                }
            }

            break;

            // All three click events fall through to the same mapping and are reported as
            // clickButton.
            case HomeBannerClick:
            case HomePromotionClick:
            case Click:
                if (dataBundle != null) {
                    putCurrentPage(params, dataBundle);
                    putButtonName(params, dataBundle);
                    putOrder(params, dataBundle);
                    putLinkAdr(params, dataBundle);
                    putLinkTitle(params, dataBundle);

                    actionName = "clickButton";
                }

                break;

            case AddShoppingCart:
            {
                // Adding to the cart is reported as a clickButton event that also carries store,
                // category and product ids plus the item name.
                if (dataBundle != null) {
                    putCurrentPage(params, dataBundle);

                    putSid(params, dataBundle);
                    putCid(params, dataBundle);
                    putPid(params, dataBundle);
                    putButtonName(params, dataBundle);
                    putItemCategory(params, dataBundle);

                    ProductDetail p = (ProductDetail) ((Bundle) gaLabel).getSerializable("productDetail");
                    if (p != null) {
                        putItemName(params, p);
                    }

                    actionName = "clickButton";
                }
            }

            break;

            case EnterCheckoutFlow:
            {
                if (dataBundle != null) {
                    putCurrentPage(params, dataBundle);
                    putButtonName(params, dataBundle);
                    putCartCategory(params, dataBundle);

                    actionName = "clickButton";
                }
            }

            break;

            case UIOperation:
                // The match is a case-sensitive substring test, so any content containing Logout
                // counts as a logout.
                if (!TextUtils.isEmpty(content) && content.contains("Logout"))
                    actionName = "logoutByUser";

                break;

            case PushMessage:
                if (dataBundle != null) {
                    // context is the inherited field set in setContext; while it is null, the
                    // buttonName property is left out.
                    if (context != null) {
                        params.put("buttonName", context.getString(R.string.click_notification));
                    }

                    putNotificationInfo(params, dataBundle);

                    actionName = "clickButton";

                }

                break;
        }

        // The user is set on the tracker before the event is built, but attachUserId adds the id
        // property only when the map already holds something.
        if (isLoggedIn()) {
            tracker.setUser(UserInfoManager.getInstance().getGcmMember());
            attachUserId(builder, params);
        }
        // An empty or null action name leaves the builder's action unset instead of failing.
        setAction(builder, actionName);
        attachProperties(builder, params);
        send(builder.build());
    }

    /**
     * Each put helper copies one bundle string under the same key and skips null or empty values,
     * so missing data never adds a blank property.
     */
    private void putSid(Map<String, Object> params, Bundle bundle) {
        String sid = bundle.getString("sid");
        if (!TextUtils.isEmpty(sid)) {
            params.put("sid", sid);
        }
    }

    private void putCid(Map<String, Object> params, Bundle bundle) {
        String cid = bundle.getString("cid");
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
    }

    private void putPid(Map<String, Object> params, Bundle bundle) {
        String pid = bundle.getString("pid");
        if (!TextUtils.isEmpty(pid)) {
            params.put("pid", pid);
        }
    }

    /**
     * current page
     */
    private void putCurrentPage(Map<String, Object> params, Bundle bundle) {
        String currentPage = bundle.getString("currentPage");
        if (!TextUtils.isEmpty(currentPage)) {
            params.put("currentPage", currentPage);
        }
    }

    private void putItemName(Map<String, Object> params, ProductDetail product) {
        String prodName = resolveProductName(product);

        if (!TextUtils.isEmpty(prodName)) {
            params.put("itemName", prodName);
        }
    }

    private void putButtonName(Map<String, Object> params, Bundle bundle) {
        String buttonName = bundle.getString("buttonName");
        if (!TextUtils.isEmpty(buttonName)) {
            params.put("buttonName", buttonName);
        }
    }

    private void putOrder(Map<String, Object> params, Bundle bundle) {
        String order = bundle.getString("order");
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
        }
    }

    private void putLinkAdr(Map<String, Object> params, Bundle bundle) {
        String linkAdr = bundle.getString("linkAdr");
        if (!TextUtils.isEmpty(linkAdr)) {
            params.put("linkAdr", linkAdr);
        }
    }

    private void putLinkTitle(Map<String, Object> params, Bundle bundle) {
        String linkTitle = bundle.getString("linkTitle");
        if (!TextUtils.isEmpty(linkTitle)) {
            params.put("linkTitle", linkTitle);
        }
    }

    private void putItemCategory(Map<String, Object> params, Bundle bundle) {
        // The list is cast without a check. Entries that are StoreVO or CategoryVO contribute
        // their names, and any other entry or empty name is dropped; for example StoreVO Books,
        // CategoryVO with an empty name and a plain string give Books only.
        List<Serializable> itemCategory = (List<Serializable>) bundle.getSerializable("itemCategory");
        if (itemCategory != null && !itemCategory.isEmpty()) {
            List<String> categories = new ArrayList<>();
            for (int i = 0; i < itemCategory.size(); i++) {
                String category = null;
                Object entry = itemCategory.get(i);
                if (entry instanceof StoreVO) {
                    StoreVO storeVO = (StoreVO) entry;
                    category = storeVO.getName();
                } else if (entry instanceof CategoryVO) {
                    CategoryVO catVO = (CategoryVO) entry;
                    category = catVO.getName();
                }
                if (!TextUtils.isEmpty(category)) {
                    categories.add(category);
                }
            }

            if (!categories.isEmpty()) {
                // Categories are sent as a String array, and the key is omitted entirely when no
                // names survive.
                params.put("itemCategory", categories.toArray(new String[categories.size()]));
            }
        }
    }

    private void putCartCategory(Map<String, Object> params, Bundle bundle) {
        String cartCategory = bundle.getString("cartCategory");
        if (!TextUtils.isEmpty(cartCategory)) {
            params.put("cartCategory", cartCategory);
        }
    }

    private void putTransactionId(Map<String, Object> params, Bundle bundle) {
        String transactionId = bundle.getString("transactionId");
        if (!TextUtils.isEmpty(transactionId)) {
            params.put("transactionId", transactionId);
        }
    }

    private void putNotificationInfo(Map<String, Object> params, Bundle bundle) {

        String notificationInfo = bundle.getString("notificationInfo");
        if (!TextUtils.isEmpty(notificationInfo)) {

            // heading @ content @ url
            final String sep = " @ ";
            // split takes a regex, and this separator has no special characters. Example: Sale @
            // Half price gives heading Sale and content Half price with no url; any part after the
            // third is ignored.
            String[] text = notificationInfo.split(sep);

            if (text == null || text.length <= 0) {
                return;
            }

            Map<String, String> notifInfo = new HashMap<>();

            if (0 < text.length) {
                String heading = text[0];
                if (!TextUtils.isEmpty(heading)) {
                    notifInfo.put("heading", heading);
                }
            }

            if (1 < text.length) {
                String content = text[1];
                if (!TextUtils.isEmpty(content)) {
                    notifInfo.put("content", content);
                }
            }

            if (2 < text.length) {
                String url = text[2];
                if (!TextUtils.isEmpty(url)) {
                    notifInfo.put("url", url);
                }
            }

            // The nested map is attached only when at least one part was non-empty.
            if (notifInfo.size() > 0) {
                params.put("notificationInfo", notifInfo);
            }
        }
    }

    private void putAdParameter(Map<String, Object> params, Bundle bundle) {
        String adParameter = bundle.getString("adParameter");
        if (!TextUtils.isEmpty(adParameter)) {
            Map<String, String> adMap = new HashMap<>();

            // Each value is pulled from the ad parameter string by UrlUtil; any that come back
            // empty are left out of adMap.
            String utm_source = UrlUtil.getUtmSource(adParameter);
            String utm_medium = UrlUtil.getUtmMedium(adParameter);
            String utm_campaign = UrlUtil.getUtmCampaign(adParameter);
            String wtMeId = UrlUtil.getWtMeId(adParameter);
            String wtMcId = UrlUtil.getWtMcId(adParameter);
            String wtMdId = UrlUtil.getWtMdId(adParameter);
            String wtMaId = UrlUtil.getWtMaId(adParameter);
            if (!TextUtils.isEmpty(utm_source)) {
                adMap.put("utm_source", utm_source);
            }
            if (!TextUtils.isEmpty(utm_medium)) {
                adMap.put("utm_medium", utm_medium);
            }
            if (!TextUtils.isEmpty(utm_campaign)) {
                adMap.put("utm_campaign", utm_campaign);
            }
            // wtID and wtSource are single keys, so each later non-empty id overwrites the earlier
            // pair; with all four present, the last check in this order wins.
            if (!TextUtils.isEmpty(wtMeId)) {
                adMap.put("wtID", "WT.me_id");
                adMap.put("wtSource", wtMeId);
            }

            if (!TextUtils.isEmpty(wtMcId)) {
                adMap.put("wtID", "WT.mc_id");
                adMap.put("wtSource", wtMcId);
            }

            if (!TextUtils.isEmpty(wtMdId)) {
                adMap.put("wtID", "WT.md_id");
                adMap.put("wtSource", wtMdId);
            }

            if (!TextUtils.isEmpty(wtMaId)) {
                adMap.put("wtID", "WT.md_id");
                adMap.put("wtSource", wtMaId);
            }

            if (adMap.size() > 0) {
                params.put("adParameter", adMap);
            }
        }
    }


    private void send(Map aEventMap) {
        // A null or empty event map is not sent at all.
        boolean updateLabel = ((aEventMap != null) && (aEventMap.size() > 0));
        if (updateLabel) {
            // code to send event to log server
            try {
                // Any exception from sending is logged and swallowed, so tracking never fails the
                // caller of track.
                tracker.sendEvent(aEventMap);
            } catch (Exception ex) {
                App.logError(TAG5, "BDMP send tracking exception: " + ex.getMessage());
            }
        }
    }

    private boolean isLoggedIn() {
        // Only the three listed state strings count as logged out; any other value, including
        // null, counts as logged in.
        String loginState = UserInfoManager.getInstance().getLoginState();
        return !"ANONYMOUS_LOGIN".equals(loginState) && !"LOGOUT".equals(loginState) && !"NOT_LOGIN".equals(loginState);
    }

    /**
     * Falls back from getProductName to getName when the first is empty; a null product gives
     * null.
     */
    private String resolveProductName(ProductDetail product) {
        String productName = null;
        if (product != null) {
            productName = product.getProductName();
            if (TextUtils.isEmpty(productName)) {
                productName = product.getName();
            }
        }
        return productName;
    }

    private com.calnevio.batanalytics.EventBuilder attachUserId(com.calnevio.batanalytics.EventBuilder b, Map<String, Object> params) {
        // The uid property is added only when the map already has entries, so an event with no
        // other properties carries no user id.
        boolean updateLabel = ((params != null) && (params.size() > 0));
        if (updateLabel) {
            params.put("FriDay_uid", UserInfoManager.getInstance().getFriendlyName());
        }
        return b;
    }

    private com.calnevio.batanalytics.EventBuilder setAction(com.calnevio.batanalytics.EventBuilder b, String actionName) {
        if (!TextUtils.isEmpty(actionName)) {
            b.setAction(actionName);
        }
        return b;
    }

    private com.calnevio.batanalytics.EventBuilder attachProperties(com.calnevio.batanalytics.EventBuilder b, Map<String, Object> params) {
        // Properties are set only when the map is non-empty, so the builder never gets an empty
        // property map.
        boolean dataNotEmpty = ((params != null) && (params.size() > 0));
        if (dataNotEmpty) {
            b.setProperties(params);
        }
        return b;
    }
}
