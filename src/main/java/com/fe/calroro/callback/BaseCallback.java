package com.fe.calroro.callback;

import com.fe.calroro.api.ApiException;

import mk.app.service.pic.PictureProgressCallback;

/**
 * Base callback whose onEvent reports a failure without a reason.
 */
public abstract class BaseCallback implements PictureProgressCallback<ApiException> {

    @Deprecated
    @Override
    public void onEvent(int event) {
        // Routes the deprecated single-argument event to onFailed with reason 0 and no exception.
        onFailed(event, 0, null);
    }

    /**
     * A result goes to onSuccess unless a subclass takes it here.
     */
    @Override
    public void onEventWith(int event, Object data) {
        onSuccess(event, data);
    }

    /**
     * Empty by default, so a result is dropped unless a subclass overrides this.
     */
    public void onSuccess(int event, Object data) {
    }

    /**
     * Empty by default, so a failure is dropped unless a subclass overrides this.
     */
    @Override
    public void onFailed(int event, int reason, ApiException with) {

    }

}
