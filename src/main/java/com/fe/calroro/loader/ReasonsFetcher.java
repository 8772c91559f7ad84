/*
 * Requests refund reasons from the API when onBegin is called, maps the response through
 * BaseResultMapper on the io scheduler and delivers the Reasons, or the error, to the callback on
 * the Android main thread.
 */
package com.fe.calroro.loader;

import android.content.Context;
import android.util.Log;

import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.api.BaseResultMapper;
import com.fe.calroro.contract.SimpleCallbacks.BeginCallback;
import com.fe.calroro.model.Reasons;

public class ReasonsFetcher implements BeginCallback<Reasons> {
    private Context context;
    private Reasons reasons;
    private ResultCallback<Reasons> callback;
    private ApiService api;

    private String tag = ReasonsFetcher.class.getSimpleName();

    public ReasonsFetcher(Context context, ResultCallback<Reasons> callback) {
        // A null context makes the constructor return before setting callback and api, and onBegin
        // then does nothing.
        if (context == null) {
            return;
        }
        this.context = context;
        this.callback = callback;
        this.api = ApiFactory.getRetrofit(this.context).create(ApiService.class);
    }

    @Override
    public void onBegin() {
        if (context == null) {
            return;
        }

        rx.Subscriber o = new rx.Subscriber<Reasons>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                Log.e(tag, "error: " + e);
                callback.onError(e);
            }

            @Override
            public void onNext(Reasons reasons) {
                deliver(reasons);
            }

            void deliver(Reasons reasons) {
                // The latest Reasons is kept on the fetcher as well as passed to the callback.
                ReasonsFetcher.this.reasons = reasons;
                ReasonsFetcher.this.callback.onSuccess(reasons);
            }
        };

        // BaseResultMapper runs on the io thread because observeOn switches to the main thread
        // only after the mapping step.
        api.getRefundReasons().map(new BaseResultMapper()).subscribeOn(
                rx.schedulers.Schedulers.io()
        ).unsubscribeOn(
                rx.schedulers.Schedulers.io()
        ).observeOn(
                rx.android.schedulers.AndroidSchedulers.mainThread()
        ).subscribe(o);
    }
}
