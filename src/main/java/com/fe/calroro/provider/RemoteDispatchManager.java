/*
 * Sends deep-link URLs and reduction calculations to a remote service through CloudServiceManager
 * and routes the answers. At construction, one random draw against the configured use ratio
 * decides whether deep-link dispatch is on for this instance; when it is off, dispatch returns
 * false and sends nothing. A dispatched URL can carry a Bundle held in pendingBundles until
 * request 1180 returns a DeepLinkVO, which DeepLinkHandler then handles according to its action.
 * Reduction requests (1181) share one listener, so their callbacks wait in a FIFO queue and each
 * response takes the oldest one.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.AppConfigVO;
import com.fe.calroro.api.data.CalculateReductionVO;
import com.fe.calroro.api.data.RemoteECResponseVO;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.model2.DeepLinkVO;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class RemoteDispatchManager {

    private final String tag = RemoteDispatchManager.class.getSimpleName();

    private boolean dispatchEnabled = false;

    /**
     * Extras keyed by URL. A second bundle for the same URL replaces the first, and an entry is
     * removed only when a dispatched link with that URL comes back.
     */
    private HashMap<String, Bundle> pendingBundles = new HashMap<>();

    /**
     * Holds one entry per launched calculateReduction call. Responses are matched to callbacks
     * purely by arrival order, not by request content.
     */
    private Queue<ReductionCallback> callbackQueue = new LinkedList<>();

    private DeepLinkHandler deepLinkHandler;

    private Context context;

    /**
     * Takes the queue slot of a null callback so that later responses still line up with their own
     * callbacks.
     */
    private final ReductionCallback defaultCallback = new ReductionCallback() {

        @Override
        public void onSuccess(CalculateReductionVO calculateReductionVO) {

        }

        @Override
        public void onError(int requestCode, ApiException exception) {

        }
    };

    private final BaseCallback remoteListener = new BaseCallback() {

        @Override
        public void onEventWith(int requestCode, Object object) {
            // The queued callback is consumed in both branches, even for an unreadable response,
            // to keep the queue aligned with outstanding requests.
            if (1181 == requestCode) {
                if (object instanceof RemoteECResponseVO) {
                    RemoteECResponseVO ecVO = (RemoteECResponseVO) object;

                    int code = ecVO.getStatus();
                    String message = ecVO.getMessage();
                    String time = ecVO.getTimestamp();
                    CalculateReductionVO reductionVO = (CalculateReductionVO) ecVO.getPayload();
                    App.logInfo(tag, "RemoteCalculateReduction =>" +
                            "  code:" + code
                            + ", message:" + message
                            + ", time:" + time
                            + ", reductionVO:" + (null != reductionVO ? reductionVO.getExpression() : "null"));

                    ReductionCallback callback = pollCallback();
                    if(null != callback) {
                        callback.onSuccess(reductionVO);
                    }

                } else {
                    // Invalid Format
                    String actionDesc = context.getString(R.string.tracking_exception_calculate_reduction_remote, "Invalid Format");
                    TrackerHelper.trackAbnormalCaseWithScreen(tag, "query_error", actionDesc);

                    // Reduction Failed
                    ReductionCallback callback = pollCallback();
                    if(null != callback) {
                        // An unexpected payload type reaches the caller as HTTP 400 with an empty
                        // message.
                        ApiException exception = new ApiException(HttpURLConnection.HTTP_BAD_REQUEST, "");
                        callback.onError(requestCode, exception);
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, int code, ApiException exception) {
            if (1181 == requestCode) {
                App.logInfo(tag, "RemoteCalculateReduction .onError()");

                // Calculate Reduction Error
                String actionDesc = context.getString(R.string.tracking_exception_calculate_reduction_remote, "Calculate Reduction Error");
                TrackerHelper.trackAbnormalCaseWithScreen(tag, "query_error", actionDesc);

                ReductionCallback callback = pollCallback();
                if(null != callback) {
                    // Passes the failure code, not the request code, as onError's first argument.
                    callback.onError(code, exception);
                }
            }
        }
    };


    public RemoteDispatchManager(Context context) {
        this.context = context;
        this.deepLinkHandler = new DeepLinkHandler(this.context);
        initDispatchFlag();
    }

    private void initDispatchFlag() {
        boolean isDispatch = false;
        float useRatio = 0.0f, boundary = 1.0f;

        AppConfigVO appConfigVO = AppConfigManager.getInstance().getAppConfig();
        // Without a config or its remoteEControl section, the flag keeps its initial false and the
        // logged boundary stays 1.0.
        if (null != appConfigVO && null != appConfigVO.remoteEControl) {
            isDispatch = appConfigVO.remoteEControl.isDeepLinkDispatch();
            useRatio = appConfigVO.remoteEControl.getUseRatio();

            // Example: a useRatio of 0.3 with a draw of 0.25 enables dispatch, while a draw of 0.6
            // disables it. A ratio of 0 or less, or isDeepLinkDispatch returning false, always
            // disables it.
            boundary = (float) (Math.random() * 1.0);
            if(isDispatch && 0 < useRatio && useRatio >= boundary) {
                setDispatchEnabled(true);
            } else {
                setDispatchEnabled(false);
            }
        }

        App.logInfo(tag, "Remote isDispatch:" + isDispatch + ", useRatio:" + useRatio + ", boundary:" + boundary + ", UseRemoteDispatch:" + isDispatchEnabled());
    }

    public void setDeepLinkListener(DeepLinkDispatcher listener) {
        deepLinkHandler.setListener(listener);
    }

    /**
     * Returns true once the request is launched, not once the link has been handled. The outcome
     * arrives later through onRemoteDispatched or the failure fallback.
     */
    public boolean dispatch(String url) {
        boolean sent = false;
        if(sendRemoteDispatch(url)) {
            App.logInfo(tag, "sent Remote Dispatch");
            sent = true;
        }

        return sent;
    }

    public boolean dispatchBundle(Bundle bundle) {
        boolean sent = false;
        String url = bundle.getString("url");
        // A bundle without a url is neither stored nor dispatched, and the method returns false.
        if(TextUtils.isEmpty(url)) {
            // no url, nothing to dispatch
        } else {
            // The bundle is stored before dispatching so that the response callback can find it by
            // URL.
            pendingBundles.put(url, bundle);
            sent = dispatch(url);
        }
        return sent;
    }

    public boolean calculateReduction(Bundle request, ReductionCallback callback) {
        boolean result = false;
        // A null request returns false without queuing a callback, so the queue grows only for
        // requests that are actually launched.
        if(null != request) {
            enqueueCallback(callback);

            CloudServiceManager cloudService = CloudServiceManager.getInstance();
            cloudService.init(context);
            cloudService.launchRequest(1181, request, remoteListener);
            result = true;
        }

        return result;
    }

    private void onRemoteDispatched(DeepLinkVO linkVO) {
        App.logInfo(tag, "onRemoteDispatched()");
        if(null != linkVO) {
            String url = linkVO.getUrl();
            App.logInfo(tag, "Remote Dispatched Url:" + url);

            // restore extras from pendingBundles with url
            Bundle extras = pendingBundles.remove(url);
            if(null == extras) {
                extras = new Bundle();
                extras.putInt("extra_routing_count", 0);
            }
            linkVO.putExtra(extras);
            App.logVerbose(tag, " with param" + (null != extras ? extras.toString() : ""));

            // Actions 1, 2 and 3 go to the primary, secondary and tertiary handlers. Action 0
            // opens the home page and any other value opens the URL, and both of these cases are
            // also tracked as abnormal.
            switch (linkVO.getAction()) {
                case 1:
                    App.logInfo(tag, "NATIVE_OPEN");
                    deepLinkHandler.dispatchPrimary(linkVO);
                    break;

                case 2:
                    App.logInfo(tag, "WEB_VIEW");
                    deepLinkHandler.dispatchSecondary(linkVO);
                    break;

                case 3:
                    App.logInfo(tag, "EXT_BROWSER");
                    deepLinkHandler.dispatchTertiary(linkVO);
                    break;

                case 0:
                    App.logInfo(tag, "NONE");
                    deepLinkHandler.openHomePage(linkVO);

                    // No Action
                    String actionNone = context.getString(R.string.tracking_exception_deeplink_remote, "ACTION_NONE", url);
                    TrackerHelper.trackAbnormalCaseWithScreen(tag, "query_error", actionNone);

                    break;

                default:
                    App.logInfo(tag, "UNKNOWN (default)");
                    deepLinkHandler.openUrl(linkVO);

                    // Unknown Action
                    String actionUnknown = context.getString(R.string.tracking_exception_deeplink_remote, "ACTION_UNKNOWN", url);
                    TrackerHelper.trackAbnormalCaseWithScreen(tag, "query_error", actionUnknown);
                    break;
            }
        }
    }

    private void setDispatchEnabled(boolean enabled) {
        this.dispatchEnabled = enabled;
    }

    private void enqueueCallback(ReductionCallback callback) {
        ReductionCallback final_callback = callback;
        if(null == final_callback) {
            final_callback = defaultCallback;
        }
        callbackQueue.offer(final_callback);
    }

    private ReductionCallback pollCallback() {
        ReductionCallback callback = null;
        // An empty queue yields null, which both listener branches check before calling back.
        if(!callbackQueue.isEmpty()) {
            callback = callbackQueue.poll();
        }
        return callback;
    }

    private boolean isDispatchEnabled() {
        return dispatchEnabled;
    }

    private boolean sendRemoteDispatch(final String url) {

        boolean result = false;
        App.logWarning(tag, "sendRemoteDispatch() url:" + url);

        // The url is logged before the checks, so calls made while dispatch is off still appear in
        // the log.
        if(!isDispatchEnabled()) {
            App.logInfo(tag, "Remote Dispatch OFF");
        } else {
            // result becomes true only here, for a non-empty url while dispatch is enabled; an
            // empty url returns false and sends no request.
            if (!TextUtils.isEmpty(url)) {
                result = true;
                CloudServiceManager cloudService = CloudServiceManager.getInstance();
                cloudService.init(context);
                cloudService.launchRequest(1180, url, new BaseCallback() {

                    @Override
                    public void onEventWith(int requestCode, Object object) {
                        if (1180 == requestCode) {
                            if (object instanceof RemoteECResponseVO) {
                                RemoteECResponseVO ecVO = (RemoteECResponseVO) object;

                                int code = ecVO.getStatus();
                                String message = ecVO.getMessage();
                                String time = ecVO.getTimestamp();
                                // The payload is cast to DeepLinkVO without a type check; a null
                                // payload reaches onRemoteDispatched, which ignores it.
                                DeepLinkVO linkVO = (DeepLinkVO) ecVO.getPayload();
                                App.logInfo(tag, "RemoteDispatchDeepLink =>" +
                                        "  code:" + code
                                        + ", message:" + message
                                        + ", time:" + time
                                        + ", linkVO:" + (null != linkVO ? linkVO.getExpression() : "null"));

                                onRemoteDispatched(linkVO);
                            } else {
                                // Invalid Format
                                String actionDesc = context.getString(R.string.tracking_exception_deeplink_remote, "Invalid Format", url);
                                TrackerHelper.trackAbnormalCaseWithScreen(tag, "query_error", actionDesc);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, int code, ApiException exception) {
                        if (1180 == requestCode) {
                            App.logInfo(tag, "RemoteDispatchDeepLink .onError()");

                            // Dispatch Error
                            String actionDesc = context.getString(R.string.tracking_exception_deeplink_remote, "Dispatch Error", url);
                            TrackerHelper.trackAbnormalCaseWithScreen(tag, "query_error", actionDesc);

                            // fall back to openUrl with the original url
                            DeepLinkVO linkVO = new DeepLinkVO();
                            linkVO.setUrl(url);
                            deepLinkHandler.openUrl(linkVO);
                        }
                    }
                });
            }
        }
        return result;
    }

    /**
     * Receives one reduction outcome. onError gets the request code for an invalid payload, but
     * the failure code when the request itself fails.
     */
    public interface ReductionCallback {

        void onSuccess(CalculateReductionVO reductionVO);

        void onError(int requestCode, ApiException exception);
    }
}
