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
    public HashMap headers = new HashMap();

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
}
