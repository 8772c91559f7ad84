/*
 * Requests a third-party authorization URL from the shared CloudServiceManager under request code
 * 1135 and hands the URL string to listeners, or reports the failure under the same code. Unlike
 * the other providers, it does not call init on the manager itself.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.FetnetUrlResponse;

public class ThirdPartyLoginHelper extends AbstractListenerProvider {

    private final static String tag = ThirdPartyLoginHelper.class.getSimpleName();

    private CloudServiceManager cloudService;
    private Context context;

    public ThirdPartyLoginHelper(Context context) {
        this.context = context;
        cloudService = CloudServiceManager.getInstance();
    }

    public void getSession() {
        cloudService.launchRequest2(1135, null, authCallback);
    }

    private final BaseCallback authCallback = new BaseCallback() {
        @Override
        public void onEventWith(int action, Object element) {

            // Only action 1135 is relayed, with its element cast to FetnetUrlResponse; any other
            // action is ignored.
            switch (action) {
                case 1135:
                    FetnetUrlResponse response = (FetnetUrlResponse) element;
                    App.logInfo(tag, "fetUrl:" + response.getAuthUrl());
                    notifyFinish(1135, response.getAuthUrl());
                    break;
            }
        }

        @Override
        public void onFailed(int token, int type, ApiException ex) {
            // The base handling runs first; listeners then get the failure under 1135 whatever
            // token the service returned.
            super.onFailed(token, type, ex);
            notifyFail(1135, ex);
        }
    };


}
