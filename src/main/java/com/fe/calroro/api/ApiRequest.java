package com.fe.calroro.api;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.model.BaseModel;

import java.io.File;
import java.util.HashMap;

/**
 * Network (API) request data
 */
public class ApiRequest {
    public String basePath = "";
    public String url = "";

    /**
     * HTTP request method name
     */
    public String method = "GET";

    /**
     * HTTP request headers
     */
    public HashMap<String, String> headers = new HashMap<>();

    /**
     * HTTP request body
     */
    public String body = "";

    public String userAgent = EncryptedPrefs.charsetName;
    public Context context;
    public Exception error = null;
    /**
     * With the default of 0, an allowed cache read only succeeds in debug mode.
     */
    public long cacheTtl = 0;
    public boolean showResponse = true;
    public boolean cacheEnabled = false;
    public boolean cacheAllowed = false;
    public boolean forceRefresh = false;
    public boolean https = false;
    public BaseModel model = new BaseModel();
    public File cacheDir = null;
    public int connectTimeout = 90000;
    public int readTimeout = 90000;
    public String rawData = ""; // response before parsing
    public String extra = "";

    public int retries;

    /**
     * Used by BaseApiTask and HttpRequestSender: lastError holds the failure of the last send,
     * cookies the response body, token the Set-Cookie value, charset the body's encoding,
     * sslEnabled whether a cached result may be used and cacheMillis how long a cached file stays
     * fresh.
     */
    public Exception lastError = null;
    public String cookies = "";
    public String token = "";
    public String charset = "UTF-8";
    public boolean sslEnabled = false;
    public long cacheMillis = 0;
    private boolean followRedirects = true;

    /**
     * Content-Type is always present. Calling setJsonContentType again replaces it.
     */
    public ApiRequest(boolean isJson) {
        setJsonContentType(isJson);
        addHeader("Cache-Control", "no-cache");
    }

    public ApiRequest(Context context, boolean isJson) {
        this(isJson);

        this.context = context;
        // context must be non-null here.
        this.cacheDir = context.getCacheDir();
        addHeader("Cache-Control", "no-cache");
    }

    /**
     * An existing header with the same name is replaced. A null value is stored as is.
     */
    public ApiRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCacheAllowed() {
        return cacheAllowed;
    }

    public void removeHeader(String name) {
        headers.remove(name);
    }

    public ApiRequest setJsonContentType(boolean isJson) {
        if (isJson) {
            addHeader("Content-Type", "application/json; charset=UTF-8");
        } else {
            addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }
        return this;
    }

    public ApiRequest setBody(String body) {
        this.body = body;
        return this;
    }

    /**
     * https is updated only for a non-empty URL, so an empty or null URL keeps the previous flag.
     */
    public ApiRequest setUrl(String url) {
        this.url = url;

        if (!TextUtils.isEmpty(url)) {
            setHttps(url.startsWith("https"));
        }

        return this;
    }

    public ApiRequest setHttps(boolean https) {
        this.https = https;
        return this;
    }

    /**
     * True only for an https request whose URL is still https, so a URL that the server setting
     * turned into http is opened as plain HTTP.
     */
    public boolean isHttps() {
        return https && url != null && url.startsWith("https");
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public ApiRequest setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public ApiRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public ApiRequest setUseCache(boolean useCache) {
        this.sslEnabled = useCache;
        return this;
    }

    public ApiRequest setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Without auth the member id and Authorization headers that the task put on the request are
     * taken off again.
     */
    public ApiRequest setAuthRequired(boolean authRequired) {
        if (!authRequired) {
            removeHeader("memberId");
            removeHeader("Authorization");
        }
        return this;
    }

    public ApiRequest setUseDefaultAuth(boolean useDefaultAuth) {
        return setAuthRequired(useDefaultAuth);
    }
}
