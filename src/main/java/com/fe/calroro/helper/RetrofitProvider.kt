/*
 * Builds Retrofit instances that parse lenient JSON with Gson and return RxJava calls, choosing an
 * OkHttp setup from the base URL's prefix. URLs under the mobile host get a single cached instance
 * with logging, platform headers and AuthInterceptor, and URLs under the frontend API prefix get
 * another cached instance. Any other URL gets a fresh instance on every call. Both caches live in
 * the companion object, so they are shared by all RetrofitProvider objects, and the first object
 * to create one fixes its settings.
 */
package com.fe.calroro.helper

import android.content.Context
import android.text.TextUtils
import com.fe.calroro.App
import com.google.gson.GsonBuilder
import interceptor.AuthInterceptor
import interceptor.LoggingInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.ui.attrs.LoginSession
import java.io.IOException
import java.util.concurrent.TimeUnit

class RetrofitProvider(
    url: String?,
    context: Context?,
    debugMode: Boolean = false
) {
    /**
     * Used for both the connect and the read timeout, in seconds.
     */
    private val timeoutSeconds = 90
    private var baseUrl: String? = null
    private var context: Context? = null
    private var debugMode = false
    private var timeoutOverride: Int? = null

    /**
     * The fields are filled only when both context and url are given; otherwise they stay null or
     * false and the call is only logged.
     */
    init {
        if (context == null || TextUtils.isEmpty(url)) {
            App.logVerbose(TAG, "Illegal parameters from construct.")
        } else {
            baseUrl = url
            this.context = context
            this.debugMode = debugMode
        }
    }

    fun getRetrofit(): Retrofit? {
        // A slash is added before the prefix checks, so a base URL given without the trailing
        // slash still matches; repeated calls leave it unchanged.
        baseUrl = addTrailingSlash(baseUrl)
        // On a hit, the cached instance is returned, whatever this object's debugMode or context
        // is; logging is always on for this branch.
        if (baseUrl!!.startsWith("https://mobile.store.example/")) {
            if (mobileRetrofit == null) {
                println("wya2Retrofit create$baseUrl")
                val builder = createHttpBuilder(true, true)
                context?.let { builder.addInterceptor(AuthInterceptor(it)) }
                configureBuilder(builder)
                mobileRetrofit = Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build()
            }
            return mobileRetrofit
        }

        // Here logging follows debugMode and no platform headers are added.
        if (baseUrl!!.startsWith("https://front.store.example/frontendapi/")) {
            if (frontendRetrofit == null) {
                val http = createHttpBuilder(debugMode, false)
                configureBuilder(http)
                frontendRetrofit = Retrofit.Builder()
                    .client(http.build())
                    .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(baseUrl)
                    .build()
            }
            return frontendRetrofit
        }

        // Unlike the two branches above, nothing is cached, so each call builds a new client and a
        // new Retrofit.
        val timeout = timeoutOverride ?: timeoutSeconds
        val http = buildOkHttpClient(debugMode, false, timeout)
        configureBuilder(http)
        return Retrofit.Builder()
            .client(http.build())
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(baseUrl)
            .build()
    }

    /** Same as [getRetrofit]; Kotlin callers read it as a property. */
    val retrofit: Retrofit?
        @JvmName("retrofitProperty") get() = getRetrofit()

    /**
     * createRetrofit, build and the retrofit property all return the same result as getRetrofit.
     */
    fun createRetrofit(): Retrofit? = getRetrofit()

    fun build(): Retrofit? = getRetrofit()

    private fun createHttpBuilder(
        initWithLogging: Boolean,
        initWithCookies: Boolean
    ): OkHttpClient.Builder {
        return buildOkHttpClient(initWithLogging, initWithCookies, timeoutSeconds)
    }

    // OkHttp Builder 的額外設定，目前不做任何事
    private fun configureBuilder(builder: OkHttpClient.Builder) {}

    private fun buildOkHttpClient(
        initWithLogging: Boolean,
        initWithCookies: Boolean,
        timeoutSec: Int
    ): OkHttpClient.Builder {
        // ServerOverride's interceptor is always added first, so it runs before logging, headers
        // and auth.
        val b = OkHttpClient.Builder()
            .addInterceptor(ServerOverride.interceptor)
            .connectTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
            .readTimeout(timeoutSec.toLong(), TimeUnit.SECONDS)
        if (initWithLogging) {
            b.addInterceptor(LoggingInterceptor(context))
        }
        // The flag adds the platform header interceptor, not a cookie store.
        if (initWithCookies) {
            b.addInterceptor(PlatformHeaderInterceptor())
        }
        return b
    }

    private inner class PlatformHeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            // The site id is read again on every request, so the header follows changes to the
            // login session.
            val siteId = LoginSession().siteId
            builder.addHeader("platform", "android")
            builder.addHeader("X-App-Site-Id", siteId)
            return chain.proceed(builder.build())
        }
    }

    companion object {
        private val TAG: String = RetrofitProvider::class.java.simpleName
        /**
         * These two are set once and never cleared in this code.
         */
        private var mobileRetrofit: Retrofit? = null
        private var frontendRetrofit: Retrofit? = null
        const val maxRetries: Int = 8

        /**
         * Null and empty strings come back unchanged; "abc" becomes "abc/" and "abc/" stays as it
         * is.
         */
        private fun addTrailingSlash(url: String?): String? {
            var url = url
            if (url != null && url.isNotEmpty()) {
                val end = url.substring(url.length - 1)
                if (end != "/") {
                    url = "$url/"
                }
            }
            return url
        }

        /**
         * getBaseUrl and each alias below return the mobile base URL, so a provider built with any
         * of them takes the cached mobile branch.
         */
        fun getBaseUrl(): String? {
            return addTrailingSlash("https://mobile.store.example/")
        }

        // The other names the repositories use for the default base URL.
        val baseUrl: String?
            @JvmName("baseUrlProperty") get() = getBaseUrl()
        val DEFAULT: String? get() = getBaseUrl()
        fun defaultBaseUrl(): String? = getBaseUrl()
        fun getDefaultBaseUrl(): String? = getBaseUrl()
        fun defaultConfig(): String? = getBaseUrl()
        fun getDefaultConfig(): String? = getBaseUrl()
        fun getAiBaseUrl(): String? = getBaseUrl()
        fun getDomain(): String? = getBaseUrl()
    }
}
