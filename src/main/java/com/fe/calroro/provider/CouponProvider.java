/*
 * Turns two listener events into cloud requests and relays each reply to this provider's
 * listeners. onEmpty sends code 1118 with no payload, while onProductDetail packs the product and
 * its display price into a Bundle for code 1045. Both share one BaseCallback that forwards
 * failures to notifyFail and results to notifyFinish under the service code.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.helper.ProductHelper;

import java.util.ArrayList;

public class CouponProvider extends AbstractListenerProvider
                            implements ProductDetailCallback<String, Coupon> {

    private CloudServiceManager cloudService;
    private ProductHelper discountHelper = new ProductHelper();

    private final BaseCallback callback = new BaseCallback() {

        @Override
        public void onFailed(int done, int errorCode, ApiException apiException) {
            notifyFail(done, apiException);
        }

        @Override
        public void onEventWith(int serviceCode, Object data) {
            notifyFinish(serviceCode, data);
        }
    };

    public CouponProvider(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(context);
    }

    @Override
    public void onEmpty() {
        cloudService.launchRequest(1118, null, callback);
    }

    @Override
    public void onProductDetail(ProductDetail load) {

        // The subtotal is computed locally from this one product by the helper, with false as its
        // first argument, and travels with the product under "subtotal".
        int subtotal = discountHelper.getDisplayPrice(false, load);

        Bundle data = new Bundle();

        // ArrayList is Serializable, so the one-element list can be stored in the Bundle through
        // putSerializable.
        ArrayList<ProductDetail> ary = new ArrayList<ProductDetail>();
        ary.add(load);

        data.putSerializable("product", ary);
        data.putInt("subtotal", subtotal);

        cloudService.launchRequest(1045, data, callback);
    }

}
