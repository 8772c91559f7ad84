/*
 * Runs one of a fixed set of cloud operations, chosen by the integer payload, through
 * CloudServiceManager.launchRequest2. It passes the request extra and wraps the base class's
 * resultCallback in a ForwardingCallback. The shared CloudServiceManager instance is fetched and
 * initialised with the context in the constructor, and the reference is dropped once the caller
 * has received success or failure.
 */
package com.fe.calroro.api.task;

import android.content.Context;

import com.fe.calroro.api.handler.ResultCallback;
import com.fe.calroro.callback.ForwardingCallback;
import com.fe.calroro.provider.CloudServiceManager;

public class CloudOperationTask extends BaseAsyncTask<Integer> {

    private CloudServiceManager cloudService;

    public CloudOperationTask(Context context, TaskRequest<Integer> request,
            ResultCallback callback) {
        super(request, callback);
        initCloudService(context);
    }

    @Override
    void executeRequest() {
        // Unboxing the Integer payload needs a non-null value.
        int payload = getPayload();
        // Codes 1013, 1001, 1015 and 1017 each launch the request of the same number. Any other
        // value launches nothing, so resultCallback never fires and the caller gets no result.
        switch (payload) {
            case 1013:
                cloudService.launchRequest2(1013, getRequestExtra(),
                        new ForwardingCallback(resultCallback));
                break;
            case 1001:
                cloudService.launchRequest2(1001, getRequestExtra(),
                        new ForwardingCallback(resultCallback));
                break;
            case 1015:
                cloudService.launchRequest2(1015, getRequestExtra(),
                        new ForwardingCallback(resultCallback));
                break;
            case 1017:
                cloudService.launchRequest2(1017, getRequestExtra(),
                        new ForwardingCallback(resultCallback));
                break;
        }
    }

    @Override
    protected void dispatchSuccess() {
        super.dispatchSuccess();
        // The reference is released after super, so the caller's callback runs while the service
        // is still held.
        releaseCloudService();
    }

    @Override
    protected void dispatchFailure() {
        super.dispatchFailure();
        releaseCloudService();
    }

    private void initCloudService(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);
    }

    private void releaseCloudService() {
        this.cloudService = null;
    }
}
