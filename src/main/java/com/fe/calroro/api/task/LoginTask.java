/*
 * Runs login requests keyed by a string payload through the shared CloudServiceManager, which is
 * fetched and initialised with the context in the constructor.
 */
package com.fe.calroro.api.task;

import android.content.Context;

import com.fe.calroro.api.handler.ResultCallback;
import com.fe.calroro.callback.ForwardingCallback;
import com.fe.calroro.provider.CloudServiceManager;

public class LoginTask extends BaseAsyncTask<String> {

    private CloudServiceManager cloudService;

    public LoginTask(Context context, TaskRequest<String> request, ResultCallback callback) {
        super(request, callback);
        initCloudService(context);
    }

    @Override
    void executeRequest() {
        String payload = getPayload();
        // Only "ANONYMOUS_LOGIN" is handled; it launches request 1016 with no extra. Any other
        // string launches nothing, so no result is dispatched, and a null payload throws in the
        // string switch.
        switch (payload) {
            case "ANONYMOUS_LOGIN":
                cloudService.launchRequest2(1016, null,
                        new ForwardingCallback(resultCallback));
                break;
        }
    }

    private void initCloudService(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);
    }
}
