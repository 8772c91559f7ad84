/*
 * Requests member details from the API when onStart is called, maps the response through
 * BaseResultMapper on the io scheduler and hands it to the callback on the Android main thread. A
 * success is stored in the member field before onSuccess runs, and errors go to onError.
 */
package com.fe.calroro.loader;

import android.content.Context;

import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.api.BaseResultMapper;
import com.fe.calroro.contract.ActionCallbacks.StartCallback;
import com.fe.calroro.model.Member;

public class MemberFetcher implements StartCallback<Member> {

    private Context context;
    private Member member;
    private ResultCallback<Member> callback;
    private ApiService api;

    private String tag = MemberFetcher.class.getSimpleName();
    public MemberFetcher(Context context, ResultCallback<Member> callback) {
        this.context = context;
        this.callback = callback;
        this.api = ApiFactory.getRetrofit(this.context).create(ApiService.class);
    }

    @Override
    public void onStart() {
        // Without a context no request is made and the callback is never called.
        if(context == null) {
            return;
        }

        rx.Subscriber o = new rx.Subscriber<Member>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
            @Override
            public void onNext(Member o) {
                deliver(o);
            }
            void deliver(Member o) {
                // The latest member is kept on this object before the callback receives it.
                MemberFetcher.this.member = o;
                MemberFetcher.this.callback.onSuccess(MemberFetcher.this.member);
            }
        };

        api.getMemberDetail().map(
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
