/*
 * A single shared instance, built lazily by getInstance, sends each numbered request either to a
 * Retrofit ApiService call or to a task class. Retrofit calls run on the io scheduler and report
 * on the Android main thread through a subscriber. Tasks report through answer. Both paths look up
 * the callbacks by request code only when the answer arrives, so the callback must be registered
 * before dispatch starts the work. Both paths use the context given through setContext or attach,
 * and fall back to App.appContext when none was set.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Looper;

import com.ec.essential.provider.ServiceListenerManager;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.ApiFactory;
import com.fe.calroro.api.ApiService;
import com.fe.calroro.api.CancelReasonApi;
import com.fe.calroro.api.CartDetailTask;
import com.fe.calroro.api.MemberDetailTask;
import com.fe.calroro.api.MemberStatusTask;
import com.fe.calroro.api.SearchTask;
import com.fe.calroro.api.SsoTokenApi;
import com.fe.calroro.api.data.CalculateReductionVO;
import com.fe.calroro.api.data.RemoteCalculateReductionTask;
import com.fe.calroro.api.data.RemoteECResponseVO;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.SearchFilterVO;
import com.fe.calroro.model2.DiscountCodeParams;
import com.fe.calroro.util.AppUtil;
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

    /**
     * Handed to the inherited listener manager through getMaxListeners; how the limit is applied
     * is up to that class.
     */
    private static final int MAX_LISTENERS = 5;

    /**
     * Shared by every caller and created on the first getInstance call.
     */
    private static CloudServiceManager instance;

    /**
     * One Gson, reused for request bodies in toJsonParam, toMap and toDiscountCodeParams.
     */
    private final Gson gson = new Gson();
    /**
     * Built on first use by getApiService and kept for every later call.
     */
    private ApiService apiService;

    /**
     * synchronized, so two threads making the first call cannot each create an instance.
     */
    public static synchronized CloudServiceManager getInstance() {
        if (instance == null) {
            instance = new CloudServiceManager();
        }
        return instance;
    }

    /**
     * Returns the same singleton, typed as PictureLoader.
     */
    public static PictureLoader getCloudService() {
        return getInstance();
    }

    @Override
    protected int getMaxListeners() {
        return MAX_LISTENERS;
    }

    /**
     * setContext and attach do the same thing: both hand the context to the inherited init.
     */
    public void setContext(Context context) {
        init(context);
    }

    public void attach(Context context) {
        init(context);
    }

    /**
     * Order matters. The callback is registered first, so a request answered at once, such as an
     * unsupported code failing with 404, still finds it. load then counts the pending load, and
     * dispatch starts the request.
     */
    public void launchRequest(int requestCode, Object data, PictureProgressCallback callback) {
        registerListener(requestCode, callback);
        load(requestCode, data, callback);
        dispatch(requestCode, data);
    }

    /**
     * This method, request, callApi, requestWithToken and requestWithExtras all forward unchanged
     * to launchRequest; no token or extras are added.
     */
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

    /**
     * Serializes any object with the shared Gson; a null gives the JSON text "null".
     */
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
        // The main looper is never quit, so a call on the UI thread only reports the failure.
        if (looper != null && looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }

    /**
     * The context at first use decides which Retrofit instance the service is built from; a later
     * setContext does not rebuild it.
     */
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
        // Retrofit-backed codes go through subscribe. Task-backed codes build an anonymous task
        // whose onFinish and onFailed both call answer, so success and failure are judged in one
        // place.
        switch (requestCode) {
            case 1011:
                // data must be a String here; any other type throws ClassCastException before a
                // request starts.
                subscribe(getApiService().checkEInvoiceVehicle((String) data), new ExpressionSubscriber(this));
                break;
            case 1025:
                // data may be a DiscountCodeParams, a Bundle, or any object that Gson can map onto
                // DiscountCodeParams.
                subscribe(getApiService().checkDiscountCode(toDiscountCodeParams(data)), new DiscountCodeSubscriber(this));
                break;
            case 1036:
                subscribe(getApiService().updateRemindBindHappyGoConfirm(), new DataBaseResultSubscriber(this));
                break;
            case 1034:
                // map keeps only the first element of the result's data list, so an empty or
                // missing list delivers null to onEventWith.
                subscribe(getApiService().getSdpTokenByGoogleToken((String) data).map(result -> first(result.getData())),
                        new RequestSubscriber<>(requestCode));
                break;
            case 1037:
                subscribe(getApiService().getConflictAccountProfile((String) data).map(result -> first(result.getData())),
                        new RequestSubscriber<>(requestCode));
                break;
            case 1040:
                // The platform is fixed as "android", and data must be an Integer.
                subscribe(getApiService().getLatestAppVersion("android", (Integer) data).map(result -> first(result.getData())),
                        new RequestSubscriber<>(requestCode));
                break;
            case 1031:
                new SsoTokenApi(taskContext()) {
                    @Override
                    public void onFinish(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }

                    @Override
                    protected void onFailed(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }
                }.loadSsoCallback((String) data);
                break;
            case 1046:
                // The argument is whether the member is logged in; a visitor asks without the flag.
                new MemberStatusTask(taskContext(), !Boolean.TRUE.equals(data)) {
                    @Override
                    public void onFinish(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }

                    @Override
                    protected void onFailed(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }
                }.loadMemberStatus();
                break;
            case 1071:
                new CancelReasonApi(taskContext()) {
                    @Override
                    public void onFinish(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }

                    @Override
                    protected void onFailed(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }
                }.requestCancelReasons();
                break;
            case 1014:
                new CartDetailTask(taskContext()) {
                    @Override
                    public void onFinish(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }

                    @Override
                    protected void onFailed(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }
                }.loadCartDetail(AppUtil.parseIntSafe(String.valueOf(data)));
                break;
            case 1022:
                new MemberDetailTask(taskContext()) {
                    @Override
                    public void onFinish(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }

                    @Override
                    protected void onFailed(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }
                }.loadMemberDetail();
                break;
            // Four codes share one search task, and each answer goes to the callbacks of the code
            // that started it.
            case 1082:
            case 1083:
            case 1084:
            case 1101:
                new SearchTask(taskContext()) {
                    @Override
                    public void onFinish(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }

                    @Override
                    protected void onFailed(BaseModel result, Exception e) {
                        answer(requestCode, result, e);
                    }
                }.search((SearchFilterVO) data);
                break;
            case 1181:
                new RemoteCalculateReductionTask(taskContext()) {
                    @Override
                    public void onFinish(RemoteECResponseVO<CalculateReductionVO> result, Exception e) {
                        answer(requestCode, result, e);
                    }

                    @Override
                    protected void onFailed(RemoteECResponseVO<CalculateReductionVO> result, Exception e) {
                        answer(requestCode, result, e);
                    }
                }.start((android.os.Bundle) data, "POST");
                break;
            case 1056:
                // The confirmation body is built by toMap from a Map, a Bundle or any other
                // object.
                subscribe(getApiService().confirmLinePay(toMap(data)), new GenericPayloadSubscriber(this));
                break;
            default:
                // No network call is made for a code that is not listed.
                fail(requestCode, 404, "Unsupported request code " + requestCode);
                break;
        }
    }

    /**
     * The same fallback as getApiService: the kept context, or App.appContext when none was set.
     */
    private Context taskContext() {
        return context != null ? context : App.appContext;
    }

    /**
     * Answers a task's outcome: a successful model goes to onEventWith, anything else to onFailed
     * with status 400 and the model's message (or the exception's).
     */
    private void answer(int requestCode, BaseModel result, Exception e) {
        PictureProgressCallback set = getListenerSet(requestCode);
        // With no registered callbacks there is no one to answer, so the outcome is dropped.
        if (set == null) {
            return;
        }
        // Success needs no exception, a model, and isSuccess true. For example, a model with
        // isSuccess false and message "x" gives onFailed(code, 400, ApiException(400, "x")).
        if (e == null && result != null && result.isSuccess()) {
            set.onEventWith(requestCode, result);
        } else {
            // The exception's message wins over the model's, and with neither the message is null.
            String message = e != null ? e.getMessage() : result != null ? result.getMessage() : null;
            set.onFailed(requestCode, 400, new ApiException(400, message));
        }
    }

    /**
     * The first element of a result list, or null when the list is missing or empty.
     */
    private static <T> T first(java.util.List<T> list) {
        // For example, [a, b] gives a, while [] and null give null.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private java.util.Map<String, Object> toMap(Object data) {
        // A Map is passed on as is. Anything else goes through JSON into a Map, and Gson's generic
        // parsing turns JSON numbers into Double values.
        if (data instanceof java.util.Map) {
            return (java.util.Map<String, Object>) data;
        }
        return gson.fromJson(gson.toJson(data instanceof android.os.Bundle
                ? bundleToMap((android.os.Bundle) data) : data), java.util.Map.class);
    }

    private DiscountCodeParams toDiscountCodeParams(Object data) {
        if (data instanceof DiscountCodeParams) {
            return (DiscountCodeParams) data;
        }
        // A Bundle is first copied into a plain map, so Gson sees its keys rather than the Bundle
        // object's own fields.
        return gson.fromJson(gson.toJson(data instanceof android.os.Bundle
                ? bundleToMap((android.os.Bundle) data) : data), DiscountCodeParams.class);
    }

    private java.util.Map<String, Object> bundleToMap(android.os.Bundle bundle) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        // Copies each key with its raw value; nested Bundles or Parcelables are copied as they
        // are.
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    private <T> void subscribe(Observable<T> observable, Subscriber<? super T> subscriber) {
        // Work runs on the io scheduler and results arrive on the main thread, so callbacks may
        // touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void fail(int requestCode, int status, String message) {
        PictureProgressCallback set = getListenerSet(requestCode);
        // Stays silent when no callback is registered.
        if (set != null) {
            set.onFailed(requestCode, status, new ApiException(status, message));
        }
    }

    /**
     * Answers the callbacks of its request code: onNext delivers the result, onError a failure with
     * status 400, or the HTTP status when the server gave one.
     */
    public abstract class ResultSubscriber<T> extends Subscriber<T> {

        /**
         * Subclasses supply the code whose callbacks receive the answer.
         */
        protected abstract int getRequestCode();

        @Override
        public void onCompleted() {
        }

        /**
         * The result is passed on as is, with no success check, unlike answer.
         */
        @Override
        public void onNext(T result) {
            PictureProgressCallback set = getListenerSet(getRequestCode());
            if (set != null) {
                set.onEventWith(getRequestCode(), result);
            }
        }

        @Override
        public void onError(Throwable e) {
            // For example, an HTTP 500 reply fails with status 500, while a network or parsing
            // error fails with 400.
            int status = e instanceof retrofit2.HttpException ? ((retrofit2.HttpException) e).code() : 400;
            fail(getRequestCode(), status, e.getMessage());
        }
    }

    /**
     * Binds a subscriber to the fixed request code given when it is built.
     */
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
