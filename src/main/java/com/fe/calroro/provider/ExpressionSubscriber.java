/*
 * Subscriber for request code 1011, the invoice vehicle check that CloudVerificationProvider
 * launches. It casts each result to GenericResponsePayload, forwards it to the base onNext, and
 * then logs the payload's expression.
 */
package com.fe.calroro.provider;

import com.fe.calroro.App;
import com.fe.calroro.api.data.GenericResponsePayload;

class ExpressionSubscriber extends CloudServiceManager.ResultSubscriber {
    final CloudServiceManager serviceManager;

    ExpressionSubscriber(CloudServiceManager serviceManager) {
        serviceManager.super();
        this.serviceManager = serviceManager;
    }

    @Override
    public void onNext(Object result) {
        handleResult((GenericResponsePayload) result);
    }

    @Override
    protected int getRequestCode() {
        return 1011;
    }

    public void handleResult(GenericResponsePayload response) {
        // Forwarding comes before logging, so listeners receive the payload before its expression
        // is read.
        super.onNext(response);
        App.logInfo(CloudServiceManager.TAG, response.getExpression());
    }
}
