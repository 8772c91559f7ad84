/*
 * Runs one API call in the background and hands the parsed result to a subclass. The constructor
 * builds an ApiRequest carrying session headers, and start passes apiPath, query and body to
 * doInBackground. doInBackground extends the request URL, may return a cached parse, and otherwise
 * sends the request, parses the reply and writes it to a cache file when asked. onPostExecute then
 * sorts the outcome into three cases, sends a broadcast with code 1, 2 or 3 on one shared action,
 * and calls onFailed or onFinish. Each stage reads and mutates the same request object, so its URL
 * is final only after doInBackground has run.
 */
package com.fe.calroro.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.ConcurrentAsyncTask;
import com.google.android.gms.analytics.StandardExceptionParser;

import java.io.File;

/**
 * API連線類別
 *
 * @param <E> 藉由接收呼叫端傳入參數為實際執行API動作時的回傳值
 */
public abstract class BaseApiTask<E extends BaseModel> extends ConcurrentAsyncTask<String, Integer, E> {

    /**
     * This always holds the application context, so the task never keeps an Activity alive. It is
     * used for prefs, cache files and broadcasts, and release sets it to null.
     */
    protected Context context = null; // ApplicationContext
    /**
     * This is set only when the constructor receives an Activity and otherwise stays null.
     */
    protected Context activityContext = null; // Activity Context

    /**
     * initBasicRequest builds this once. doInBackground appends to its url and sets its body, and
     * the later callbacks read its url, lastError and cacheEnabled.
     */
    private ApiRequest request;
    private String taskName;

    protected static final String OFF = "off";
    protected static final String ON = "on";

    protected static final String QUESTION = "?";
    protected static final String EQUAL = "=";
    protected static final String AND = "&";

    /**
     * This becomes true only at the start of onPostExecute, before any callback runs, so the
     * callbacks already see the task as finished.
     */
    private boolean isFinish = false;

    public BaseApiTask(Context pContext) {
        this.context = pContext.getApplicationContext();
        if (pContext instanceof Activity) {
            this.activityContext = pContext;
        }
        // The headers are read from SessionPrefs here, so a token or cookie that changes after
        // construction is not sent by this task.
        initBasicRequest();

        isFinish = false;
    }

