package com.fe.calroro.contract;

/**
 * Callback shapes for success or failure, and for the start and end of an action.
 */
public interface ActionCallbacks {

    /**
     * Exactly one of onMemberLoaded or onError is expected per action.
     */
    interface ResultErrorCallback<T> {
        void onMemberLoaded(T result);
        void onError(Throwable throwable);
    }

    interface StartCallback<T> {
        void onStart();
    }

    interface FinishCallback<T> {
        void onFinish();
    }
}
