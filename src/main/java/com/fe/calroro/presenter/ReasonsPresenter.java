/*
 * Connects a view to a reasons loader: onEnd starts the load, and a non-null result is delivered
 * to the view through onData. The loader is created only when the view is also a Context.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.contract.SimpleCallbacks.BeginCallback;
import com.fe.calroro.contract.SimpleCallbacks.DataItemCallback;
import com.fe.calroro.contract.SimpleCallbacks.EndCallback;
import com.fe.calroro.loader.ReasonsFetcher;
import com.fe.calroro.loader.ResultCallback;
import com.fe.calroro.model.Reasons;

public class ReasonsPresenter implements EndCallback<Reasons> {

    private DataItemCallback<Reasons> view;
    private Context context;
    private BeginCallback<Reasons> reasonsLoader;

    public ReasonsPresenter(DataItemCallback<Reasons> view) {
        this.view = view;
        if (view instanceof Context) {
            context = (Context) view;
            reasonsLoader = new ReasonsFetcher(context, new ResultCallback<Reasons>() {

                @Override
                public void onSuccess(Reasons data) {
                    // Null data and errors produce no call to the view.
                    if (data != null) {
                        ReasonsPresenter.this.view.onData(data);
                    }
                }

                @Override
                public void onError(Throwable ex) {}
            });
        }
    }

    @Override
    public void onEnd() {
        // With a view that is not a Context the loader stays null, so onEnd does nothing.
        if (reasonsLoader != null) {
            reasonsLoader.onBegin();
        }
    }
}
