/*
 * Takes an order code through onText, requests that order's refund detail from the API, maps it
 * through BaseResultMapper on the io scheduler and reports the detail, or the error, to the
 * callback on the Android main thread.
 */
package com.fe.calroro.loader;

import android.content.Context;
import android.util.Log;

import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.api.BaseResultMapper;
import com.fe.calroro.contract.StringCallbacks.TextCallback;
import com.fe.calroro.model.OrderRefundDetail;

public class RefundDetailFetcher implements TextCallback<OrderRefundDetail> {

    private Context context;
    private OrderRefundDetail detail;
    private ResultCallback<OrderRefundDetail> callback;
    private ApiService api;

    private String tag = RefundDetailFetcher.class.getSimpleName();
    public RefundDetailFetcher(Context context, ResultCallback<OrderRefundDetail> callback) {
        // A null context makes the constructor return before setting callback and api, and onText
        // then does nothing.
        if(context == null) {
            return;
        }
        this.context = context;
        this.callback = callback;
        this.api = ApiFactory.getRetrofit(this.context).create(ApiService.class);
    }

    @Override
    public void onText(String orderCode) {
        if(context == null) {
            return;
        }

        rx.Subscriber o = new rx.Subscriber<OrderRefundDetail>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                Log.e(tag, "error: " + e);
                callback.onError(e);
            }

            @Override
            public void onNext(OrderRefundDetail detail) {
                deliver(detail);
            }

            void deliver(OrderRefundDetail detail) {
                // The latest detail is stored on the fetcher before the callback receives it.
                RefundDetailFetcher.this.detail = detail;
                RefundDetailFetcher.this.callback.onSuccess(RefundDetailFetcher.this.detail);
            }
        };

        api.getOrderRefundDetail(orderCode).map(
                new BaseResultMapper()
        ).subscribeOn(
                rx.schedulers.Schedulers.io()
        ).unsubscribeOn(
                rx.schedulers.Schedulers.io()
        ).observeOn(
                rx.android.schedulers.AndroidSchedulers.mainThread()
        ).subscribe(o);
    }
}
