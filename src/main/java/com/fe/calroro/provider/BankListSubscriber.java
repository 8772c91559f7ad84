/*
 * Subscriber for request code 1021 that casts each result to a List of BankData and passes it to
 * the base ResultSubscriber onNext.
 */
package com.fe.calroro.provider;

import com.fe.calroro.model.BankData;

import java.util.List;

class BankListSubscriber extends CloudServiceManager.ResultSubscriber {
    final CloudServiceManager serviceManager;

    BankListSubscriber(CloudServiceManager serviceManager) {
        // ResultSubscriber is an inner class of CloudServiceManager, so the manager must be given
        // as the enclosing instance.
        serviceManager.super();
        this.serviceManager = serviceManager;
    }

    @Override
    public void onNext(Object result) {
        handleResult((List<BankData>) result);
    }

    @Override
    protected int getRequestCode() {
        return 1021;
    }

    public void handleResult(List<BankData> bankDataList) {
        super.onNext(bankDataList);
    }
}
