/*
 * Connects a view to a refund-detail loader: onToken passes an order id to the loader, and a
 * non-null result comes back to the view through onValue. The loader exists only when the view is
 * also a Context.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.contract.StringCallbacks.ObjectCallback;
import com.fe.calroro.contract.StringCallbacks.TextCallback;
import com.fe.calroro.contract.StringCallbacks.TokenCallback;
import com.fe.calroro.loader.RefundDetailFetcher;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.model.OrderRefundDetail;

public class OrderRefundPresenter implements TokenCallback<OrderRefundDetail> {

    private static final String TAG = OrderRefundPresenter.class.getSimpleName();
    private ObjectCallback<OrderRefundDetail> view;
    private Context context;
    private TextCallback<OrderRefundDetail> refundLoader;

    public OrderRefundPresenter(ObjectCallback<OrderRefundDetail> view) {
        this.view = view;
        // Only a view that is a Context gets a loader, so onToken needs such a view.
        if (view instanceof Context) {
            context = (Context) view;
            refundLoader = new RefundDetailFetcher(context, new ResultCallback<OrderRefundDetail>() {

                @Override
                public void onSuccess(OrderRefundDetail data) {
                    // Null results and errors reach the view as nothing, so it gets no call on
                    // failure.
                    if (data != null) {
                        OrderRefundPresenter.this.view.onValue(data);
                    }
                }

                @Override
                public void onError(Throwable ex) {}
            });
        }
    }

    //for order refund
    @Override
    public void onToken(String orderId) {
        // Hands the order id to the loader, which reports through the callback built in the
        // constructor.
        refundLoader.onText(orderId);
    }
}
