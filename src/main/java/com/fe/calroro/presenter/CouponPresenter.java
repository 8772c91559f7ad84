/*
 * Forwards coupon requests for a product page to an ApiProvider and turns its asynchronous replies
 * into page events. Requests go out through onEmpty or onProductDetail, which check connectivity
 * first and send event 51. Replies reach handleSuccess or handleFailure only through the listener
 * that initialize registers and onStop removes. Each reply is routed by its token: 1119 to 1121
 * carry CouponInfo that mapCouponResult turns into a token-specific event, and 1122 and 1123 are
 * passed through unchanged.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.CouponInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.AbstractListenerProvider;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.ProductDetailCallback;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.NetworkUtils;

import java.util.List;

public class CouponPresenter extends BasePresenter implements ProductDetailCallback<Coupon.Category, Coupon> {

    /**
     * Typed as the raw callback so the presenter's own request methods can delegate to it;
     * registering the listener needs it cast to AbstractListenerProvider.
     */
    private ProductDetailCallback provider;
    private final ProviderListener listener = new ProviderListener() {

        @Override
        public void onFinish(int token, Object data) {
            handleSuccess(token, data);
        }

        @Override
        public void onFail(int token, ApiException e) {
            handleFailure(token, e);
        }
    };

    public CouponPresenter(PageHost client) {
        super(client);
        provider = new ApiProvider(getPageContext());
    }

    @Override
    public void onEmpty() {
        // Without a connection, isNetworkAvailable has already sent event 2000, so no request is
        // made and event 51 is not sent.
        if (isNetworkAvailable()) {
            sendEvent(51);
            provider.onEmpty();
        }
    }

    @Override
    public void onProductDetail(ProductDetail detail) {
        if (isNetworkAvailable()) {
            sendEvent(51);
            provider.onProductDetail(detail);
        }
    }

    @Override
    public void initialize() {
        // The listener must be added before a request is sent, or the reply reaches neither
        // handleSuccess nor handleFailure.
        if (provider instanceof AbstractListenerProvider) {
            ((AbstractListenerProvider) provider).addListener(listener);
        }
    }

    public void onStop() {
        if (provider instanceof AbstractListenerProvider) {
            ((AbstractListenerProvider) provider).removeListener(listener);
        }
    }

    public void handleSuccess(int token, Object data) {

        switch (token) {

            case 1119:
            case 1120:
            case 1121:

                // A payload that is not CouponInfo, null included, sends event 54 instead of being
                // mapped.
                if (data instanceof CouponInfo) {

                    mapCouponResult(token, (CouponInfo) data);
                } else {

                    sendEvent(54);
                }
                break;

            case 1122:

                sendEventWithData(236, data);
                break;

            case 1123:

                sendEventWithData(238, data);
                break;
        }

        // Sent after every token, including ones the switch does not list, so each reply ends with
        // event 52.
        sendEvent(52);
    }

    public void handleFailure(int token, Object error) {

        // Each failure token has its own event carrying the error; any other token sends only
        // event 52.
        switch (token) {

            case 1119:

                sendEventWithData(186, error);
                break;

            case 1120:

                sendEventWithData(231, error);
                break;

            case 1121:

                sendEventWithData(233, error);
                break;

            case 1122:

                sendEventWithData(237, error);
                break;

            case 1123:

                sendEventWithData(239, error);
                break;
        }

        sendEvent(52);
    }

    private void mapCouponResult(int token, CouponInfo info) {

        List<Coupon> coupons = info.getCouponList();

        // A null or empty coupon list sends event 1211 instead. Otherwise, for example, token 1120
        // with two coupons sends event 230 with the whole CouponInfo; what stays 54 only for a
        // token the switch does not list.
        if (coupons != null && !coupons.isEmpty()) {

            int what = 54;

            switch (token) {

                case 1119: {
                    what = 185;
                    break;
                }
                case 1120: {
                    what = 230;
                    break;
                }
                case 1121: {
                    what = 232;
                    break;
                }
            }

            sendEventWithData(what, info);
        } else {

            sendEvent(1211);
        }
    }

    private boolean isNetworkAvailable() {

        final boolean isAvailable = NetworkUtils.isNetworkConnected(getPageContext());

        if (!isAvailable) {
            sendEvent(2000);
        }

        return isAvailable;
    }
}
