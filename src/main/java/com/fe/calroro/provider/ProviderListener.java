package com.fe.calroro.provider;

/**
 * Result listener with a success and a failure callback, each taking an untyped payload.
 */
public interface ProviderListener  extends ResultListener{
    void onSuccess(Object output);
    void onFailure(Object error);
}
