/*
 * Wraps a TrackingListPresenter that loads pages of Products and passes each non-null result to
 * the callback given at construction; errors are dropped. The loader exists only when that
 * callback is itself a Context, or after setContext has been called. cancel, loadMore and refresh
 * do nothing until then. Those three also catch any exception and hand it to App.recordException
 * instead of letting it reach the caller.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.contract.TrackingListContracts.TrackingListCallback;
import com.fe.calroro.contract.TrackingListContracts.TrackingListLoader;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.loader.TrackingListPresenter;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Products;

public class ProductLoader {

    private static String tag;
    private TrackingListLoader<ApiList<Products>> loader;
    private TrackingListCallback<ApiList<Products>> callback;
    private Context context;

    private ResultCallback listener = new ResultCallback<ApiList<Products>>() {
        @Override
        public void onSuccess(ApiList<Products> list) {
            if (callback != null && list != null) {
                callback.onResult(list);
            }
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    public ProductLoader(TrackingListCallback<ApiList<Products>> callback) {
        tag = getClass().getSimpleName();
        this.callback = callback;
        if (callback instanceof Context) {
            context = (Context) callback;
            loader = new TrackingListPresenter(context, listener);
        }
    }

    public void setContext(Context context) {
        this.context = context;
        // Each call builds a new loader with the given context and replaces the previous one; the
        // old loader is not cancelled here.
        loader = new TrackingListPresenter(context, listener);
    }

    /**
     * Cancels the current loader request.
     */
    public void cancel() {
        try {
            if (context != null && loader != null) {
                loader.cancel();
            }
        } catch (Exception e) {
            App.recordException(e);
        }

    }

    public void search(String keyword) {
        loader.load(keyword);
    }

    /**
     * Paging runs forward from lastCursor through loadNext, while refresh runs backward from
     * firstCursor through loadPrevious.
     */
    public void loadMore(String lastCursor) {
        try {
            if (context != null && loader != null) {
                loader.loadNext(lastCursor);
            }
        } catch (Exception e) {
            App.recordException(e);
        }

    }

    public void refresh(String firstCursor) {
        try {
            if (context != null && loader != null) {
                loader.loadPrevious(firstCursor);
            }
        } catch (Exception e) {
            App.recordException(e);
        }
    }

}
