/*
 * Turns TrackingManager event calls into Google Analytics hits. setContext must run first: until
 * it builds the GoogleAnalyticsFunction, track returns at once and the event is dropped. For each
 * event, track reads the Bundle fields, updates the inherited memberId on login or logout, and
 * sets the member state. It then sends a screen view, an impression or click, a detail view, a
 * cart add, a purchase, a campaign or an exception, depending on the event. Any other event falls
 * through to a generic event.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.function.GoogleAnalyticsFunction;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;

import java.io.Serializable;

/**
 * The Google Analytics tracker of TrackingManager: each event goes to GoogleAnalyticsFunction,
 * on the VIP property when the signed-in member is on the VIP list. The event's Bundle carries
 * "action", "content" and "screenName", and the product, detail or order it is about.
 */
public class AnalyticsTracker extends VipAwareTracker {

    private static final String TAG = AnalyticsTracker.class.getSimpleName();

    private GoogleAnalyticsFunction function;

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // Reads this.context after super.setContext, so the function is built only when a context
        // was kept; otherwise the function is left as it was.
        if (this.context != null) {
            function = new GoogleAnalyticsFunction(this.context);
        }
    }

    @Override
    public void track(String eventType, Object eventInfo, String message, long timeStamp) {
        App.logInfo(TAG, "track() " + eventType);
        // A null function means no context was ever kept, so the event is dropped.
        if (function == null) {
            return;
        }
        // Any eventInfo that is not a Bundle counts as empty, so action, content and screenName
        // fall back to empty strings.
        Bundle bundle = (eventInfo instanceof Bundle) ? (Bundle) eventInfo : null;
        String action = "", content = "", screenName = "";
        if (bundle != null) {
            action = bundle.getString("action", "");
            content = bundle.getString("content", "");
            screenName = bundle.getString("screenName", "");
        }

        // Enum.valueOf throws IllegalArgumentException for a name that is not an Event constant
        // and NullPointerException for null. eventType must therefore be the exact constant name.
        Event event = Event.valueOf(eventType);
        if (event == Event.Login) {
            // On login, the bundle's content becomes the member id. The state is set before
            // anything is sent, so this same hit already carries the new id.
            memberId = content;
        } else if (event == Event.Logout) {
            memberId = "";
        }
        function.setMemberState(isVipMember(), memberId);

        switch (event) {
            case Appearance:
            case PageLoad:
                function.sendScreenView(screenName);
                return;
            case Impression:
            case ProductClick: {
                // If the product is missing, or is neither Products nor CmsItemVO, nothing is
                // sent.
                Serializable product = bundle != null ? bundle.getSerializable("product") : null;
                boolean click = event == Event.ProductClick;
                if (product instanceof Products) {
                    if (click) {
                        function.trackProductClick((Products) product, screenName);
                    } else {
                        function.trackProductImpression((Products) product, screenName);
                    }
                } else if (product instanceof CmsItemVO) {
                    if (click) {
                        function.trackCmsItemClick((CmsItemVO) product, screenName);
                    } else {
                        function.trackCmsItemImpression((CmsItemVO) product, screenName);
                    }
                }
                return;
            }
            case ProductDetailView:
            case AddShoppingCart: {
                Serializable detail = bundle != null ? bundle.getSerializable("productDetail") : null;
                if (detail instanceof ProductDetail) {
                    if (event == Event.AddShoppingCart) {
                        function.trackAddToCart((ProductDetail) detail, screenName);
                    } else {
                        function.trackProductDetail((ProductDetail) detail, screenName);
                    }
                }
                return;
            }
            case FinishCheckout: {
                Serializable order = bundle != null ? bundle.getSerializable("checkoutOrder") : null;
                if (order instanceof CheckoutOrder) {
                    // The bundle cannot be null here, since the order came from it. A missing
                    // revenue reads as 0 and a missing dealId as null.
                    function.trackPurchase((CheckoutOrder) order, bundle.getString("dealId"), bundle.getLong("revenue"), screenName);
                }
                return;
            }
            case DeepLink:
                function.trackCampaign(content, screenName);
                return;
            case AbnormalCornerCase:
                function.sendExceptionEvent(screenName, action, content);
                return;
            default:
                break;
        }
        // Only reached through the default branch, because every handled case returns above.
        // is_non_interaction defaults to false.
        function.sendEvent(eventType, action, content, bundle != null && bundle.getBoolean("is_non_interaction", false));
    }
}
