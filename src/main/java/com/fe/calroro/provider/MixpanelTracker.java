/*
 * Sends analytics events to Mixpanel, but only while the VipAwareTracker base class reports the
 * current member as a VIP. track and the opt-in helpers all use the MixpanelAPI built in
 * setContext. track turns the event name into a BaseTracker.Event and reads action, content,
 * screen name and a non-interaction flag from an optional Bundle. It then builds a JSON property
 * object for that kind of event and flushes. Tracking is switched on and off with Mixpanel's
 * opt-in and opt-out. memberId is the shared state that ties login, identity and user-info events
 * together.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.state.UserInfoManager;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class MixpanelTracker extends VipAwareTracker {

    private static com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelApi;

    private static final String TAG3 = MixpanelTracker.class.getSimpleName();

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        App.logInfo(TAG3, "init");

        // The API instance is static, shared by every MixpanelTracker and replaced on each
        // setContext; track before setContext fails on a null instance.
        mixpanelApi = com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", true, null, null, false);
    }

    @Override
    public void track(String eventType, Object customObject, String customString, long customLong) {
        // Any custom object that is not a Bundle is ignored, which leaves customData null.
        Bundle customData = (customObject != null && customObject instanceof Bundle) ? (Bundle) customObject : null;

        // These stay empty when no Bundle is given. With a Bundle, a missing key gives null from
        // getString, and putting a null value into a JSONObject removes that key instead of
        // storing it.
        String action = "", content = "", screen = "";
        boolean isNonInteraction = false;
        JSONObject properties = null;

        // Enum.valueOf throws IllegalArgumentException for a name with no matching constant, so
        // the default branch below only sees constants the switch does not list.
        BaseTracker.Event event = BaseTracker.Event.valueOf(eventType);

        if (customData != null) {
            action = customData.getString("action");
            content = customData.getString("content");
            screen = customData.getString("screenName");
            isNonInteraction = customData.getBoolean("is_non_interaction", false);

            // memberId is taken from the Login bundle's content before the VIP check, so it is
            // recorded even for members whose events are dropped.
            if (event.equals(BaseTracker.Event.Login)) {
                memberId = content;
            }
        }

        boolean isVip = isVipMember();

        App.logInfo(TAG3, "  -> track() isVip: " + isVip + ", eventType: " + eventType +", action: " + action
                + ", content: " + content + ", screen: " + screen + ", isNonInteraction: " + isNonInteraction);

        // Non-VIP members stop here: nothing is tracked or flushed, and the opt-in state is left
        // as it is.
        if (!isVip) {
            return;
        }

        // Runs for every VIP event, so an opted-out member with a known memberId is opted back in
        // by any event. Logout is included, and it then opts out again after its event.
        startTracking();

        switch (event) {
            case Login:
                properties = putProperty(null, "name", memberId);
                mixpanelApi.track(eventType, properties);
                break;

            // memberId is cleared first, so the Logout event carries an empty name. Later
            // startTracking calls do nothing until another Login sets memberId.
            case Logout:
                memberId = "";
                properties = putProperty(null, "name", memberId);
                mixpanelApi.track(eventType, properties);

                // Opting out after the event lets the Logout itself be flushed first.
                stopTracking();
                break;

            case UserInfo:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case UIOperation:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case Appearance:
                properties = putProperty(null, "screenName", screen);
                mixpanelApi.track(eventType, properties);
                break;

            case SearchKeyword:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case HomeBannerClick:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case HomePromotionClick:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case ProductClick:
                // Events that depend on the Bundle record nothing without one, though the flush
                // after the switch still runs.
                if (customData != null) {
                    Serializable product = customData.getSerializable("product");
                    properties = putProperty(null, "screenName", screen);
                    // toExpression gives an empty string for anything other than Products or
                    // CmsItemVO, null included, and the product key is then left out.
                    String productExp = toExpression(product);
                    if (!TextUtils.isEmpty(productExp)) {
                        properties = putProperty(properties, "product", productExp);
                    }
                    mixpanelApi.track(eventType, properties);
                }
                break;

            case ProductView:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case ProductDetailView:
                if (customData != null) {
                    // A value of another Serializable type under "productDetail" throws
                    // ClassCastException here. A missing one only drops the "product detail" key.
                    ProductDetail productDetail = (ProductDetail) customData.getSerializable("productDetail");
                    properties = putProperty(null, "screenName", screen);
                    if (productDetail != null)
                        properties = putProperty(properties, "product detail", productDetail.getExpression());
                    mixpanelApi.track(eventType, properties);
                }
                break;

            // Impressions send no event, but the flush after the switch still runs.
            case Impression:
                break;

            case PushMessage:
                // Example: a Bundle with action "open", content "c1" and is_non_interaction true
                // gives {"action":"open","content":"c1","is non interaction":true}.
                properties = putProperty(putProperty(
                        putProperty(null, "action", action), "content", content), "is non interaction", isNonInteraction);
                mixpanelApi.track(eventType, properties);
                break;

            case DeepLink:
                properties = putProperty(putProperty(
                        putProperty(null, "action", action), "content", content), "is non interaction", isNonInteraction);
                mixpanelApi.track(eventType, properties);
                break;

            case WebVisit:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case AddShoppingCart:
                if (customData != null) {
                    ProductDetail productDetail = (ProductDetail) customData.getSerializable("productDetail");
                    properties = putProperty(null, "screenName", screen);
                    if (productDetail != null)
                        properties = putProperty(properties, "product detail", productDetail.getExpression());
                    mixpanelApi.track(eventType, properties);
                }
                break;

            case EditShoppingCart:
            case RemoveShoppingCart:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case SelectQuantity:
            case SelectSpec:
            case SelectReduction:
            case SelectPayment:
            case SelectInvoice:
            case SelectReceiver:
            case SelectAgreement:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case CheckoutInitial:
            case SendCheckoutRequest:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case CheckoutSteps:
                if (customData != null) {
                    // getInt and getLong return 0 for a missing key, so a Bundle without "step"
                    // reports step 0, and one without "revenue" reports revenue 0.
                    int step = customData.getInt("step");
                    CheckoutOrder order = (CheckoutOrder) customData.getSerializable("checkoutOrder");
                    properties = putProperty(null, "screenName", screen);
                    properties = putProperty(properties, "step", step);
                    if (order != null)
                        properties = putProperty(properties, "checkout order", order.getExpression());
                    mixpanelApi.track(eventType, properties);
                }
                break;

            case FinishCheckout:
                if (customData != null) {
                    CheckoutOrder order = (CheckoutOrder) customData.getSerializable("checkoutOrder");
                    String dealId = customData.getString("dealId");
                    long revenue = customData.getLong("revenue");
                    properties = putProperty(putProperty(putProperty(
                            null, "screenName", screen), "deal ID", dealId), "revenue", revenue);
                    if (order != null)
                        properties = putProperty(properties, "checkout order", order.getExpression());
                    mixpanelApi.track(eventType, properties);
                }
                break;

            case CheckOrderHistory:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case MachineLearning:
                properties = putProperty(putProperty(
                        putProperty(null, "action", action), "content", content), "is non interaction", true);
                mixpanelApi.track(eventType, properties);
                break;

            case AbnormalCornerCase:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            case AlertMessage:
                properties = putProperty(putProperty(null, "action", action), "content", content);
                mixpanelApi.track(eventType, properties);
                break;

            // Nothing is tracked and properties stays null, but the flush still runs.
            default:
                App.logInfo(TAG3, "Unknown EventType:" + eventType);
                break;
        }
        App.logInfo(TAG3, "flush() -> " + "eventType: " + eventType + ", memberId: " + memberId + ", props: " + properties);
        // Flushes after every event that passes the VIP check, whether or not anything was
        // tracked.
        mixpanelApi.flush();
    }

    @Override
    public void setVipMembers(List<String> vips) {
        super.setVipMembers(vips);
        // VIP status is checked again each time the list changes. A VIP is opted in, then gets a
        // Login event with the current memberId and a UserInfo event through trackEvent; anyone
        // else is opted out.
        if (isVipMember()) {
            startTracking();
            Bundle customData = new Bundle();
            customData.putString("content", memberId);
            trackEvent(BaseTracker.Event.Login.toString(), customData);
            trackUserInfo();
        } else {
            stopTracking();
        }
    }

    private void trackUserInfo() {
        String signSource = UserInfoManager.getInstance().getUserName();
        String memberName = "";
        if (UserInfoManager.getInstance().getMember() != null) {
            Member member = UserInfoManager.getInstance().getMember();
            memberName = member.getName() + ":" + member.getMembershipName();
        }
        // Example: memberId "m1", user name "u1" and a member named "n1" with membership "g1" give
        // "m1, u1, n1:g1". With no member the result is "m1, u1, ".
        String content = memberId + ", " + signSource + ", " + memberName;
        Bundle bundle = new Bundle();
        bundle.putString("action", "received");
        bundle.putString("content", content);
        trackEvent(BaseTracker.Event.UserInfo.toString(), bundle);
    }

    private void startTracking() {
        // hasOptedOutTracking returns true when tracking is off, so active is its negation.
        boolean active = !mixpanelApi.hasOptedOutTracking();
        // Opts in only when tracking is currently off and a memberId is known, so identify and the
        // people-profile setup run once per opt-in. The profile's $name is set to the memberId
        // itself.
        if (!TextUtils.isEmpty(memberId) && !active) {
            App.logInfo(TAG3, "startTracking");
            mixpanelApi.optInTracking();
            mixpanelApi.identify(memberId);
            mixpanelApi.getPeople().identify(memberId);
            mixpanelApi.getPeople().set("$name", memberId);
        }
    }

    /**
     * Called on Logout and when setVipMembers finds a member who is not a VIP.
     */
    private void stopTracking() {
        // Same activity test as startTracking; the flush runs before the opt-out so queued events
        // are sent first.
        boolean active = !mixpanelApi.hasOptedOutTracking();
        if (active) {
            App.logInfo(TAG3, "stopTracking");
            mixpanelApi.flush();
            mixpanelApi.optOutTracking();
        }
    }

    private JSONObject putProperty(JSONObject properties, String key, Object content) {
        // A null input starts a new object, so nested calls build a single object. For example,
        // putProperty(putProperty(null, "a", x), "b", y) gives {"a":x,"b":y}.
        JSONObject json = properties == null ? new JSONObject() : properties;
        try {
            json.put(key, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private <T extends Serializable> String toExpression(T object) {
        // Returns "" unless the object is a Products or CmsItemVO, whose own getExpression
        // supplies the text.
        String expression = "";
        if (object instanceof Products) {
            Products product = (Products) object;
            expression = product == null ? "" : product.getExpression();
        } else if (object instanceof CmsItemVO) {
            CmsItemVO product = (CmsItemVO) object;
            expression = product == null ? "" : product.getExpression();
        }
        return expression;
    }

}
