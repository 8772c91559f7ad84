/*
 * Groups three generic callbacks: one receives a typed result, one receives a CustomerProblem, and
 * one reports either success or a Throwable.
 */
package com.fe.calroro.contract;

import com.fe.calroro.model2.CustomerProblem;

public interface ProblemCallbacks {

    interface TypedCallback<T> {
        void onResult(T result);
    }

    interface ProblemCallback<T> {
        void onProblem(CustomerProblem problem);
    }

    interface FailureCallback<T> {
        void onSuccess(T result);
        void onError(Throwable error);
    }
}
