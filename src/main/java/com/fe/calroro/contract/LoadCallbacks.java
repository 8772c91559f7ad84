/*
 * Groups three generic callback interfaces: two pair an onStart signal with a getter, and one
 * receives a result.
 */
package com.fe.calroro.contract;

public interface LoadCallbacks {

    interface ItemLoadCallback<T> {
        void onStart();
        T getItem();
    }

    interface LoadStateCallback<T> {
        void onStart();
        T getResult();
    }

    interface LoadResultCallback<T> {
        void onResult(T result);
    }
}
