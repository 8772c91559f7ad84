/*
 * Subscriber for request code 1041, the code VenRassTrackingProvider uses to send its tracking
 * requests; it carries no result value.
 */
package com.fe.calroro.provider;

class VoidSubscriber extends CloudServiceManager.ResultSubscriber<Void> {
    final CloudServiceManager serviceManager;

    VoidSubscriber(CloudServiceManager manager) {
        manager.super();
        serviceManager = manager;
    }

    @Override
    protected int getRequestCode() {
        return 1041;
    }
}
