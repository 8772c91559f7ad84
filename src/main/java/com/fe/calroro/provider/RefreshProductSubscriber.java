/*
 * Subscriber for request code 1005 that casts each result to RefreshProduct, logs its cart type
 * and mid, and then forwards it to the base onNext.
 */
package com.fe.calroro.provider;

import com.fe.calroro.App;
import com.fe.calroro.model2.RefreshProduct;

class RefreshProductSubscriber extends CloudServiceManager.ResultSubscriber {
    final CloudServiceManager serviceManager;

    RefreshProductSubscriber(CloudServiceManager serviceManager) {
        serviceManager.super();
        this.serviceManager = serviceManager;
    }

    @Override
    public void onNext(Object result) {
        handleResult((RefreshProduct) result);
    }

    @Override
    protected int getRequestCode() {
        return 1005;
    }

    public void handleResult(RefreshProduct response) {
        // Logging runs before forwarding, so the line is written even if a listener fails.
        App.logInfo(CloudServiceManager.TAG, "ProductCartType:"+response.getCartType()+", mid:"+response.getMid());
        super.onNext(response);
    }
}
