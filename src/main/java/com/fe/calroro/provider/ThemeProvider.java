/*
 * Fetches theme information with request 1124 through CloudServiceManager, keeps the last
 * ThemeInfo received, and passes every outcome to the listeners managed by
 * AbstractListenerProvider.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.ThemeInfo;

public class ThemeProvider extends AbstractListenerProvider {

    private CloudServiceManager cloudService;

    private ThemeInfo theme;

    public ThemeProvider(Context context) {
        this.cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);
    }

    /**
     * 1124
     */
    public void getSession() {
        // The listener field is declared below, but field initializers run before the constructor
        // body, so it is already non-null here.
        cloudService.launchRequest(1124, null, listener);
    }

    private final BaseCallback listener = new BaseCallback() {

        @Override
        public void onEventWith(int responseServiceCode, Object object) {
            if (1124 == responseServiceCode) {
                if (object instanceof ThemeInfo) {
                    theme = (ThemeInfo) object;
                }
            }
            // Listeners are notified for any response code and payload type; theme changes only
            // when a ThemeInfo answers 1124.
            notifyFinish(responseServiceCode, object);
        }

        @Override
        public void onFailed(int requestCode, int responseCode, ApiException exception) {
            notifyFail(requestCode, exception);
        }
    };
}
