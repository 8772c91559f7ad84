/*
 * Maps three index actions onto cloud requests for a resource id. onPrimary and onSecondary send
 * the boxed id with codes 1138 and 1139. onTertiary wraps the id in a one-item list and goes
 * through addFavorites, which sends code 1140. Replies and failures reach listeners through one
 * shared BaseCallback.
 */
package com.fe.calroro.provider;

import android.content.Context;

import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.api.ApiException;

import java.util.ArrayList;
import java.util.List;

public class FavoriteProvider extends AbstractListenerProvider
        implements IndexActionListener {

    private CloudServiceManager cloudService;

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

    public FavoriteProvider(Context context) {
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(context);
    }

    @Override
    public void onPrimary(int rsid) {
        cloudService.launchRequest(1138, Integer.valueOf(rsid), callback);
    }

    @Override
    public void onSecondary(int rsid) {
        cloudService.launchRequest(1139, Integer.valueOf(rsid), callback);
    }

    @Override
    public void onTertiary(int rsid) {
        // A single id is sent as a list, so onTertiary and callers of addFavorites with many ids
        // produce the same request shape.
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(rsid);

        addFavorites(ids);
    }

    public void addFavorites(List<Integer> ids) {
        cloudService.launchRequest(1140, ids, callback);
    }
}
