/*
 * Builds Android Bundles for analytics events and sends most of them straight to the
 * TrackingManager singleton. Each method fixes the event type and fills keys such as "action",
 * "content" and "screenName", with extra details in a nested Bundle under "bundle".
 * buildLinkBundle() and buildApiErrorBundle() only return Bundles, which callers send themselves
 * or which are nested into events here. Several methods return without tracking when a required
 * argument is null or empty, and getCartCategoryName() turns a cart category code into a label for
 * the cart events.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.TrackingManager;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.util.List;

public class TrackerHelper {

    /**
     * screenName is always set. A non-empty adParameter is added twice, inside the nested bundle
     * and as "content"; a null or empty one leaves only screenName.
     */
    public static void trackScreenLaunch(String currentPage, String adParameter) {
        Bundle bundle = new Bundle();
        bundle.putString("screenName", currentPage);

        if (!TextUtils.isEmpty(adParameter)) {
            Bundle adparameterBundle = new Bundle();
            adparameterBundle.putString("adParameter", adParameter);
            bundle.putBundle("bundle", adparameterBundle);
            bundle.putString("content", adParameter);
        }

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.ApplicationLaunched.toString(), bundle);
    }

    /**
     * The home_banner label serves both as "type" and as the button name in the nested link
     * bundle; the content is formatted from the link title and address.
     */
    public static void trackHomeBannerClick(Context context, String currentPage, String order, String linkAdr, String linkTitle) {
        String type = context.getString(R.string.home_banner);

        Bundle bundle = new Bundle();
        Bundle linkBundle = buildLinkBundle(currentPage, type, order, linkAdr, linkTitle);

        bundle.putString("action", "click");
        bundle.putString("content", context.getString(R.string.home_banner_click_label, linkTitle, linkAdr));
        bundle.putString("type", type);
        bundle.putBundle("bundle", linkBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.HomeBannerClick.toString(), bundle);
    }

    /**
     * Fixed content text with no screen or detail bundle, the same as trackAppQuit() below.
     */
    public static void trackFirstLaunch() {
        Bundle bundle = new Bundle();
        bundle.putString("content", "First launch Application.");

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.ApplicationFirstLaunched.toString(), bundle);
    }

    public static void trackAppQuit() {
        Bundle bundle = new Bundle();
        bundle.putString("content", "Leave Application.");

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.ApplicationQuit.toString(), bundle);
    }

    /**
     * Reported as a generic UIOperation click whose content is the click_action_content text
     * formatted with "Logout".
     */
    public static void trackLogout(Context context, String currentPage) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("content", context.getString(R.string.click_action_content, "Logout"));
        bundle.putString("screenName", currentPage);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), bundle);
    }

    public static void trackAnnouncementShown(Context context, String screenName) {
        // Nothing is tracked for a null or empty screen name, since it feeds both screenName and
        // the formatted content.
        if (!TextUtils.isEmpty(screenName)) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "show");
            bundle.putString("screenName", screenName);
            bundle.putString("content", context.getString(R.string.announcement_event, screenName));

            TrackingManager.getInstance().trackEvent(BaseTracker.Event.Appearance.toString(), bundle);
        }
    }

    public static void trackAnnouncementClick(Context context, int typeId, String currentPage, String linkAdr, String linkTitle) {
        // typeId is a string resource id, and its text becomes the button name and part of the
        // content. order is null, so the link bundle has no "order" key.
        String type = context.getString(typeId);

        Bundle bundle = new Bundle();
        Bundle linkBundle = buildLinkBundle(currentPage, type, null, linkAdr, linkTitle);

        bundle.putString("action", "click");
        bundle.putString("screenName", currentPage);
        bundle.putString("content", context.getString(R.string.announcement_event_content, currentPage, type));
        bundle.putBundle("bundle", linkBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.Click.toString(), bundle);
    }

    public static void trackAddToCart(String screenName, String currentPage, String buttonName, ProductDetail product, List<Object> itemCategory) {
        // Nothing is tracked without a product or a button name.
        if (null == product || TextUtils.isEmpty(buttonName)) {
            return;
        }
        Bundle bundle = new Bundle();
        Bundle detailBundle = new Bundle();

        int sid = product.getSid();
        int cid = product.getCid();
        int pid = product.getPid();

        detailBundle.putString("buttonName", buttonName);

        if (!TextUtils.isEmpty(currentPage)) {
            detailBundle.putString("currentPage", currentPage);
        }
        // -1 marks an id as absent and leaves its key out; e.g. sid 3, cid -1 and pid 77 put only
        // "sid" and "pid".
        if (-1 != sid) {
            detailBundle.putString("sid", String.valueOf(sid));
        }
        if (-1 != cid) {
            detailBundle.putString("cid", String.valueOf(cid));
        }
        if (-1 != pid) {
            detailBundle.putString("pid", String.valueOf(pid));
        }

        if (itemCategory != null && !itemCategory.isEmpty()) {
            // The list must be Serializable, otherwise this cast throws ClassCastException.
            detailBundle.putSerializable("itemCategory", (Serializable) itemCategory);
        }

        bundle.putString("screenName", screenName);
        bundle.putString("content", buttonName);
        bundle.putString("action", "click");
        bundle.putSerializable("productDetail", product);
        bundle.putBundle("bundle", detailBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AddShoppingCart.toString(), bundle);
    }

    /**
     * Unlike trackAddToCart(), currentPage and itemCategory are stored even when null or empty,
     * and the product is optional.
     */
    public static void trackPageLoad(String currentPage, int sid, int cid, int pid, ProductDetail product, List<Object> itemCategory) {
        Bundle bundle = new Bundle();
        Bundle detailBundle = new Bundle();

        detailBundle.putString("currentPage", currentPage);

        detailBundle.putSerializable("itemCategory", (Serializable) itemCategory);

        if (-1 != sid) {
            detailBundle.putString("sid", String.valueOf(sid));
        }
        if (-1 != cid) {
            detailBundle.putString("cid", String.valueOf(cid));
        }
        if (-1 != pid) {
            detailBundle.putString("pid", String.valueOf(pid));
        }

        if (null != product) {
            bundle.putSerializable("productDetail", product);
        }

        bundle.putString("screenName", currentPage);
        bundle.putBundle("bundle", detailBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), bundle);
    }

    public static void trackCheckOrderHistory(OrderDetail orderDetail) {
        if (null == orderDetail) {
            return;
        }

        StringBuilder detail = new StringBuilder();
        // An exception from any getter stops the appending, and the part built so far is still
        // sent as content.
        try {
            detail.append("PaymentDealId:").append(orderDetail.getPaymentDealId()).append(" ");
            detail.append("Status:").append(orderDetail.getStatus()).append(" ");
            detail.append("SessionId:").append(orderDetail.getSessionId()).append(" ");
            detail.append("Paid:").append(orderDetail.getPaymentPaid()).append(" ");
            detail.append("Payment:").append(orderDetail.getPaymentPayment()).append(" ");
            detail.append("Reward HG:").append(orderDetail.getRewardPoints()).append(" ");
            detail.append("Reward fCoin:").append(orderDetail.getFcoin()).append(" ");
            detail.append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String content = detail.toString();

        Bundle bundle = new Bundle();
        bundle.putString("action", "view");
        bundle.putString("content", content);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.CheckOrderHistory.toString(), bundle);
    }

    /**
     * category must not be null, because switching on a null String in getCartCategoryName()
     * throws NullPointerException; "4" or an unknown code gives a null cartCategory.
     */
    public static void trackCartPageLoad(Context context, String currentPage, String category, String transactionId) {
        if (TextUtils.isEmpty(currentPage)) {
            return;
        }

        Bundle bundle = new Bundle();
        Bundle detailBundle = new Bundle();

        String cartCategory = getCartCategoryName(context, category);

        detailBundle.putString("currentPage", currentPage);
        detailBundle.putString("cartCategory", cartCategory);
        detailBundle.putString("transactionId", transactionId);

        bundle.putString("screenName", currentPage);
        bundle.putBundle("bundle", detailBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PageLoad.toString(), bundle);
    }

    public static void trackEnterCheckoutFlow(Context context, String type, String buttonName) {
        // The empty check also keeps a null type from reaching the switch in
        // getCartCategoryName().
        if (TextUtils.isEmpty(type)) {
            return;
        }

        Bundle bundle = new Bundle();
        Bundle detailBundle = new Bundle();

        // The page is always the shopping cart page label; the caller does not supply it.
        String page = context.getString(R.string.page_shopping_cart);
        String category = getCartCategoryName(context, type);

        detailBundle.putString("currentPage", page);
        detailBundle.putString("buttonName", buttonName);
        detailBundle.putString("cartCategory", category);

        bundle.putString("screenName", page);
        bundle.putString("action", "click");
        bundle.putString("content", buttonName);
        bundle.putBundle("bundle", detailBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.EnterCheckoutFlow.toString(), bundle);
    }

    /**
     * An empty page skips tracking; buttonName and transactionId are stored as given, null
     * included.
     */
    public static void trackButtonClick(String currentPage, String buttonName, String transactionId) {
        if (TextUtils.isEmpty(currentPage)) {
            return;
        }

        Bundle bundle = new Bundle();
        Bundle detailBundle = new Bundle();

        detailBundle.putString("currentPage", currentPage);
        detailBundle.putString("buttonName", buttonName);
        detailBundle.putString("transactionId", transactionId);

        bundle.putString("screenName", currentPage);
        bundle.putString("action", "click");
        bundle.putString("content", buttonName);
        bundle.putBundle("bundle", detailBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.Click.toString(), bundle);
    }

    public static void trackPushMessage(String title, String body, String actionId) {
        Bundle bundle = new Bundle();
        Bundle detailBundle = new Bundle();

        // The parts are joined with " @ ", e.g. "Sale", "Half price" and "A1" give "Sale @ Half
        // price @ A1"; a null part appears as "null".
        String notificationInfo = title + " @ " + body + " @ " + actionId;

        detailBundle.putString("notificationInfo", notificationInfo);

        bundle.putString("action", "click");
        bundle.putString("content", notificationInfo);
        bundle.putBundle("bundle", detailBundle);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.PushMessage.toString(), bundle);
    }

    /**
     * The raw id is wrapped in the home_navigation_bar_action_id text before it becomes the
     * content.
     */
    public static void trackNavigationClick(Context context, String action_id) {
        String actionId = context.getString(R.string.home_navigation_bar_action_id, action_id);
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("content", actionId);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), bundle);
    }

    public static void trackAlertMessage(String content) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "show");
        bundle.putString("content", content);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AlertMessage.toString(), bundle);
    }

    /**
     * Generic form for any event that needs only an action and content.
     */
    public static void trackEvent(BaseTracker.Event event, String action, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("content", content);

        TrackingManager.getInstance().trackEvent(event.toString(), bundle);
    }

    /**
     * The same event as trackAbnormalCase() below, plus the screen name.
     */
    public static void trackAbnormalCaseWithScreen(String screen, String action, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("content", content);
        bundle.putString("screenName", screen);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
    }

    public static void trackAbnormalCase(String action, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("content", content);

        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
    }

    /**
     * Builds the bundle but does not send it; e.g. api "x" and message "timeout" give content "Get
     * x API Error: timeout" with action "api_response_error".
     */
    public static Bundle buildApiErrorBundle(String api, String errorMessage) {
        String value = buildApiErrorMessage(api, errorMessage);
        Bundle bundle = new Bundle();
        bundle.putString("action", "api_response_error");
        bundle.putString("content", value);

        return bundle;
    }

    /**
     * Null or empty arguments are left out, so a key is present only when it carries text.
     */
    public static Bundle buildLinkBundle(String currentPage, String buttonName, String order, String linkAdr, String linkTitle) {
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(currentPage)) {
            bundle.putString("currentPage", currentPage);
        }
        if (!TextUtils.isEmpty(buttonName)) {
            bundle.putString("buttonName", buttonName);
        }
        if (!TextUtils.isEmpty(order)) {
            bundle.putString("order", order);
        }
        if (!TextUtils.isEmpty(linkAdr)) {
            bundle.putString("linkAdr", linkAdr);
        }
        if (!TextUtils.isEmpty(linkTitle)) {
            bundle.putString("linkTitle", linkTitle);
        }

        return bundle;
    }

    private static String getCartCategoryName(Context context, String category) {
        String base = null;
        // -1 means no resource was chosen, so base stays null.
        int resource = -1;

        // "1", "2" and "3" map to the home delivery, store and fast cart labels.
        switch (category) {
            case "1":
                resource = R.string.screen_shopping_cart_home_deliver;
                break;
            case "2":
                resource = R.string.screen_shopping_cart_store;
                break;
            case "3":
                resource = R.string.screen_shopping_cart_fast;
                break;
            case "4":
            default:
                // string is NULL when no use, not Unknown
                break;
        }

        if (-1 != resource) {
            base = context.getString(resource);
        }

        return base;
    }

    /**
     * A null message is concatenated as "null".
     */
    private static String buildApiErrorMessage(String api, String errorMessage) {
        return "Get " + api + " API Error: " + errorMessage;
    }
}
