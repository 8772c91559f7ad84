/*
 * Sends a count to the shared CloudServiceManager as a single request and reports the outcome to
 * registered listeners through notifyFinish or notifyFail. The failure type argument is dropped,
 * so only the token and exception reach listeners.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;

public class CloudRequestProvider extends AbstractListenerProvider implements CountListener {

    private CloudServiceManager cloudService;

    public CloudRequestProvider(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);
    }


    @Override
    public void onCount(int count) {
        // The count is the request payload and is passed boxed as an Integer.
        cloudService.launchRequest2(1134, count, callback);
    }

    private final BaseCallback callback = new BaseCallback() {
        @Override
        public void onEventWith(int action, Object element) {
            notifyFinish(action, element);
        }

        @Override
        public void onFailed(int token, int type, ApiException ex) {
            notifyFail(token, ex);
        }
    };

}
