/*
 * Forwards account lifecycle and index events to the shared CloudServiceManager as numeric request
 * codes. Each completion or failure is then relayed to the listeners kept by
 * AbstractListenerProvider. All requests share one BaseCallback, so the action or token the
 * service passes back is what tells listeners which request finished.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;

public class CloudAccountProvider extends AbstractListenerProvider implements BundleListener {

    private CloudServiceManager cloudService;

    /**
     * The manager is a single shared instance, and init is called on it with this context every
     * time a provider is built.
     */
    public CloudAccountProvider(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);
    }

    @Override
    public void onIndex(int index) {
        cloudService.launchRequest2(1042, index, callback);
    }

    @Override
    public void onStart() {
        cloudService.launchRequest2(1128, null, callback);
    }

    @Override
    public void onStop() {
        cloudService.launchRequest2(1129, null, callback);
    }

    /**
     * A supplied bundle is tagged with its own request code under "serviceCode" before it is sent,
     * so the receiver can tell which call produced it; a null bundle is sent unchanged.
     */
    @Override
    public void onStartWithArgs(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("serviceCode", 1125);
        }
        cloudService.launchRequest2(1125, bundle, callback);
    }

    @Override
    public void onStopWithArgs(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("serviceCode", 1126);
        }
        cloudService.launchRequest2(1126, bundle, callback);

    }


    /**
     * Field initializers run before the constructor body, so this callback is already set whenever
     * a request can be launched; the failure type argument is dropped and only the token and
     * exception reach listeners.
     */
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
