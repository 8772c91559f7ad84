/*
 * Lets the user pick a convenience store on a web map in a WebView and hands the choice back to
 * the caller. The choice arrives on one of two paths: a callback URL caught in handleUrl, or a
 * JSON string sent through the JsBridge to onSetStore. Each path builds a CvsInfo, puts it in a
 * RESULT_OK intent under "data" and finishes. The bridge is created lazily and exposed to the page
 * under the name "Android".
 */
package com.fe.calroro.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.fe.calroro.api.data.CvsInfo
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.JsBridge
import com.fe.calroro.util.CommonUtils
import com.fe.calroro.util.UrlUtils

class StoreWebMapActivity: WebviewActivity(), JsBridge.JsBridgeListener {

    private val JS_INTERFACE_NAME: String = "Android"
    private val jsBridgeLazy: Lazy<JsBridge> = lazy { createJsBridge() }


    /**
     * Returning true consumes the callback URL so the WebView does not load it; other URLs are
     * left to the WebView.
     */
    override fun handleUrl(url: String): Boolean {

        if (UrlUtils.isCvsMapCallback(url)) {

            handleStoreResult(url)

            return true
        } else {

            return false
        }
    }

    /**
     * A null or empty URL still finishes, but without setResult, so the caller gets the activity's
     * default result.
     */
    private fun handleStoreResult(url: String?) {
        url?.let {

            if (it.isNotEmpty()) {

                val uri = Uri.parse(it)
                // Each parameter is null when absent from the query string.
                val storeType = uri.getQueryParameter("storeType")
                val storeStatus = uri.getQueryParameter("storeStatus")
                val storeName = uri.getQueryParameter("storeName")
                val storeAddress = uri.getQueryParameter("storeAddress")
                val storeId = uri.getQueryParameter("storeId")


                val cvsInfo = CvsInfo().apply {
                    this.storeType = CommonUtils.parseInt(storeType)
                    this.storeStatus = CommonUtils.parseInt(storeStatus)
                    this.storeName = storeName
                    this.storeAddress = storeAddress
                    this.storeId = storeId
                }

                var returnIntent = Intent()
                returnIntent.putExtra("data", cvsInfo)
                setResult(Activity.RESULT_OK, returnIntent)
            }
        }

        // Reached on every path, so the screen closes once the map reports back.
        finish()
    }

    override fun onOpenChat(pid: String?, orderItemId: String?) {
        TODO("Not yet implemented")
    }

    override fun onSetStore(data: String) {
        data?.let {

            // Only storeType, storeId, storeName and storeAddress are copied, with null text
            // fields turned into "" in the returned object.
            val cvsInfo = GsonHolder.getGson().fromJson(it, CvsInfo::class.java)

            val info = CvsInfo().apply {
                storeType = cvsInfo.storeType
                storeId = cvsInfo.storeId ?: ""
                storeName = cvsInfo.storeName ?: ""
                storeAddress = cvsInfo.storeAddress ?: ""
            }

            var returnIntent = Intent()
            returnIntent.putExtra("data", info)
            setResult(Activity.RESULT_OK, returnIntent)
        }

        finish()
    }

    private fun createJsBridge(): JsBridge {
        return JsBridge()
    }

    private fun getJsBridge(): JsBridge {
        return jsBridgeLazy.value
    }

    override fun setJavaScriptInterface(webview: WebView?) {

        // The listener is set before the bridge is exposed, so page calls reach this activity.
        getJsBridge().setListener(this)
        webview?.addJavascriptInterface(getJsBridge(), JS_INTERFACE_NAME)
    }
}
