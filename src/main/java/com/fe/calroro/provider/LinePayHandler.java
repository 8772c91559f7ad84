/*
 * Connects payment events to an external payment app and to the cloud service. A selected payment
 * stores its pay info. A status change opens the payment URL in the app, or opens the app's store
 * page when the app is missing. An error is sent to the server as request 1056. Results of that
 * request pass to the single registered ProviderListener, and they are dropped when no listener is
 * set.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.ThirdPartyPayInfo;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.util.BrowserUtils;

public class LinePayHandler implements PaymentProvider {

    private static final String TAG = LinePayHandler.class.getSimpleName();

    private Context context;
    private ProviderListener listener;
    private CloudServiceManager cloudService;
    private ThirdPartyPayInfo payInfo;

    /**
     * The untyped interface methods cast and delegate to the typed overloads, so anything that is
     * not a ProviderListener throws ClassCastException.
     */
    @Override
    public void setListener(Object observer) {
        setListener((ProviderListener) observer);
    }

    @Override
    public void removeListener(Object observer) {
        removeListener((ProviderListener) observer);
    }

    @Override
    public void onPaymentSelected(Object object) {
        setPayInfo((ThirdPartyPayInfo)object);
    }

    /**
     * When the app is installed, only a String argument is used as the URL; other objects are
     * ignored.
     */
    @Override
    public void onStatusChanged(Object object) {
        if (isLinePayInstalled()) {
            App.logInfo(TAG, "launch() >> Open LINE Pay");
            if (object instanceof String) {
                launchLinePay((String) object);
            }
        } else {
            App.logInfo(TAG, "launch() >> Open GooglePlay");
            launchGooglePlay();
        }
    }

    /**
     * Forwards the error object unchanged as the payload of request 1056; the reply comes back
     * through callback.
     */
    @Override
    public void onError(Object object) {
        cloudService.launchRequest(1056, object, callback);
    }

    public LinePayHandler(Context context) {
        this.context = context;
        this.cloudService = CloudServiceManager.getInstance();
    }

    public boolean isLinePayInstalled() {
        return BrowserUtils.isLineInstalled(this.context);
    }

    public void setPayInfo(ThirdPartyPayInfo info) {
        this.payInfo = info;
    }

    private void launchLinePay(String paymentUrl) {
        App.logInfo(TAG, "launchLINEPay: " + paymentUrl);
        Uri uri = Uri.parse(paymentUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.context.startActivity(intent);
    }

    private void launchGooglePlay() {
        App.logInfo(TAG, "launchGooglePlay: market://details?id=jp.naver.line.android");
        Uri uri = Uri.parse("market://details?id=jp.naver.line.android");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.context.startActivity(intent);
    }

    public void setListener(ProviderListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener whatever argument is passed.
     */
    public void removeListener(ProviderListener listener) {
        this.listener = null;
    }

    private void notifyFinish(int serviceCode, Object result) {
        // A result arriving after removeListener is dropped.
        if (this.listener != null) {
            this.listener.onFinish(serviceCode, result);
        }
    }

    private void notifyFail(int serviceCode, ApiException e) {
        if (this.listener != null) {
            this.listener.onFail(serviceCode, e);
        }
    }

    /**
     * Failures run BaseCallback's own handling first, then are logged and forwarded to the
     * listener.
     */
    private final BaseCallback callback = new BaseCallback() {
        @Override
        public void onEventWith(int serviceCode, Object data) {
            App.logInfo(TAG, "onDataIncoming >> requestCode: " + serviceCode + ", data: " + data);
            notifyFinish(serviceCode, data);
        }

        @Override
        public void onFailed(int serviceCode, int requestCode, ApiException error) {
            super.onFailed(serviceCode, requestCode, error);
            App.logInfo(TAG, "onError >> serviceCode: " + serviceCode + ", errorCode: " + requestCode + ", Exception: " + error);
            notifyFail(serviceCode, error);
        }
    };
}
