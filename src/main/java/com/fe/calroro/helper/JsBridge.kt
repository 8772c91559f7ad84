/*
 * Exposes two methods that page JavaScript can call through a WebView and forwards each call to
 * the one registered listener. Calls made before a listener is set are dropped.
 */
package com.fe.calroro.helper

import android.webkit.JavascriptInterface
import com.fe.calroro.App

class JsBridge {
    private val TAG: String = JsBridge::class.java.simpleName
    private var listener: JsBridgeListener? = null

    interface JsBridgeListener {
        fun onSetStore(storeData: String)
        fun onOpenChat(chatId: String?, chatKey: String?)
    }

    fun setListener(listener: JsBridgeListener) {
        this.listener = listener
    }

    @JavascriptInterface
    fun setStore(data: String) {
        App.logDebug(TAG, "setStore: $data")
        listener?.onSetStore(data)
    }

    @JavascriptInterface
    fun openChat(chatId: String?, chatKey: String?) {
        listener?.onOpenChat(chatId, chatKey)
    }
}
