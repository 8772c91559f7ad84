/*
 * Translates app tracking events into Firebase Analytics calls. track receives an event name
 * matching a BaseTracker.Event constant and may carry a Bundle whose action, content and
 * screenName strings and serialized model objects fill the Firebase parameters. Each event type
 * maps to a Firebase event name, and an empty name means nothing is logged. The Firebase instance
 * is static and assigned in setContext, so setContext must run before track, and the last context
 * given applies to every instance.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.Serializable;

public class EventTracker extends VipAwareTracker {

    private final static String tag = EventTracker.class.getSimpleName();

    /**
     * Shared by all instances and replaced on each setContext call.
     */
    private static FirebaseAnalytics analytics;

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void track(String eventType, Object eventInfo, String deepLinkID, long dispatchTime) {

        App.logInfo(tag, "track() " + eventType);

        // valueOf throws IllegalArgumentException for any name outside BaseTracker.Event, so the
        // default branch is reached only by constants that have no case here.
        BaseTracker.Event type = BaseTracker.Event.valueOf(eventType);
        // Information that is not a Bundle is ignored; instanceof is already false for null.
        Bundle bundlePack = (eventInfo != null && eventInfo instanceof Bundle) ? (Bundle) eventInfo : null;

        // Without a bundle these stay empty strings; with a bundle, a missing key gives null.
        String action = "", content = "", screenName = "";
        if (bundlePack != null) {
            action = bundlePack.getString("action");
            content = bundlePack.getString("content");
            screenName = bundlePack.getString("screenName");

            // Read only for the log line below.
            boolean isNonInteraction = bundlePack.getBoolean("is_non_interaction", false);
            App.logInfo(tag, "  -> action:" + action + ", content:" + content + ", screen:" + screenName + ", isNonInteraction:" + isNonInteraction);
        }

        String event = "";
        Bundle params = new Bundle();

        switch (type) {
            case Impression:
            case ProductClick:
                event = FirebaseAnalytics.Event.VIEW_ITEM;
                if (bundlePack != null) {
                    Serializable product = bundlePack.getSerializable("product");

                    // Only Products and CmsItemVO fill parameters; any other payload still logs
                    // VIEW_ITEM, with empty parameters.
                    if (product instanceof Products) {

                        Products ecProduct = (Products) bundlePack.getSerializable("product");
                        if (ecProduct != null) {
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(ecProduct.getPid()));
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, ecProduct.getName());
                            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(ecProduct.getCid()));
                            params.putString(FirebaseAnalytics.Param.PRICE, String.valueOf(ecProduct.getPrice()));
                        }

                    } else if (product instanceof CmsItemVO) {
                        CmsItemVO ecCmsItem = (CmsItemVO) bundlePack.getSerializable("product");
                        if (ecCmsItem != null) {
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(ecCmsItem.getPid()));
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, ecCmsItem.getItemName());
                            // CMS items send their sale description text as the price, whereas
                            // Products send their numeric price converted to a string.
                            params.putString(FirebaseAnalytics.Param.PRICE, ecCmsItem.getSaleDesc());
                        }
                    }
                }
                break;
            case AddShoppingCart:
                // Without a bundle the event name stays empty, so nothing is logged.
                if (bundlePack != null) {
                    event = FirebaseAnalytics.Event.ADD_TO_CART;
                    ProductDetail productDetail = (ProductDetail) bundlePack.getSerializable("productDetail");
                    if (productDetail != null) {
                        // Quantity comes first, so if the selected measure or another getter
                        // throws, the parameters written so far are kept and the event is still
                        // logged.
                        try {
                            params.putInt(FirebaseAnalytics.Param.QUANTITY, productDetail.getSelectedMeasure().getSelectQuantity());
                            params.putLong(FirebaseAnalytics.Param.PRICE, productDetail.getRealPrice());
                            params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(productDetail.getPid()));
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, productDetail.getProductName());
                            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(productDetail.getCid()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case EnterCheckoutFlow:
                event = FirebaseAnalytics.Event.BEGIN_CHECKOUT;
                break;
            case QuitCheckoutFlow:
                event = "QUIT CHECKOUT";
                break;
            case SendCheckoutRequest:
                event = "checkout_progress";
                // Sends a fixed value of 100 with every checkout request.
                params.putInt(FirebaseAnalytics.Param.VALUE, 100);
                break;
            case FinishCheckout:
                if (bundlePack != null) {
                    event = "ecommerce_purchase";

                    CheckoutOrder order = (CheckoutOrder) bundlePack.getSerializable("checkoutOrder");
                    String transactionId = bundlePack.getString("dealId");
                    long value = bundlePack.getLong("revenue");

                    // A null order throws at the first line inside the try, so the event is logged
                    // without any parameters.
                    try {
                        params.putLong(FirebaseAnalytics.Param.PRICE, order.getAmount());
                        params.putLong(FirebaseAnalytics.Param.VALUE, value);
                        params.putString(FirebaseAnalytics.Param.CURRENCY, "NT");
                        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, String.valueOf(order.getCid()));

                        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);

                        if (order.getCoupon() != null) {
                            params.putString(FirebaseAnalytics.Param.COUPON, order.getCoupon().getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case Login:
                // Sets the Firebase user id from content and returns early, so no event is logged
                // for a login.
                analytics.setUserId(content);
                return;
            case Appearance:
                event = FirebaseAnalytics.Event.VIEW_ITEM;
                params.putString("screenName", screenName);
                break;
            case SearchKeyword:
                event = FirebaseAnalytics.Event.SEARCH;
                params.putString(FirebaseAnalytics.Param.SEARCH_TERM, content);
                break;
            case HomeBannerClick:
                event = "HomeBannerClick";
                params.putString("content", content);
                break;
            case HomePromotionClick:
                event = "HomePromotionClick";
                break;
            case PushMessage:
                event = "PushMessage";
                params.putString("content", content);
                break;
            case AbnormalCornerCase:
                // [source, value]
                event = "Exception";
                params.putString("source", action);
                params.putString("value", content);
                break;
            case WebVisit:
                event = "WebVisit";
                params.putString("view", content);
                break;
            case DeepLink:
                event = "DeepLink";
                params.putString("deeplink", content);
                break;
            case ProductDetailView:
                if (bundlePack != null) {
                    event = "ProductDetailView";
                    ProductDetail productDetail = (ProductDetail) bundlePack.getSerializable("productDetail");
                    params.putString("content", productDetail.getProductName() + productDetail.getPrice());
                }
                break;
            case MachineLearning:
                event = "MachineLearning";
                params.putString("source", action);
                params.putString("value", content);
                break;
            // Clears the name so that nothing is sent for an unmapped event type.
            default:
                App.logInfo(tag, "Unknown EventType:" + eventType);
                event = "";
                break;
        }

        // Every branch that leaves the name empty, such as AddShoppingCart without a bundle, logs
        // nothing.
        if (!TextUtils.isEmpty(event)) {
            analytics.logEvent(event, params);
        }
    }
}
