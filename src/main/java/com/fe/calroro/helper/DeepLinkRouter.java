/*
 * Routes in-app URLs to one of two screens: a web page screen, or, for checkout result links, the
 * order flow screen with a CartCheckoutResult built from the URL. dispatchAsWebView reads a hop
 * count from "extra_routing_count" in the incoming bundle and passes the raised count on in the
 * launched intent, so a chain of web redirects stops after a few hops. handleCheckoutResult reads
 * dealId, payStatus, orderTime and phoneInsurable from the URL query. It calls getPaymentTypeName
 * and extractPaymentUrl only to build its log line. The held Context starts every activity.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.model.CartCheckoutResult;
import com.fe.calroro.model.CheckoutResultPayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.PaymentStatusType;
import com.fe.calroro.model.ThirdPaymentStatus;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.calroro.mobileapp.R;

public class DeepLinkRouter {

    private static final String TAG = "m";

    private final int maxWebRoutingCount = 3;
    private Context context;

    public DeepLinkRouter(Context context) {
        this.context = context;
    }

    public void dispatchAsWebView(String url, Bundle bundle) {
        if (context != null) {
            App.logDebug(TAG, "dispatchAsWebView()");

            // A missing bundle counts as zero hops so far.
            int rc = bundle != null ? bundle.getInt("extra_routing_count", 0) : 0;
            App.logDebug(TAG, "url:" + url + ", routingCounts:" + rc);
            // Stop web pages from redirecting into each other endlessly
            if (maxWebRoutingCount < ++rc) {
                App.logError(TAG, "MAX_WEB_ROUTING_COUNT, abort");
                return;
            }

            // Any URL containing "checkout/results" goes to the checkout result screen instead,
            // and that path does not carry the hop count.
            if (url.contains("checkout/results")) {
                handleCheckoutResult(url);
            } else {
                String title = null;
                boolean isTurnProgressTransparent = false;
                if (bundle != null) {
                    title = bundle.getString("title");
                    isTurnProgressTransparent = bundle.getBoolean("isTurnProgressTransparent");
                }
                // A title that is missing or empty in the bundle falls back to the campaign page
                // title string.
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.page_title_campaign);
                }
                Intent intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.Web);
                intent.putExtra("com.fe.calroro.autoredirect", false);
                // Any URL containing "event" anywhere gets the second-page auto-redirect flag set
                // to true. Otherwise that extra is not put at all.
                if (url.contains("event")){
                    intent.putExtra("com.fe.calroro.autoredirectsecondpage", true);
                }
                intent.putExtra("com.fe.calroro.pagename", title);
                intent.putExtra("com.fe.calroro.weburl", url);
                intent.putExtra("isTurnProgressTransparent", isTurnProgressTransparent);
                // The raised count travels in the intent extras, so a later dispatch that is
                // handed these extras as its bundle continues counting from here.
                intent.putExtra("extra_routing_count", rc);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens OrderFlowControlActivity at entry flow step 3 with a third-party-pay
     * CartCheckoutResult stored under "com.fe.calroro.data".
     */
    public void handleCheckoutResult(String paymentInfoUrl) {
        Intent intent = new Intent(context, OrderFlowControlActivity.class);
        intent.putExtra("extra_entry_flow_step", 3);

        Bundle data = new Bundle();
        CartCheckoutResult cartCheckoutResult = new CartCheckoutResult();
        final String paymentUrl = extractPaymentUrl(paymentInfoUrl);
        final String paymentType = getPaymentTypeName(paymentInfoUrl);
        Uri uriSchemeUrl = Uri.parse(paymentInfoUrl);
        final String deal = uriSchemeUrl.getQueryParameter("dealId");
        final String payStatusString = uriSchemeUrl.getQueryParameter("payStatus");
        String orderTimeString = uriSchemeUrl.getQueryParameter("orderTime");
        String phoneInsurable = uriSchemeUrl.getQueryParameter("phoneInsurable");
        // The phone insurable flag, the order time and the dealId bundle entry are filled only
        // when dealId is present. Without it, the result still goes out with pay status and pay
        // type.
        if (deal != null) {
            App.logDebug(TAG, "deal:" + deal);
            cartCheckoutResult.setDealId(deal);

            if (phoneInsurable != null && !phoneInsurable.isEmpty()) {
                // A phoneInsurable value that is not a number is printed and skipped, and the
                // result keeps its own default for that field.
                try {
                    cartCheckoutResult.setPhoneInsurable(Integer.valueOf(phoneInsurable));
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Order times that are empty or only whitespace are ignored.
            if (orderTimeString != null && !orderTimeString.isBlank()) {
                cartCheckoutResult.setOrderTime(orderTimeString);
            }

            data.putString("dealId", deal);
        }

        // Only an exact match of the SUCCESSFUL type id counts as finished; a missing or any other
        // payStatus is recorded as cancelled. Both statuses and the pay type are stored as enum
        // ordinals, so reordering those enums changes the stored numbers.
        if(PaymentStatusType.SUCCESSFUL.getTypeId().equals(payStatusString)) {
            cartCheckoutResult.setThirdPartyPayStatus(ThirdPaymentStatus.PAYMENT_FINISH.ordinal());
        } else {
            cartCheckoutResult.setThirdPartyPayStatus(ThirdPaymentStatus.PAYMENT_CANCEL.ordinal());
        }
        cartCheckoutResult.setPayType(CheckoutResultPayType.ThirdParty.ordinal());
        App.logInfo(TAG, "deeplink checkout paymentType: " + paymentType + " ,payStatus: " + cartCheckoutResult.getThirdPartyPayStatus() + " ,paymentUrl: " + paymentUrl);
        data.putSerializable("com.fe.calroro.data", cartCheckoutResult);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    /**
     * Once "&payType=" appears anywhere in the URL, looks for the three PaymentInfoItem pay type
     * strings in the order shown and returns the display name of the first match. If nothing
     * matches, it returns an empty string. Each test is a substring search over the whole URL, not
     * only the payType value.
     */
    public String getPaymentTypeName(String paymentInfoUrl) {
        String paymentType = "";
        if(paymentInfoUrl.contains("&payType=")) {
            if(paymentInfoUrl.contains(PaymentInfoItem.PaymentType.PAYTYPE_LINE_PAY.getString())) {
                paymentType = context.getString(R.string.ptransport_line_pay_simple);
            } else if(paymentInfoUrl.contains(PaymentInfoItem.PaymentType.PAYTYPE_HG_PAY.getString())) {
                paymentType = context.getString(R.string.ptransport_hg_pay_simple);
            } else if(paymentInfoUrl.contains(PaymentInfoItem.PaymentType.PAYTYPE_JKO_PAY.getString())) {
                paymentType = context.getString(R.string.ptransport_jko_pay_simple);
            }
        }
        return paymentType;
    }

    /**
     * Returns everything after the last "&paymentUrl=" without decoding it, or an empty string
     * when the marker is absent. For example, "a&paymentUrl=p&q=1" gives "p&q=1", so any later
     * parameters are included.
     */
    public String extractPaymentUrl(String paymentInfoUrl) {
        String paymentUrl = "";
        if(paymentInfoUrl.contains("&paymentUrl=")) {
            String [] tempSplitArrayString = paymentInfoUrl.split("&paymentUrl=");
            // This guard matters when the URL is exactly the marker: split then drops its trailing
            // empty strings and returns an empty array.
            if(tempSplitArrayString.length > 0) {
                paymentUrl = tempSplitArrayString[tempSplitArrayString.length - 1];
            }
            App.logDebug(TAG, "Third party pay getPaymentUrl:" + paymentUrl + ", url:" + paymentInfoUrl);
        }
        return paymentUrl;
    }
}
