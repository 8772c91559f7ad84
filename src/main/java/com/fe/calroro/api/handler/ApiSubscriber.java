/*
 * Turns an RxJava subscriber into two hooks, onData and onApiError, for subclasses to override.
 * Each item the stream emits is treated as a GenericResponse and sorted by handleResponse. Status
 * "1" with a payload goes to onData. A null response, a missing payload, any other status, or a
 * stream error becomes an ApiException handed to onApiError.
 */
package com.fe.calroro.api.handler;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.GenericResponse;

import rx.Subscriber;

public abstract class ApiSubscriber<T> extends Subscriber {

    private static final String TAG = ApiSubscriber.class.getSimpleName();

    @Override
    public void onCompleted() {
    }

    /* APIs calls this function to pass payload */
    @Override
    public void onNext(Object responseObject) {
        // The cast expects a GenericResponse item. A null item still reaches handleResponse and is
        // reported with code "-1".
        handleResponse((GenericResponse) responseObject);
    }

    public void handleResponse(GenericResponse<T> response) {
        if (response == null) {
            App.logInfo(TAG, "Log : API_ERROR");
            // Code "-1" marks an absent response, which is what ResponseMapper.map returns when no
            // result shape matches.
            onApiError(new ApiException("-1", ""));
        }
        else if ("1".equals(response.getStatus())) {
            T payload = response.getPayload();
            if (payload == null) {
                App.logInfo(TAG, "Log : NO_DATA ");
                // Code "2" separates a successful status that carries no payload from a real
                // failure.
                onApiError(new ApiException("2", ""));
            }
            else {
                onData(payload);
            }
        }
        else {
            App.logInfo(TAG, "Log : Status is not success, status: " + response.getStatus());
            onApiError(new ApiException(response.getCode(), response.getMessage(), response.getErrorCode(), response.getPayload()));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Stream errors use code "0" with the throwable's message, and they are logged only after
        // the hook has run.
        onApiError(new ApiException("0", e.getMessage()));
        App.logError(TAG, "onError: " + e);
    }

    /* Handle Succeed API respond */
    protected void onData(T data) {}

    /* Handle other case*/
    protected void onApiError(ApiException exception) {}

    protected abstract int getRequestCode();
}
