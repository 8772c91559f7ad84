/*
 * Forwards app tracking events to the Facebook App Events SDK. setContext must run first to create
 * the logger. logEvent then maps a BaseTracker Event name to an SDK call, reading an optional
 * string stored in a Bundle under "content" as the user ID or the search text.
 */
package com.fe.calroro.provider

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.fe.calroro.App
import com.ec.essential.analysis.BaseTracker.Event
import com.fe.calroro.helper.CmsProductHelper

class FacebookTracker : CustomizeTracker() {
    private var logger: AppEventsLogger? = null
    private val tag =  FacebookTracker::class.simpleName
    private val productHelper: CmsProductHelper by lazy {
        createHelper()
    }

    private fun createHelper(): CmsProductHelper {
        return CmsProductHelper()
    }

    override fun track(
        eventType: String?,
        data: Any?,
        message: String?,
        timeStamp: Long
    ) {
        logEvent(eventType, data, message, timeStamp)
    }

    override fun setContext(context: Context?) {
        super.setContext(context)
        // A null context leaves the logger null, so search events are skipped while login and
        // logout still reach the static SDK calls.
        context?.let {
            logger = AppEventsLogger.newLogger(context)
        }
    }

    override fun logEvent(eventType: String?, data: Any?, message: String?, timeStamp: Long) {
        App.logDebug(tag, "track() -> EventType: $eventType, Data: $data, Message: $message")

        // Names of TrackingProvider's own events are refused here. Any other name must match a
        // BaseTracker Event constant, or valueOf throws.
        if (containsEnumName(eventType, TrackingProvider.CustomizeEvent::class.java)) {
            App.logWarning(tag, "$eventType is Not supported")
            return
        }
        val event = Event.valueOf(eventType!!)
        var token: String ?  = null
        if (data is Bundle) {
            token = data.getString("content")
        }

        val parameters = Bundle()
        when(event) {
            Event.Login -> {
                token?.let {
                    AppEventsLogger.setUserID(it)
                }
            }
            Event.Logout -> {
                AppEventsLogger.clearUserID()
            }
            Event.SearchKeyword -> {
                parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, token)
                logger?.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, parameters)
            }
            else -> {
                App.logDebug(tag, " No tracking on this $eventType event")
            }
        }
    }
}
