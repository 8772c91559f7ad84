/*
 * Turns WebView load, HTTP and SSL errors into tracking events: each callback fills a
 * ProductDetailWebViewErrorLog, serializes it with one lazily created Gson and sends the JSON
 * through TrackingEvents under the given screen name with the action "show", then runs the
 * optional errorCallback.
 */
package com.fe.calroro.ui.customview

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fe.calroro.util.TrackingEvents
import com.google.gson.Gson

class ErrorLoggingWebViewClient(
    private val screenName: String,
    private val errorCallback: (() -> Unit)? = null
) : WebViewClient() {

    private val gson by lazy { createGson() }

    private fun createGson() = Gson()

    private fun logError(screenName: String, json: String) {
        TrackingEvents.trackAbnormalCornerCase(screenName, "show", json)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        val errorLog = ProductDetailWebViewErrorLog(
            errorType = "onReceivedError",
            errorCode = error?.errorCode?.toString(),
            url = request?.url?.path,
            desc = error?.description?.toString()
        )

        val json = gson.toJson(errorLog)
        logError(screenName, json)
        errorCallback?.invoke()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, response)
        val errorLog = ProductDetailWebViewErrorLog(
            errorType = "onReceivedHttpError",
            errorCode = response?.statusCode?.toString(),
            url = request?.url?.path,
            desc = response?.reasonPhrase
        )

        val json = gson.toJson(errorLog)
        logError(screenName, json)
        errorCallback?.invoke()
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The base implementation cancels the load, so the page does not proceed past this error.
        super.onReceivedSslError(view, handler, error)

        val errorLog = ProductDetailWebViewErrorLog(
            errorType = "onReceivedSslError",
            errorCode = error?.primaryError?.toString(),
            url = error?.url
        )

        val json = gson.toJson(errorLog)
        logError(screenName, json)
        errorCallback?.invoke()
    }
    data class ProductDetailWebViewErrorLog(
        val errorType: String?,
        val errorCode: String?,
        val url: String?,
        val desc: String? = null
    ) {
        /**
         * Used only in string contexts; the tracked JSON comes from Gson's field serialization,
         * not from this method.
         */
        override fun toString(): String {
            return "ProductDetailWebViewErrorLog(" +
                    "errorType=$errorType, " +
                    "errorCode=$errorCode, " +
                    "url=$url, " +
                    "desc=$desc" +
                    ")"
        }
    }
}
