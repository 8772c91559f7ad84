/*
 * Subscriber for request code 1056 that decides success itself instead of using the base onNext.
 * It looks up the listener set for 1056 and calls onEventWith or onFailed, depending on the
 * payload code.
 */
package com.fe.calroro.provider;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.GenericResponsePayload;

import mk.app.service.pic.PictureProgressCallback;

class GenericPayloadSubscriber extends CloudServiceManager.ResultSubscriber {
    final CloudServiceManager serviceManager;

    GenericPayloadSubscriber(CloudServiceManager serviceManager) {
        serviceManager.super();
        this.serviceManager = serviceManager;
    }

    @Override
    public void onNext(Object result) {
        handleResult((GenericResponsePayload) result);
    }

    @Override
    protected int getRequestCode() {
        return 1056;
    }

    public void handleResult(GenericResponsePayload payload) {
        int requestCode = getRequestCode();
        PictureProgressCallback set = serviceManager.getListenerSet(requestCode);
        // The comparison is on strings, so a null code or "01" takes the failure branch. For
        // example, code "0" with message m calls onFailed(1056, 400, ApiException("400", m)).
        if ("1".equals(payload.getCode())) {
            set.onEventWith(requestCode, payload);
        } else {
            ApiException exception = new ApiException(String.valueOf(400), payload.getMessage());
            set.onFailed(requestCode, 400, exception);
        }
    }
}
