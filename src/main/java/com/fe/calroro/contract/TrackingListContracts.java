/*
 * Defines a tracking-list result callback and a loader whose three paging-style requests each take
 * a product id string, plus cancel.
 */
package com.fe.calroro.contract;

public interface TrackingListContracts
{
    interface TrackingListCallback<T>
    {
        void onResult(T result);
    }

    interface TrackingListLoader<T>
    {
        void cancel();
        void load(String productIds);
        void loadNext(String productIds);
        void loadPrevious(String productIds);
    }
}
