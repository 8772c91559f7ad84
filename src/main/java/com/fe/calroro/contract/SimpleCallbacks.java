/*
 * Groups three generic callbacks: one receives data, one signals a begin and one signals an end.
 */
package com.fe.calroro.contract;

public interface SimpleCallbacks {

    interface DataItemCallback<T> {
        void onData(T data);
    }

    interface BeginCallback<T> {
        void onBegin();
    }

    interface EndCallback<T> {
        void onEnd();
    }
}
