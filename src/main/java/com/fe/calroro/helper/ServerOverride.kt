package com.fe.calroro.helper

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

/**
 * The one setting that points every outgoing request at another server: the system property
 * `calroro.server.url` (for example `http://127.0.0.1:8080`). When it is set, a request keeps its
 * path and query and takes the scheme, host and port of that URL. When it is unset, requests go to
 * the hosts the code names.
 */
object ServerOverride {
    const val PROPERTY = "calroro.server.url"

    private fun target(): HttpUrl? = System.getProperty(PROPERTY)?.trim()?.toHttpUrlOrNull()

    @JvmStatic
    fun apply(url: HttpUrl): HttpUrl {
        val target = target() ?: return url
        return url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
    }

    /** The same rewrite for a URL string; null or a string that is not an http(s) URL comes back unchanged. */
    @JvmStatic
    fun apply(url: String?): String? {
        if (url == null || target() == null) return url
        val parsed = url.toHttpUrlOrNull() ?: return url
        return apply(parsed).toString()
    }

    /** Goes first in every OkHttp client, so each request is rewritten before anything else sees it. */
    @JvmField
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(request.newBuilder().url(apply(request.url)).build())
    }
}
