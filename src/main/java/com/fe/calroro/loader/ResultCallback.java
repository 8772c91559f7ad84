/*
 * Receives the outcome of an asynchronous request: either a result of type T or the Throwable that
 * ended it.
 */
package com.fe.calroro.loader;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(Throwable e);
}
