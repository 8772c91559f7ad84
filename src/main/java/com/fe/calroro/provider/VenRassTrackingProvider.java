/*
 * Sends page-load and checkout-finished events as VenRass requests. setContext fixes a session id:
 * it reuses the one stored in SessionPrefs, or creates and saves a random UUID. That id fills both
 * the guid and the session fields. onTrackEvent reads the page type, category and product from a
 * Bundle, builds the request with buildVenRass, adds the event fields, and sends it as request
 * 1041 through CloudServiceManager, where only success is logged.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.VenRass;
import com.fe.calroro.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VenRassTrackingProvider extends VipAwareTracker {
    private String tag = VenRassTrackingProvider.class.getSimpleName();

    /**
     * The field is static, so all instances share the id set by the latest setContext; it stays
     * null until setContext runs.
     */
    private static String sessionId;

    public enum PAGE_TYPE {
        P("p"), GOP("gop"), CAP("cap"), ORP("orp");
        String type;
        PAGE_TYPE(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        String savedUuid = SessionPrefs.getUuid(context);
        if (savedUuid == null || savedUuid.isEmpty()) {
            sessionId = UUID.randomUUID().toString();
            SessionPrefs.setUuid(context, sessionId);
        } else {
            sessionId = savedUuid;
        }
    }

    @Override
    public void onTrackEvent(String eventAction, Object eventData, String screenTitle, long extraFlag) {
        // eventAction must be the exact name of a BaseTracker.Event constant. Enum.valueOf throws
        // IllegalArgumentException for any other string, before the filter below runs.
        BaseTracker.Event eventType = BaseTracker.Event.valueOf(eventAction);
        if (!(BaseTracker.Event.PageLoad.equals(eventType) || BaseTracker.Event.FinishCheckout.equals(eventType))) {
            App.logVerbose(tag, eventAction + " is not supported");
            return;
        }

        Bundle bundle = null;
        if (eventData instanceof Bundle) {
            bundle = (Bundle) eventData;
        }

        // The empty defaults keep cid and pid non-null for the isEmpty checks. pType has no
        // default in getString, so a Bundle without "type" sets it to null.
        String pType = "";
        String cid = "";
        String pid = "";

        if (null != bundle) {
            pType = bundle.getString("type");
            cid = bundle.getString("categoryId", "");
            pid = bundle.getString("productId", "");
        }

        App.logInfo(tag, "  -> track() eventType: " + eventAction + ", cid: " + cid + ", pid: " + pid);

        VenRass builder = buildVenRass();
        switch (eventType) {
            case FinishCheckout:
                // A checkout event without a Bundle sends nothing, because both the deal id and
                // the order come from the Bundle.
                if (null == bundle) {
                    return;
                }
                CheckoutOrder venRassOrder = (CheckoutOrder) bundle.getSerializable("checkoutOrder");
                String dealId = bundle.getString("dealId");

                builder.setAction("checkout");
                builder.setPageType(PAGE_TYPE.ORP.getType());
                VenRass.TransI trans_i = new VenRass.TransI();
                trans_i.setId(dealId);
                // Without a serialized order the event is logged and dropped; the builder, already
                // given its action and page type, is never sent.
                if (venRassOrder == null) {
                    App.logError(tag, "VenRassOrder Null");
                    break;
                }
                trans_i.setIlist(buildTransItems(venRassOrder));
                builder.setTransI(trans_i);
                sendVenRass(builder);
                break;

            case PageLoad:
                builder.setAction("pageload");
                builder.setPageType(pType);
                if (!cid.isEmpty())
                    builder.setCateGCode(cid);
                if (!pid.isEmpty())
                    builder.setGid(pid);
                sendVenRass(builder);
                break;
        }

    }

    /**
     * Sets the fields shared by every request: fixed token, device and host values, the saved uid,
     * the shared session id for both guid and session, and the app version. It reads the inherited
     * context, so setContext must have run first.
     */
    private VenRass buildVenRass() {
        VenRass builder = new VenRass();
        builder.setToken("YOUR_VENRASS_TOKEN");
        builder.setDevice("mbe");
        builder.setUid(SessionPrefs.getB2cUid(context));
        builder.setClientHost(".mall.example");
        builder.setTophost("m.mall.example");
        builder.setVenGuid(getSessionId());
        builder.setVenSession(getSessionId());
        builder.setAppVersion(AppUtil.getVersionName(context));
        builder.setDeviceModel("Android");
        return builder;
    }

    /**
     * Makes one entry per product in the order's cart, holding only the pid as text; for example,
     * pids 101 and 202 give ids "101" and "202".
     */
    private static ArrayList<VenRass.TransI.Ilist> buildTransItems(CheckoutOrder order) {
        ArrayList<VenRass.TransI.Ilist> venRassItems = new ArrayList<>();
        List<ProductDetail> products = order.getCar().getList();
        for (int i = 0; i < products.size(); i++) {
            VenRass.TransI.Ilist item = new VenRass.TransI.Ilist();
            item.setId(String.valueOf(products.get(i).getPid()));
            venRassItems.add(item);
        }
        return venRassItems;
    }

    private static String getSessionId() {
        return sessionId;
    }

    /**
     * Only the success path is overridden; failures fall to BaseCallback's own handling.
     */
    private void sendVenRass(VenRass builder) {
        CloudServiceManager cs = CloudServiceManager.getInstance();
        cs.launchRequest(1041, builder, new BaseCallback() {
            @Override
            public void onEventWith(int requestCode, Object result) {
                App.logInfo(tag, "VenRass : Success");
            }
        });
    }

}
