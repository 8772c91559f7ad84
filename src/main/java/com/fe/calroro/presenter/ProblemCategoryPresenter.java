/*
 * Loads problem categories through a ProblemCategoryFetcher and hands each non-null result to the
 * callback passed in. The fetcher is built only when that callback is also a Context, which then
 * serves as the loader's context. Otherwise loader stays null, onStart does nothing and
 * getCategories returns null.
 */
package com.fe.calroro.presenter;

import android.content.Context;

import com.fe.calroro.contract.LoadCallbacks.ItemLoadCallback;
import com.fe.calroro.contract.LoadCallbacks.LoadStateCallback;
import com.fe.calroro.contract.LoadCallbacks.LoadResultCallback;
import com.fe.calroro.loader.ProblemCategoryFetcher;
import com.fe.calroro.model.ProblemCategory;

import java.util.List;

public class ProblemCategoryPresenter implements ItemLoadCallback {

    private static final String TAG = ProblemCategoryPresenter.class.getSimpleName();

    private Context context;
    private LoadResultCallback<List<ProblemCategory>> provider;
    private LoadStateCallback<List<ProblemCategory>> loader;

    public ProblemCategoryPresenter(LoadResultCallback<List<ProblemCategory>> provider) {
        this.provider = provider;
        if (provider instanceof Context) {
            this.context = (Context) this.provider;
            this.loader = new ProblemCategoryFetcher(context, new com.fe.calroro.loader.ResultCallback<List<ProblemCategory>>() {
                @Override
                public void onSuccess(List<ProblemCategory> problemCategories) {
                    // A null result is dropped and errors are ignored, so the callback hears only
                    // about successful loads.
                    if (null != problemCategories) {
                        ProblemCategoryPresenter.this.provider.onResult(problemCategories);
                    }
                }

                @Override
                public void onError(Throwable error) {

                }
            });
        }
    }

    @Override
    public void onStart() {
        if (null != loader) {
            loader.onStart();
        }
    }

    @Override
    public Object getItem() {
        return getCategories();
    }

    public List<ProblemCategory> getCategories() {
        // Reads the loader's current result on every call instead of keeping a copy here.
        return null != loader ? loader.getResult() : null;
    }
}
