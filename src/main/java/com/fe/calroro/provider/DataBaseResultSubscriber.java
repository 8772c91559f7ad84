/*
 * Typed subscriber for request code 1036 that delivers DataBaseResult values; it supplies only the
 * request code and otherwise relies on the ResultSubscriber handling.
 */
package com.fe.calroro.provider;

import com.fe.calroro.api.data.DataBaseResult;

class DataBaseResultSubscriber extends CloudServiceManager.ResultSubscriber<DataBaseResult> {
    final CloudServiceManager serviceManager;

    DataBaseResultSubscriber(CloudServiceManager manager) {
        manager.super();
        serviceManager = manager;
    }

    @Override
    protected int getRequestCode() {
        return 1036;
    }
}
