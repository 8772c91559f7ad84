/*
 * Groups two generic callbacks, one that receives a value and one that signals completion.
 */
package com.fe.calroro.contract;

public interface ResultCallbacks
{
    interface ValueCallback<T>
    {
        void onValue(T value);
    }

    interface CompletionCallback<T>
    {
        void onComplete();
    }
}
