/*
 * Base for OkHttp interceptors that need an Android Context. It keeps the one passed to the
 * constructor for subclasses through getContext and leaves intercept to them.
 */
package com.fe.calroro.api.interceptor;

import android.content.Context;

import okhttp3.Interceptor;

public abstract class ContextInterceptor implements Interceptor {
    private Context context;

    public ContextInterceptor(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }
}