    public ApiRequest getRequest() {
        return request;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * 建立連線參數與設定api位址
     */
    protected void initBasicRequest() {
        // 設定連線參數
        request = new ApiRequest(context, false);
        request.addHeader("memberId", SessionPrefs.getMemberId(context));
        request.addHeader("Authorization", SessionPrefs.getToken(context));
        request.addHeader("Cookie", SessionPrefs.getCookieString(context));
        // requestId is the construction time in milliseconds, so two tasks built in the same
        // millisecond send the same id.
        request.addHeader("requestId", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 當onpost執行階段，判斷result狀態是成功時，執行回呼方法
     */
    public void onApiSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.fe.calroro.allActivityReceiver");
        intent.putExtra("com.fe.calroro.apiresponse", 3);
        context.sendBroadcast(intent);
    }

    /**
     * 當onpost執行階段，判斷請求無效或執行例外時，執行回呼方法
     */
    public void onApiConnectError(Exception ex) {
        Intent intent = new Intent();
        intent.setAction("com.fe.calroro.allActivityReceiver");
        if (getRequest() != null) {
            intent.putExtra("com.fe.calroro.apiSource", getRequest().getUrl());
        }
        // Code 1 marks a connection failure. The exception extra is whatever onPostExecute passes,
        // and that can be a null lastError.
        intent.putExtra("com.fe.calroro.apiresponse", 1);
        intent.putExtra("com.fe.calroro.showresponse", request.cacheEnabled);
        intent.putExtra("com.fe.calroro.apiException", ex);
        context.sendBroadcast(intent);
    }

    /**
     * 當onpost執行階段，判斷result狀態是失敗(會有錯誤代碼)時，執行回呼方法
     */
    public void onApiStatusError(E result) {
        Intent intent = new Intent();
        intent.setAction("com.fe.calroro.allActivityReceiver");
        if (getRequest() != null) {
            intent.putExtra("com.fe.calroro.apiSource", getRequest().getUrl());
        }
        // Code 2 marks a reply that parsed but failed. The result itself goes in the data extra,
        // which the BaseModel bound on E makes possible.
        intent.putExtra("com.fe.calroro.apiresponse", 2);
        intent.putExtra("com.fe.calroro.showresponse", request.cacheEnabled);
        intent.putExtra("com.fe.calroro.data", result);
        context.sendBroadcast(intent);
    }

    /**
     * 清除與釋放Context
     */
    public void release() {
        // Only the application context is cleared. After this, getCacheData returns null and
        // deleteCacheData does nothing.
        context = null;
    }

    /**
     * 開始執行動作
     */
    public void start(String apiPath, String params, String body) {
        // This always passes three values, so assembleRequestUrl takes its three-argument branch.
        // An empty apiPath or empty params is skipped, and body is set even when it is null.
        execute(apiPath, params, body);
    }

    /**
     * 查詢連線路徑所對應的cache json檔是否可使用
     *
     * @return true = 除錯模式或cache json檔未過期; 反之不可使用
     */
    public boolean isCacheFileCanUse() {
        File debugFile = AppUtil.getCacheFile(context, "api_json", SessionPrefs.encodeValue(request.url));
        return isCacheFileCanUse(debugFile);
    }

    private boolean isCacheFileCanUse(File debugFile) {
        // For example, with cacheMillis 60000, a file modified 30 seconds ago passes and one
        // modified 90 seconds ago fails. With the isDebug pref set, every file passes, even a null
        // one.
        return SessionPrefs.getBoolPref(context, "isDebug", false) || (debugFile != null && debugFile.lastModified() > System.currentTimeMillis() - request.cacheMillis);
    }

    /**
     * 刪除快取的json檔
     */
    public void deleteCacheData() {
        if (context == null) {
            return;
        }
        File debugFile = AppUtil.getCacheFile(context, "api_json", SessionPrefs.encodeValue(request.url));
        // If the direct delete fails, the path is logged and a second delete is tried on the
        // canonical file, whose outcome is only logged.
        if (!debugFile.delete()) {
            try {
                log("filepath=[" + debugFile.getAbsolutePath() + "]");
                log("delete cache file [" + debugFile.getCanonicalFile().delete() + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取得快取資料
     */
    public E getCacheData(String url) {
        E result = null;
        try {
            log("getCacheData(" + url + ")");
            if (context == null) {
                log("context=null");
                return null;
            }
            String cacheName = SessionPrefs.encodeValue(url);
            log("cache file name=[" + cacheName + "]");
            File readFile = AppUtil.getCacheFile(context, "api_json", cacheName);
            // An expired or missing file returns null, so doInBackground falls through to the
            // network request.
            if (!isCacheFileCanUse(readFile)) {
                log("JSON\u8d85\u51fa\u9650\u5236\u6642\u9593\u5340\u9593, \u4e0d\u4f7f\u7528cache\u6a94");
                return result;
            }

            try {
                String json = AppUtil.readFileText(readFile);
                if (json != null) {
                    result = parseResult(json);
                }
            } catch (OutOfMemoryError e) {
                // 發生 OOM 時，把 API 與訊息發送到 Crashlytics
                Crashlytics.setString("message", AppUtil.stripUrlScheme(url));
                Crashlytics.logException(e);

                StandardExceptionParser parser = new StandardExceptionParser(context, null);
                String description = parser.getDescription(Thread.currentThread().getName(), e);
                // The logged description ends with the cache file length in brackets, which ties
                // the out-of-memory error to the size of the file being read.
                App.logError("API", description + " - " + AppUtil.stripUrlScheme(url) + "[" + readFile.length() + "]");
            } catch (Exception e) {
                // A parse failure is recorded and logged, and result stays null, so the caller
                // goes on as if there were no cache.
                App.recordContextException(context, e);
                log("cache\u7684json\u6a94\u5728parsing\u6642\u51fa\u554f\u984c!");
            }

        } catch (Exception e) {
            App.recordException(e);
        }
        return result;
    }

    public E getCacheData() {
        return getCacheData(request.url);
    }

    private boolean hasValue(String value) {
        return !TextUtils.isEmpty(value);
    }

    private void assembleRequestUrl(ApiRequest request, String... params) {
        // For example, with a url ending in /api and params ("order", "page=1", "{}"), the url
        // becomes .../api/order?page=1 and the body becomes {}. With exactly two params, neither
        // the url nor the body changes.
        if (params == null || params.length == 0) {
            return;
        }
        String apiPath = params[0];
        switch (params.length) {
            case 3:
                if (hasValue(apiPath)) {
                    request.url += "/" + apiPath;
                }
                if (hasValue(params[1])) {
                    request.url += QUESTION + params[1];
                }
                request.body = params[2];
                break;
            case 1:
                if (hasValue(apiPath)) {
                    request.url += "/" + apiPath;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 完成動作後要進到onPostExecute
     * @param params 存放apiPath,params,body
     */
    @Override
    protected E doInBackground(String... params) {
        log("doInBackground()");
        E result = null;

        assembleRequestUrl(request, params);

        // 判斷是否有快取，有就取出
        if (request.isSslEnabled()) {
            log("Request is allowed to use cache");
            result = getCacheData(request.url);

            if (result != null) {
                log("use cached result");
                return result;
            }
        }

        // 根據url決定使用http或https
        request.setHttps(request.url.startsWith("https"));
        String resultString = HttpRequestSender.sendRequest(request) ? request.cookies : null;

        // An empty or null reply leaves result null, and onPostExecute reports that as a
        // connection error.
        if (TextUtils.isEmpty(resultString)) {
            log(request.url + " -> result empty");
        } else {
            try {
                // 得到解析好的物件
                result = parseResult(resultString);
                // If parseResult returns null, this call throws, and the catch below handles it
                // the same way as a parse failure.
                result.setSessionId(request.token);

                // The reply is written to the cache only when forceRefresh is set and the parsed
                // result reports success, so a failed reply is not stored here.
                if (request.forceRefresh && result.isSuccess()) {
                    log("write cache");
                    AppUtil.writeCacheFile(context, "api_json", SessionPrefs.encodeValue(request.url), resultString);
                }

            } catch (Exception e) {
                e.printStackTrace();
                App.recordContextException(context, e);
                // This removes any cached file for this URL, so a later getCacheData for it finds
                // nothing.
                deleteCacheData();
            }
        }
        return result;
    }

    /**
     * 資料取得完畢後的執行方法
     */
    @Override
    protected void onPostExecute(E result) {
        log("onPostExecute()");
        isFinish = true;
        String errorMessage = null;

        // With no result, the error text falls back to Empty Result when no exception was
        // recorded, and onFailed receives null as the result.
        if (result == null) {
            errorMessage = request.lastError == null ? "Empty Result" : request.lastError.getMessage();
            log(errorMessage);
            logErrorCase(errorMessage);
            onApiConnectError(request.lastError);
            onFailed(null, request.lastError);
            return;
        }

        // Only a failed result that also lacks raw data counts as an error. A result that has raw
        // data reaches onFinish even when isSuccess is false.
        if ((result.getRawData() == null) && !result.isSuccess()) {
            errorMessage = "result data is not available or invalid";
            log(errorMessage);
            logErrorCase(result.getMessage());
            onApiStatusError(result);
            onFailed(result, null);
            return;
        }

        log("result.isSuccess()");
        onApiSuccess();
        // onFinish also receives lastError, which can be non-null even on this success path.
        onFinish(result, request.lastError);
    }

    /**
     * 把回傳字串解析成物件
     */
    protected abstract E parseResult(String resultString) throws Exception;

    /**
     * 資料取得完畢後的執行方法
     */
    public abstract void onFinish(E result, Exception e);

    /**
     * Runs after the error broadcast when the task ends without a usable result: result is null
     * when nothing came back, e the connection's error if any.
     */
    protected void onFailed(E result, Exception e) {
    }


    protected String getParamEqual(String key, String value) {
        // For example, getParamEqual("page", 2) returns &page=2. Every piece starts with &, and
        // the value is not URL-encoded.
        return AND + key + EQUAL + value;
    }

    protected String getParamEqual(String key, int value) {
        return getParamEqual(key, String.valueOf(value));
    }

    protected String getParamEqual(String key, long value) {
        return getParamEqual(key, String.valueOf(value));
    }

    protected void log(String message) {
        App.logInfo("API", message);
    }

    /**
     * This is a hook for subclasses, called with the message just before either error broadcast,
     * and the base version does nothing.
     */
    protected void logErrorCase(String errorMessage) {
        // Empty for implements
    }

    /**
     * 是否已完成工作
     */
    public boolean isFinish() {
        return isFinish;
    }

}
