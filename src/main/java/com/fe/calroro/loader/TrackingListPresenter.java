/*
 * Runs tracking-list requests through a GetTrackingListTask and reports each returned product list
 * to a ResultCallback. Each interface call first builds a new task with createTask and then issues
 * one request with its string argument: cancel loads the list, load posts, loadNext deletes and
 * loadPrevious checks. The task's success and failure callbacks both route through one deliver
 * method, which keeps the last non-null list in cachedProducts.
 */
package com.fe.calroro.loader;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.api.GetTrackingListTask;
import com.fe.calroro.contract.TrackingListContracts;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Products;

public class TrackingListPresenter implements TrackingListContracts.TrackingListLoader<ApiList<Products>>
{
    private Context context;
    private GetTrackingListTask trackingTask;
    private ApiList<Products> cachedProducts;
    private ResultCallback<ApiList<Products>> listener;

    /**
     * Context and listener are stored only when the context is non-null, so with a null context no
     * result ever reaches a listener.
     */
    public TrackingListPresenter(Context context, ResultCallback<ApiList<Products>> listener)
    {
        if (context != null)
        {
            this.context = context;
            this.listener = listener;
        }
    }

    @Override
    public void cancel()
    {
        createTask();
        this.trackingTask.loadTrackingList();
    }

    @Override
    public void load(String pInfo)
    {
        createTask();
        this.trackingTask.postTrackingProduct(pInfo);
    }

    @Override
    public void loadNext(String ids)
    {
        createTask();
        trackingTask.deleteTrackingProduct(ids);
    }

    @Override
    public void loadPrevious(String lastProductId)
    {
        createTask();
        this.trackingTask.checkTrackingProduct(lastProductId);
    }

    /**
     * Replaces trackingTask on every call; a request from an earlier task can still finish and
     * deliver through the same listener.
     */
    private void createTask()
    {
        trackingTask = new GetTrackingListTask(this.context) {

            @Override
            public void onFinish(BaseModel result, Exception exception)
            {
                // A finished request is cast to a product list; a null result takes the onError
                // branch in deliver.
                deliver((ApiList<Products>) result, exception);
            }

            @Override
            protected void onFailed(BaseModel result, Exception exception)
            {
                // A failed request passes no list, so deliver always reports it through onError.
                deliver(null, exception);
            }

            public void deliver(ApiList<Products> productList, Exception exception)
            {
                try
                {
                    // Only non-null lists update the cache and reach onSuccess; a failed task
                    // reaches onError with its exception, which may be null.
                    if (productList != null)
                    {
                        cachedProducts = productList;

                        if (listener != null)
                        {
                            listener.onSuccess(productList);
                        }
                    }
                    else if (listener != null)
                    {
                        listener.onError(exception);
                    }
                }
                catch (Exception e)
                {
                    // Exceptions thrown by the listener are recorded here instead of propagating
                    // into the task.
                    App.recordException(e);
                }
            }
        };
    }
}
