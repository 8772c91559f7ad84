/*
 * Sends two status events to the cloud service and relays the outcome to listeners. onDone uses
 * code 1047 with no payload, and onMessage uses code 1048 with the message string as payload.
 * Replies go to notifyFinish and failures to notifyFail through one shared callback.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;

public class PromotionProvider extends AbstractListenerProvider implements StatusListener {
    private CloudServiceManager cloudService;
    private Context context;

    private final BaseCallback callback = new BaseCallback() {

        @Override
        public void onFailed(int done, int errorCode, ApiException apiException) {
            notifyFail(done, apiException);
        }

        @Override
        public void onEventWith(int serviceCode, Object data) {
            notifyFinish(serviceCode, data);
        }
    };

    public PromotionProvider(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(context);
    }

    @Override
    public void onDone() {
        cloudService.launchRequest(1047, null, callback);
    }

    @Override
    public void onMessage(String message) {
        cloudService.launchRequest(1048, message, callback);
    }

}
