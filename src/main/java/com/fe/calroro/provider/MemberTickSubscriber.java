/*
 * Subscriber for request code 1039 with MemberTick results. Success uses the base handling. Errors
 * become a 400 ApiException carrying the throwable's message, which is sent to onFailed on the
 * listener set registered for 1039.
 */
package com.fe.calroro.provider;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.MemberTick;

import mk.app.service.pic.PictureProgressCallback;

class MemberTickSubscriber extends CloudServiceManager.ResultSubscriber<MemberTick> {
    final CloudServiceManager serviceManager;

    MemberTickSubscriber(CloudServiceManager manager) {
        manager.super();
        serviceManager = manager;
    }

    @Override
    protected int getRequestCode() {
        return 1039;
    }

    @Override
    public void onError(Throwable e) {
        int requestCode = getRequestCode();
        PictureProgressCallback set = serviceManager.getListenerSet(requestCode);
        ApiException exception = new ApiException(400, e.getMessage());
        set.onFailed(requestCode, 400, exception);
    }

}
