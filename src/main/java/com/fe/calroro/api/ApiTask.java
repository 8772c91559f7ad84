/*
 * Base for background API calls: the constructor builds a form-encoded ApiRequest with member,
 * auth, cookie and device headers, and a subclass sets the URL and runs the task. On the worker
 * thread executeRequest appends the path, query and body. It then returns a fresh cached result
 * when allowed, or sends through HttpRequestUtil and hands the text to the subclass's parseResult.
 * Back on the main thread handleResult sends one of three broadcasts and, on the success path,
 * calls onResultReceived. The request object and the finished flag are the state these phases
 * share.
 */
package com.fe.calroro.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.ResultCallback;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.util.CommonUtils;
import com.fe.calroro.util.ConcurrentAsyncTask;
import com.fe.calroro.util.OnPairResultListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

public abstract class ApiTask extends ConcurrentAsyncTask {

    /**
     * Application context used for prefs, cache files and broadcasts; activity is kept only when
     * the caller passed an Activity.
     */
    protected Context appContext = null;

    protected Context activity = null;
    private String tag;
    private boolean finished = false;
    private OnPairResultListener listener;

    private ApiRequest request;
    private ResultCallback broadcaster = CriticalEventMonitor.getInstance();
    private OnPairResultListener defaultListener = new OnPairResultListener() {

        @Override
        public void onPairResult(String message1, String message2) {
            App.logDebug(message1, message2);
        }
    };

    public ApiTask(Context context) {
        appContext = context.getApplicationContext();
        if ((context instanceof Activity)) {
            activity = context;
        }
        // Headers are built at construction, so requestId and the login check reflect that moment,
        // not the time of sending.
        initRequestHeaders();
        finished = false;
        // Runs on every construction as a static call on ConcurrentAsyncTask, so it is not a
        // per-task setting.
        ConcurrentAsyncTask.setDefaultExecutor(ConcurrentAsyncTask.PARALLEL_EXECUTOR);
    }

    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    private boolean isCacheValid(File cacheFile) {
        // With the isDebug pref on, any cache file counts as fresh whatever its age.
        boolean isDebug = EncryptedPrefs.getBoolPref(appContext, "isDebug", false);

        if (isDebug) {
            return true;
        }

        // Otherwise a file is fresh when modified within cacheTtl ms: with a one-day TTL, a file
        // written 23 hours ago is used and one written 25 hours ago is not. With the default TTL
        // of 0, no file is fresh.
        return cacheFile != null && cacheFile.lastModified() > (System.currentTimeMillis() - request.cacheTtl);
    }

    private void sendAction(String action) {
        Bundle extras = new Bundle();
        extras.putString("action", action);
        broadcaster.onActionBundle(extras);
    }

    /**
     * paths: {path} or {path, query, body}
     */
    private void appendPathParams(ApiRequest requestForAppend, String... paths) {
        if (paths == null || paths.length == 0) {
            return;
        }
        final String path = paths[0];
        // Any other length, such as 2, leaves url and body untouched. Example: url ".../a" with
        // {"b", "x=1", "{}"} becomes ".../a/b?x=1" with body "{}"; {""} changes nothing.
        switch (paths.length) {
            case 1:
                if (isNotEmpty(path)) {
                    requestForAppend.url = requestForAppend.url + "/" + path;
                }
                break;
            case 3:
                if (isNotEmpty(path)) {
                    requestForAppend.url = requestForAppend.url + "/" + path;
                }

                if (isNotEmpty(paths[1])) {
                    requestForAppend.url = requestForAppend.url + "?" + paths[1];
                }
                // The third entry replaces the body even when it is empty or null.
                requestForAppend.body = paths[2];
                break;
        }
    }

    protected void initRequestHeaders() {
        // false selects the form-urlencoded Content-Type.
        request = new ApiRequest(appContext, false);
        request.addHeader("cryptoVersion", "1");
        request.addHeader("memberId", EncryptedPrefs.getMemberId());
        // Authorization is added only for a logged-in user.
        if (UserSessionManager.getInstance().isLoggedIn2()) {
            request.addHeader("Authorization", EncryptedPrefs.getAuthToken(appContext));
        }
        request.addHeader("Cookie", EncryptedPrefs.getCookieHeader(appContext));
        request.addHeader("requestId", String.valueOf(System.currentTimeMillis()));
        request.addHeader("deviceType", "android");
    }

    /**
     * Subclasses return true to have parseResult run even on an empty response, as long as no
     * error was recorded.
     */
    protected boolean shouldParseRaw() {
        return false;
    }

    public boolean isFinished() {
        return finished;
    }

    protected void logMessage(String message) {
        getListener().onPairResult("API", message);
    }

    /**
     * Runs on the worker thread from executeRequest and from getCacheData; an exception thrown
     * here is caught there and leaves no result.
     */
    protected abstract BaseModel parseResult(String result);

    /**
     * Hook called with the message on both failure paths of handleResult; does nothing by default.
     */
    protected void onMessage(String message) {
    }

    /**
     * Called only on handleResult's third path, which also receives a non-success result that has
     * raw data, so implementations must check the status.
     */
    public abstract void onResultReceived(BaseModel result, Exception e);

