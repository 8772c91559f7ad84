/*
 * Sends account and profile requests to the CloudServiceManager singleton under fixed request
 * codes: 1108 for an account, 1109 and 1110 for the two bundle requests. Each success or failure
 * is passed on to this provider's listeners through notifyFinish and notifyFail. The Object-typed
 * VerificationCallback entry points cast their argument and hand it to the typed methods.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.Member;

public class AccountDataProvider extends AbstractListenerProvider implements VerificationCallback {

    private Context context;
    private CloudServiceManager cloudService;

    /**
     * One listener serves all three requests. The request code comes back unchanged so results can
     * be told apart, and the errorType argument is dropped.
     */
    private final BaseCallback accountListener = new BaseCallback() {
        @Override
        public void onEventWith(int method, Object object) {
            notifyFinish(method, object);
        }

        @Override
        public void onFailed(int method, int errorType, ApiException exception) {
            notifyFail(method, exception);
        }
    };

    @Override
    public void requestProfileBundle(Object o) {
        requestProfileBundle((Bundle)o);
    }

    @Override
    public void requestAccountBundle(Object o) {
        requestAccountBundle((Bundle)o);
    }

    @Override
    public void submitAccount(Object o) {
        requestAccount((Member.Account)o);
    }

    public AccountDataProvider(Context context) {
        this.context = context;
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(this.context);
    }

    public void requestAccount(Member.Account account) {
        cloudService.launchRequest(1108, account, accountListener);
    }

    public void requestProfileBundle(Bundle bundle) {
        cloudService.launchRequest(1110, bundle, accountListener);
    }

    public void requestAccountBundle(Bundle account) {
        cloudService.launchRequest(1109, account, accountListener);
    }

}
