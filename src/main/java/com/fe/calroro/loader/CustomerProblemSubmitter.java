/*
 * Posts a customer problem report to the API when onProblem is called and reports the outcome
 * through a ResultCallback on the Android main thread. The response passes through
 * BaseResultMapper on the io scheduler. Success always arrives as a non-null value and failure as
 * onSuccess(null), so this class never calls the callback's onError.
 */
package com.fe.calroro.loader;

import android.content.Context;
import android.util.Log;

import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.api.BaseResultMapper;
import com.fe.calroro.contract.ProblemCallbacks.ProblemCallback;
import com.fe.calroro.model2.CustomerProblem;

public class CustomerProblemSubmitter implements ProblemCallback<Object> {

    private Context context;
    private Object result;
    private ResultCallback<Object> callback;
    private ApiService api;

    private String tag = CustomerProblemSubmitter.class.getSimpleName();

    public CustomerProblemSubmitter(Context context, ResultCallback<Object> callback) {
        // A null context makes the constructor return before setting callback and api, and
        // onProblem then does nothing.
        if (context == null) {
            return;
        }
        this.context = context;
        this.callback = callback;
        this.api = ApiFactory.getRetrofit(this.context).create(ApiService.class);
    }

    @Override
    public void onProblem(CustomerProblem problem) {
        if (context == null) {
            return;
        }

        rx.Subscriber o = new rx.Subscriber<Object>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                Log.e(tag, "error: " + e);
                // A failure is reported as a null result through onSuccess rather than through
                // onError.
                callback.onSuccess(null);
            }

            @Override
            public void onNext(Object response) {
                // A null response is replaced by a new Object so that null stays reserved for the
                // failure case.
                if (response == null) {
                    result = new Object();
                } else {
                    result = response;
                }

                deliver(result);
            }

            void deliver(Object value) {
                callback.onSuccess(value);
            }
        };

        api.postCustomerProblem(problem).map(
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
