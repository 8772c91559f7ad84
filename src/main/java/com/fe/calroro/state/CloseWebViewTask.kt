/*
 * A runner task that, when run, sends a local broadcast asking every receiver registered for the
 * allActivityReceiver action to finish, and then reports success through notifyOutcome.
 */
package com.fe.calroro.state

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fe.calroro.App

class CloseWebViewTask(context: Context): BaseRunner() {
    private val tag: String = CloseWebViewTask::class.java.simpleName

    private fun closeWebView() {
        App.logDebug(tag, "startCloseWebView()" )
        // Ask every open activity to finish itself
        val intent = Intent("com.fe.calroro.allActivityReceiver")
        intent.putExtra("com.fe.calroro.activityFinish", true)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        notifyOutcome(true, null)
    }

    /**
     * This closes as a side effect of being called, and returns the base class's isEnabled flag,
     * not the broadcast's outcome.
     */
    override fun isAsync(): Boolean {
            App.logDebug(tag, "run for CloseWebView" )
            closeWebView()
            return isEnabled
        }

    init {
        // Stored on the inherited field so that closeWebView can reach LocalBroadcastManager.
        this.context = context
    }
}
