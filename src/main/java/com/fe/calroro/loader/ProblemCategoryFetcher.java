/*
 * Requests problem categories from the API when onStart is called and keeps the received list,
 * which getResult and getCategories then return. The request and BaseResultMapper run on the io
 * scheduler, and the callback receives the list or the error on the Android main thread.
 */
package com.fe.calroro.loader;

import android.content.Context;
import android.util.Log;

import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.api.BaseResultMapper;
import com.fe.calroro.contract.LoadCallbacks.LoadStateCallback;
import com.fe.calroro.model.ProblemCategory;

import java.util.List;

public class ProblemCategoryFetcher implements LoadStateCallback {

    private List<ProblemCategory> categories;
    private ResultCallback<List<ProblemCategory>> callback;
    private ApiService api;

    private Context context;
    private String tag = ProblemCategoryFetcher.class.getSimpleName();
    public ProblemCategoryFetcher(Context context, ResultCallback<List<ProblemCategory>> callback) {
        this.context = context;
        this.callback = callback;
        this.api = ApiFactory.getRetrofit(this.context).create(ApiService.class);
    }

    @Override
    public void onStart() {
        // Without a context no request is made and the callback is never invoked.
        if(context == null) {return;}

        rx.Subscriber o = new rx.Subscriber<List<ProblemCategory>>() {
            @Override
            public void onCompleted() {}
            @Override
            public void onError(Throwable e) {
                Log.e(tag, "error: " + e.getMessage());
                callback.onError(e);
            }
            @Override
            public void onNext(List<ProblemCategory> problemCategories) {
                deliver(problemCategories);
            }
            void deliver(List<ProblemCategory> problemCategories) {
                // Stored before the callback runs, so a getResult call made from inside onSuccess
                // already sees the new list.
                ProblemCategoryFetcher.this.categories = problemCategories;
                ProblemCategoryFetcher.this.callback.onSuccess(ProblemCategoryFetcher.this.categories);
            }
        };

        api.getProblemCategories().map(
                new BaseResultMapper()
        ).subscribeOn(
                rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()
        ).subscribe(o);
    }

    @Override
    public Object getResult() {
        return getCategories();
    }

    public List<ProblemCategory> getCategories() {
        return categories;
    }
}
