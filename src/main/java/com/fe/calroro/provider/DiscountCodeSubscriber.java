/*
 * Subscriber for request code 1025, the discount code check that CloudVerificationProvider
 * launches. It casts each result to DiscountCodeResponse and forwards it to the base onNext.
 */
package com.fe.calroro.provider;

import com.fe.calroro.model2.DiscountCodeResponse;

class DiscountCodeSubscriber extends CloudServiceManager.ResultSubscriber {
    final CloudServiceManager serviceManager;

    DiscountCodeSubscriber(CloudServiceManager serviceManager) {
        serviceManager.super();
        this.serviceManager = serviceManager;
    }

    @Override
    public void onNext(Object result) {
        // A result of any other type throws ClassCastException here.
        handleResult((DiscountCodeResponse) result);
    }

    @Override
    protected int getRequestCode() {
        return 1025;
    }

    public void handleResult(DiscountCodeResponse response) {
        super.onNext(response);
    }
}
