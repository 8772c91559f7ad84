/*
 * Forwards checkout navigation events to the cloud service, with one fixed request code per event:
 * onBack 1085, onNext 1086 and onCancel 1106 with no payload, and onItemRemoved 1107 with the item
 * id boxed as a Long. The context is kept and handed to the service manager in init. Every reply
 * is relayed through one BaseCallback to notifyFinish or notifyFail.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;

public class MemberProvider2 extends AbstractListenerProvider
                            implements CheckoutListener {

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

    public MemberProvider2(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(context);
    }

    @Override
    public void onBack() {
        cloudService.launchRequest(1085, null, callback);
    }

    @Override
    public void onNext() {
        cloudService.launchRequest(1086, null, callback);
    }

    @Override
    public void onCancel() {
        cloudService.launchRequest(1106, null, callback);
    }

    @Override
    public void onItemRemoved(long itemId) {

        cloudService.launchRequest(1107, Long.valueOf(itemId), callback);
    }

}
