package com.fe.calroro.api.handler;

/**
 * Reports a result, or failure, together with the type key of the request. ProgressCallback adds
 * start and in-progress notices.
 */
public interface ResultCallback<T> {

    void onSuccess(T type, Object object);

    void onFailure(T type, Object object);

    interface ProgressCallback<T> extends ResultCallback<T> {

        void onStart(T type);

        void onProcess(T type);
    }
}
