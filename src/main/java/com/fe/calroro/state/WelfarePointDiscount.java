/*
 * Supplies the welfare point discount by calling an ApiProvider and turning its reply into a
 * single asset. The constructor creates the provider and registers serviceListener if the provider
 * is an AbstractListenerProvider. initialize passes 30 to initializeWithInfo, which resets the
 * title, status and reductions and then calls onIndex with that value. A reply for request 1042
 * goes through setResult, which stores the point, expiring-point and expiry-day values, before the
 * completion listener is told of success. A failure for request 1042 reports AssetNotFound
 * instead, and other request ids are only logged.
 */
package com.fe.calroro.state;

import android.content.Context;

import com.ec.essential.provider.discount.BaseAsset;
import com.ec.essential.provider.discount.DiscountScope;
import com.ec.essential.provider.discount.DiscountTarget;
import com.ec.essential.provider.discount.IDiscount;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model2.WelfarePointData;
import com.fe.calroro.model2.WelfarePointPayloadData;
import com.fe.calroro.provider.AbstractListenerProvider;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.BundleListener;
import com.fe.calroro.provider.callback.ProviderListener;
import com.calroro.mobileapp.R;

import java.util.List;

public class WelfarePointDiscount extends AppBasicDiscount {
    private final String tag = getClass().getSimpleName();

    /**
     * Typed as BundleListener, so the listener can be attached only through the
     * AbstractListenerProvider check in registerListener.
     */
    private BundleListener service;

    /**
     * Filled from the first payload entry in setResult and reset to 0 when that list is empty.
     * They keep their previous values when the payload is null or the result is not a
     * WelfarePointData.
     */
    private int expirePoints;
    private int expireDays;

    public WelfarePointDiscount(Context context) {
        super(context);
        service = new ApiProvider(context);
        // Registered once here, not in initialize, so repeated initialize calls do not add
        // duplicate listeners.
        registerListener(serviceListener);
    }

    @Override
    public Type getType() {
        return Type.fCoin;
    }

    @Override
    public void initialize(DiscountTarget target, DiscountScope scope, IDiscount.CompletionListener listener) {
        initializeWithInfo(target, scope, 30, listener);
    }

    /**
     * discountInfo is unboxed to int, so it must be an Integer; initialize() passes 30, the value
     * the discount managers send.
     */
    public void initializeWithInfo(DiscountTarget target, DiscountScope scope, Object discountInfo, IDiscount.CompletionListener listener) {
        super.initialize(target, scope, listener);
        title = context.getString(R.string.member_welfare_area);
        status = BaseAsset.Status.Unknown;
        minReduction = 0;
        reductionTotal = 0;

        // The int is passed straight to onIndex as the request argument.
        int total = (Integer) discountInfo;
        fetchService(total);
    }

    /**
     * The member's welfare points: setResult puts the payload's point count in maxReduction.
     */
    public int getWelfarePoints() {
        return maxReduction;
    }

    public int getExpirePoints() {
        return expirePoints;
    }

    public int getExpireDays() {
        return expireDays;
    }

    @Override
    protected void setResult(Object resultData) {
        // Cleared before each result, so a repeat fetch does not stack a second welfare asset on
        // top of the first.
        getAssets().clear();
        super.setResult(resultData);

        if (resultData != null && resultData instanceof WelfarePointData) {
            WelfarePointData welfarePointData = (WelfarePointData) resultData;
            // A null payload returns after the clear, leaving no welfare asset and the previous
            // reduction and expiry values.
            if (welfarePointData.getPayload() == null)
                return;

            App.logInfo(tag, welfarePointData.getExpression());

            int welfarePoint = 0;
            // These locals shadow the fields and are copied into them only after the payload is
            // read. An empty payload list therefore stores zeros.
            int expirePoints = 0;
            int expireDays = 0;
            final List<WelfarePointPayloadData> payloadList = welfarePointData.getPayload();
            if(!payloadList.isEmpty()) {
                // Only the first payload entry is used; any further entries are ignored.
                welfarePoint = Integer.valueOf(payloadList.get(0).getWelfarePoint());
                expirePoints = payloadList.get(0).getExpirePoints();
                expireDays = payloadList.get(0).getExpireDays();
            }
            boolean isWelfare = welfarePointData.isActiveWelfarePoint();
            maxReduction = welfarePoint;
            this.expirePoints = expirePoints;
            this.expireDays = expireDays;
            // Availability comes from isActiveWelfarePoint, not from the point count. Example: an
            // active account with 0 points is Available, with maxReduction 0.
            status = isWelfare ? BaseAsset.Status.Available : BaseAsset.Status.Unknown;
            minReduction = 1;
            reductionTotal = 1;

            AppDiscount asset = new AppDiscount(
                    title,
                    "",
                    welfarePoint,
                    isWelfare ? BaseAsset.Status.Available : BaseAsset.Status.Unknown);

            getAssets().add(asset);
        }
    }

    private void registerListener(ProviderListener listener) {
        if (service instanceof AbstractListenerProvider)
            ((AbstractListenerProvider) service).addListener(listener);
    }

    private void fetchService(int type) {
        service.onIndex(type);
    }

    /**
     * Handles replies only for request id 1042, the id this class expects for its onIndex call;
     * other ids are logged and ignored.
     */
    private final ProviderListener serviceListener = new ProviderListener() {
        @Override
        public void onFinish(int requestId, Object value) {
            switch (requestId) {
                case 1042: {
                    // setResult runs before onComplete, so the completion listener already sees
                    // the new points, expiry values and asset.
                    setResult(value);
                    IDiscount.CompletionListener.Error noneError = IDiscount.CompletionListener.Error.None;
                    getListener().onComplete(true, noneError);
                    break;
                }
                default: {
                    App.logDebug(tag, "onFinish(), unknown serviceCode:" + requestId);
                    break;
                }
            }
        }

        @Override
        public void onFail(int requestId, ApiException error) {
            switch (requestId) {
                case 1042: {
                    // setResult is not called on failure, so the status and reductions remain as
                    // initializeWithInfo left them: Unknown and 0.
                    IDiscount.CompletionListener.Error notFoundError = IDiscount.CompletionListener.Error.AssetNotFound;
                    getListener().onComplete(false, notFoundError);
                    break;
                }
                default: {
                    App.logDebug(tag, "onFail(), unknown serviceCode:" + requestId);
                    break;
                }
            }
        }
    };
}
