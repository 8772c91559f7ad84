/*
 * Passes every event on to a ResultCallback: onEventWith becomes onSuccess, while onEvent and
 * onFailed become onFailure, with onEvent passing a null exception.
 */
package com.fe.calroro.callback;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.handler.ResultCallback;

public class ForwardingCallback extends BaseCallback {
    
    private ResultCallback delegate;

    public ForwardingCallback(ResultCallback callback) {
        delegate = callback;
    }

    @Override
    public void onEventWith(int event, Object with) {
        delegate.onSuccess(event, with);
    }

    @Override
    public void onEvent(int event) {
        delegate.onFailure(event, null);
    }

    @Override
    public void onFailed(int event, int reason, ApiException with) {
        delegate.onFailure(event, with);
    }
}
