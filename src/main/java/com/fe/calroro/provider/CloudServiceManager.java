package com.fe.calroro.provider;

import android.content.Context;
import android.os.Looper;

import com.ec.essential.provider.ServiceListenerManager;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.model2.DiscountCodeParams;
import com.google.gson.Gson;

import mk.app.service.pic.PictureLoader;
import mk.app.service.pic.PictureProgressCallback;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The request-code dispatcher of the older providers and tasks. A launch registers the callback
 * under its request code, counts one pending load and starts the request that the code names; the
 * answer reaches every callback registered under that code, onEventWith with the result or
 * onFailed with a status and an ApiException. A code this dispatcher does not serve is answered
 * at once with onFailed, status 404.
 */
public class CloudServiceManager extends ServiceListenerManager {

    public static final String TAG = CloudServiceManager.class.getSimpleName();

    private static final int MAX_LISTENERS = 5;

    private static CloudServiceManager instance;

    private final Gson gson = new Gson();
    private ApiService apiService;

    public static synchronized CloudServiceManager getInstance() {
        if (instance == null) {
            instance = new CloudServiceManager();
        }
        return instance;
    }

    public static PictureLoader getCloudService() {
        return getInstance();
    }

    @Override
    protected int getMaxListeners() {
        return MAX_LISTENERS;
    }

    public void setContext(Context context) {
        init(context);
    }

    public void attach(Context context) {
        init(context);
    }

    public void launchRequest(int requestCode, Object data, PictureProgressCallback callback) {
        registerListener(requestCode, callback);
        load(requestCode, data, callback);
        dispatch(requestCode, data);
    }

    public void launchRequest2(int requestCode, Object data, PictureProgressCallback callback) {
        launchRequest(requestCode, data, callback);
    }

    public void request(int requestCode, Object data, PictureProgressCallback callback) {
        launchRequest(requestCode, data, callback);
    }

    public void callApi(int requestCode, Object data, PictureProgressCallback callback) {
        launchRequest(requestCode, data, callback);
    }

    public void requestWithToken(int requestCode, Object data, PictureProgressCallback callback) {
        launchRequest(requestCode, data, callback);
    }

    public void requestWithExtras(int requestCode, Object data, PictureProgressCallback callback) {
        launchRequest(requestCode, data, callback);
    }

    /**
     * The callbacks registered under the request code, or null when none is pending.
     */
    public PictureProgressCallback getListenerSet(int requestCode) {
        return getListeners(requestCode);
    }

    public String toJsonParam(Object param) {
        return gson.toJson(param);
    }

    /**
     * Runs on the thread that LooperRunnable prepares. The remote deep-link dispatch is not among
     * the requests served here, so its code, 1180, is answered as unsupported and the thread's
     * looper is quit so the thread can end.
     */
    public void dispatchDeepLink(String url) {
        fail(1180, 404, "Unsupported request code 1180");
        Looper looper = Looper.myLooper();
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }

    private ApiService getApiService() {
        if (apiService == null) {
            Context ctx = context != null ? context : App.appContext;
            apiService = ApiFactory.getRetrofit(ctx).create(ApiService.class);
        }
        return apiService;
    }

    /**
     * The request each code names. Every started request ends in exactly one answer to the code's
     * callbacks.
     */
    protected void dispatch(int requestCode, Object data) {
        switch (requestCode) {
            case 1011:
                subscribe(getApiService().checkEInvoiceVehicle((String) data), new ExpressionSubscriber(this));
                break;
            case 1025:
                subscribe(getApiService().checkDiscountCode(toDiscountCodeParams(data)), new DiscountCodeSubscriber(this));
                break;
            case 1036:
                subscribe(getApiService().updateRemindBindHappyGoConfirm(), new DataBaseResultSubscriber(this));
                break;
            case 1056:
                subscribe(getApiService().confirmLinePay(data instanceof android.os.Bundle
                        ? bundleToMap((android.os.Bundle) data) : (java.util.Map<String, Object>) data), new GenericPayloadSubscriber(this));
                break;
            case 1040:
                subscribe(getApiService().getLatestAppVersion("android", (Integer) data)
                        .map(result -> result.getData() == null || result.getData().isEmpty() ? null : result.getData().get(0)),
                        new RequestSubscriber<>(requestCode));
                break;
            default:
                fail(requestCode, 404, "Unsupported request code " + requestCode);
                break;
        }
    }

    private DiscountCodeParams toDiscountCodeParams(Object data) {
        if (data instanceof DiscountCodeParams) {
            return (DiscountCodeParams) data;
        }
        return gson.fromJson(gson.toJson(data instanceof android.os.Bundle
                ? bundleToMap((android.os.Bundle) data) : data), DiscountCodeParams.class);
    }

    private java.util.Map<String, Object> bundleToMap(android.os.Bundle bundle) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    private <T> void subscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void fail(int requestCode, int status, String message) {
        PictureProgressCallback set = getListenerSet(requestCode);
        if (set != null) {
            set.onFailed(requestCode, status, new ApiException(status, message));
        }
    }

    /**
     * Answers the callbacks of its request code: onNext delivers the result, onError a failure with
     * status 400, or the HTTP status when the server gave one.
     */
    public abstract class ResultSubscriber<T> extends Subscriber<T> {

        protected abstract int getRequestCode();

        @Override
        public void onCompleted() {
        }

        @Override
        public void onNext(T result) {
            PictureProgressCallback set = getListenerSet(getRequestCode());
            if (set != null) {
                set.onEventWith(getRequestCode(), result);
            }
        }

        @Override
        public void onError(Throwable e) {
            int status = e instanceof retrofit2.HttpException ? ((retrofit2.HttpException) e).code() : 400;
            fail(getRequestCode(), status, e.getMessage());
        }
    }

    private class RequestSubscriber<T> extends ResultSubscriber<T> {
        private final int requestCode;

        RequestSubscriber(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        protected int getRequestCode() {
            return requestCode;
        }
    }
}
