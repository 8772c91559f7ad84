package com.fe.calroro.api;

import android.content.Context;

import com.fe.calroro.helper.RetrofitProvider;

import retrofit2.Retrofit;

/**
 * The Retrofit of the older {@link ApiService}: its paths (mobileapi/, mobileweb/, app/cache/)
 * live on the mobile host ({@link ApiConfig#apiBaseUrl}). Built by RetrofitProvider, so it has
 * that class's converters, timeouts and server setting.
 */
public class ApiFactory {

    public static Retrofit getRetrofit(Context context) {
        return new RetrofitProvider(ApiConfig.apiBaseUrl, context, false).getRetrofit();
    }

    public static Retrofit from(Context context) {
        return getRetrofit(context);
    }
}
