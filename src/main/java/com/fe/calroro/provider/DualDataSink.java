/*
 * Forwards every PaymentProvider call to whichever provider is currently active. Only one
 * underlying provider is built, in initProviders, and it is active from construction onward.
 */
package com.fe.calroro.provider;

import android.content.Context;

public class DualDataSink implements PaymentProvider {

    private PaymentProvider activeProvider;

    private PaymentProvider localProvider;

    public DualDataSink(Context context) {
        initProviders(context);
    }

    public void switchProvider(int type) {
        // Only type 0 is recognized; any other value leaves the active provider as it was.
        switch (type) {
            case 0:
                this.activeProvider = localProvider;
                break;

            default:
                break;
        }
    }

    @Override
    public void onPaymentSelected(Object data) {
        activeProvider.onPaymentSelected(data);
    }

    @Override
    public void onStatusChanged(Object data) {
        activeProvider.onStatusChanged(data);
    }

    @Override
    public void onError(Object data) {
        activeProvider.onError(data);
    }

    @Override
    public void setListener(Object data) {
        activeProvider.setListener(data);
    }

    @Override
    public void removeListener(Object data) {
        activeProvider.removeListener(data);
    }

    private void initProviders(Context context) {
        // This must run before any forwarded call, because each override dereferences
        // activeProvider without a null check.
        localProvider = new LinePayHandler(context);

        // default to local provider
        activeProvider = localProvider;
    }
}