    public void broadcastError(Exception e) {
        sendAction("received");
        Intent errorIntent = new Intent();
        errorIntent.setAction("com.fe.calroro.allActivityReceiver");
        if (getRequest() != null) {
            errorIntent.putExtra("com.fe.calroro.apiSource", getRequest().getUrl());
        }
        // apiresponse marks the kind of broadcast: 1 for an error, 2 for a failed result, 3 to
        // clear.
        errorIntent.putExtra("com.fe.calroro.apiresponse", 1);
        errorIntent.putExtra("com.fe.calroro.showresponse", request.showResponse);
        // The exception may be null when the result was null and no error was recorded.
        errorIntent.putExtra("com.fe.calroro.apiException", e);

        appContext.sendBroadcast(errorIntent);
    }

    public void broadcastResult(BaseModel result) {
        sendAction("received");
        Intent receivedIntent = new Intent();
        receivedIntent.setAction("com.fe.calroro.allActivityReceiver");
        if (getRequest() != null) {
            receivedIntent.putExtra("com.fe.calroro.apiSource", getRequest().getUrl());
        }
        receivedIntent.putExtra("com.fe.calroro.apiresponse", 2);
        receivedIntent.putExtra("com.fe.calroro.showresponse", request.showResponse);
        receivedIntent.putExtra("com.fe.calroro.data", result);

        appContext.sendBroadcast(receivedIntent);
    }

    public void broadcastEmpty() {
        Intent clearIntent = new Intent();
        clearIntent.setAction("com.fe.calroro.allActivityReceiver");
        clearIntent.putExtra("com.fe.calroro.apiresponse", 3);

        appContext.sendBroadcast(clearIntent);
    }

    protected void handleResult(BaseModel result) {
        logMessage("onPostExecute()");
        finished = true;

        // Three outcomes: a null result broadcasts the recorded error; a non-success result
        // without raw data broadcasts that result; anything else clears and reaches
        // onResultReceived.
        if (result == null) {
            String resultString;
            if (request.error != null) {
                resultString = request.error.getMessage();
            } else {
                resultString = "Empty Result";
            }
            logMessage(resultString);
            onMessage(resultString);
            broadcastError(request.error);
        } else if ((result.getRawData() == null) && (!result.isSuccess())) {
            logMessage("result data is not available or invalid");
            result.setMessage(result.getMessage());
            onMessage(result.getMessage());
            broadcastResult(result);
        } else {
            logMessage("result.isSuccess()");
            broadcastEmpty();
            onResultReceived(result, request.error);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array must be a String[] at runtime, or this cast throws.
        return executeRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((BaseModel) result);
    }

    protected BaseModel executeRequest(String... params) {
        logMessage("doInBackground()");
        BaseModel result = null;

        // The url is changed before the cache lookup, so the cache key includes the appended path
        // and query.
        appendPathParams(request, params);

        String httpResult = null;
        if (request.isCacheAllowed()) {
            logMessage("Request is allowed to use cache");
            // A cache hit returns without any network call.
            result = getCacheData(request.url);
            if (result != null) {
                logMessage("use cached result");
                return result;
            }
        }

        // Recomputed from the final URL, since a subclass may have set url directly without
        // setUrl.
        request.setHttps(request.url.startsWith("https"));
        boolean isProcessed = HttpRequestUtil.execute(request);

        if (isProcessed) {
            httpResult = request.rawData;
        }
        logMessage("isProcessed:" + isProcessed);

        // Parses non-empty text, or any response when a subclass opts in via shouldParseRaw and no
        // error was recorded. In that case parseResult may get null or "". A parse exception
        // leaves result null, which handleResult reports as an error.
        if ((shouldParseRaw() && request.error == null) || !TextUtils.isEmpty(httpResult)) {
            try {
                result = parseResult(httpResult);
            } catch (Exception e) {
                e.printStackTrace();
                App.recordContextException(appContext, e);
            }
        } else {
            logMessage(request.url + " -> result empty");
        }

        return result;
    }

    public BaseModel getCachedResult() {
        return getCacheData(request.url);
    }

    public BaseModel getCacheData(String connectURL) {
        // Returns null when the context is missing, the file is stale or unreadable, or parsing
        // fails.
        BaseModel model = null;
        File file = null;
        String cacheName;
        String json;

        try {
            logMessage("getCacheData(" + connectURL + ")");
            if (appContext == null) {
                logMessage("context=null");
                return model;
            }
            // The file is looked up by "api_json" and the encoded URL, so each distinct URL maps
            // to its own file.
            cacheName = EncryptedPrefs.encodeString(connectURL);
            logMessage("cache file name=[" + cacheName + "]");

            file = CommonUtils.getCacheFile(appContext, "api_json", cacheName);

            if (!isCacheValid(file)) {
                logMessage("JSON超出限制時間區間, 不使用cache檔");
            } else {

                try {
                    json = CommonUtils.readFile(file);
                    if (json != null) {
                        model = parseResult(json);
                    }
                } catch (OutOfMemoryError e) {
                    // An out-of-memory error while reading or parsing is reported with the URL,
                    // minus its scheme, as a custom key.
                    FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                    instance.setCustomKey("message", CommonUtils.stripUrlScheme(connectURL));
                    instance.recordException(e);
                } catch (Exception e) {
                    App.recordContextException(appContext, e);
                    logMessage("cache的json檔在parsing時出問題!");
                }
            }
        } catch (Exception e) {
            App.recordException(e);
        }

        return model;
    }

    protected OnPairResultListener getListener() {
        return (listener == null) ? defaultListener : listener;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public String getTag() {
        return tag;
    }
}
