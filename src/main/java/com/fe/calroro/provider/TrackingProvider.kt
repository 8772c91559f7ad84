/*
 * Sends app tracking events from one shared instance to Firebase, Facebook and Adjust trackers.
 * initTrackers must run before events reach any tracker, since all three start as null. Firebase
 * is created and called only when App.isGmsAvailable returns true. postEvent queues each event on
 * a private background thread, which dispatches events to the trackers in posting order. The
 * session callbacks instead send Login and Logout events to the trackers directly on the calling
 * thread.
 */
package com.fe.calroro.provider

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import com.fe.calroro.App
import com.ec.essential.analysis.BaseTracker
import com.fe.calroro.provider.interfaces.IUserInfo
import com.fe.calroro.state.UserSessionManager

class TrackingProvider private constructor() : BaseTracker(), IUserInfo.IStatusListen {
    /**
     * FacebookTracker refuses any event whose name matches one of these constants.
     */
    enum class CustomizeEvent {
        mt_plate_banner_click,
        mt_plate_store_click,
        mt_home_banner_click,
        mt_home_promo_click,
        mt_home_product_click,
        mt_product_action,
        mt_campaign_details,
        cs_faq,
        component_view,
        cross_auth,
        Diagnostic,
        LOG_WARNING,
        LOG_INFO,

        select_promotion,
        view_search_results,
        add_to_wishlist,
        deep_link_open,
        store_visit,
        source,
        page_view,
        notification_message
    }

    companion object {
        private val tag = TrackingProvider::class.java.simpleName
        private var instance: TrackingProvider? = null

        @JvmStatic
        fun getInstance(): TrackingProvider {
            synchronized(tag) {
                if (instance == null) {
                    instance = TrackingProvider()
                }
            }
            return instance!!
        }

        private fun dispatchEvent(self: TrackingProvider, eventType: String?, data: Any?, message: String?, timeStamp: Long) {
            if (App.isGmsAvailable()) {
                self.firebaseTracker?.logEvent(eventType, data, message, timeStamp)
            }
            self.facebookTracker?.logEvent(eventType, data, message, timeStamp)
            self.adjustTracker?.logEvent(eventType, data, message, timeStamp)
        }
    }

    private var firebaseTracker: FirebaseAnalyticsProvider? = null
    private var facebookTracker: FacebookTracker? = null
    private var adjustTracker: AdjustTracker? = null

    private val handlerThread = HandlerThread(tag)
    private val handler: Handler

    /**
     * The thread starts during construction, so the handler exists before any postEvent.
     */
    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    /**
     * Sends a Login event whose Bundle carries screenName and action. The member ID is only logged
     * here.
     */
    override fun onSynced() {
        val userId = UserSessionManager.getInstance().getMemberId()
        App.logDebug(tag, "onLogin() userId:$userId")
        val eventName = BaseTracker.Event.Login.toString()

        val data = Bundle()
        data.putString("screenName", "Login")
        data.putString("action", "received")
        if (App.isGmsAvailable()) {
            firebaseTracker?.track2(eventName, data)
        }
        facebookTracker?.track2(eventName, data)
        adjustTracker?.track2(eventName, data)
    }

    override fun onSyncFailed() {
        if (App.isGmsAvailable()) {
            firebaseTracker?.track2(BaseTracker.Event.Logout.toString(), null)
        }
        facebookTracker?.track2(BaseTracker.Event.Logout.toString(), null)
        adjustTracker?.track2(BaseTracker.Event.Logout.toString(), null)
    }

    fun flush() {
        // Only the Adjust tracker has a session to clear here.
        adjustTracker?.clearSession()
    }

    /**
     * Each tracker gets App.appContext; the context argument is not used.
     */
    override fun initTrackers(context: Context?) {
        if (App.isGmsAvailable()) {
            firebaseTracker = FirebaseAnalyticsProvider()
            firebaseTracker?.setContext(App.appContext)
        }

        facebookTracker = FacebookTracker()
        facebookTracker?.setContext(App.appContext)

        adjustTracker = AdjustTracker()
        adjustTracker?.setContext(App.appContext)
    }

    override fun trackEvent(eventType: String?, data: Any?) {
        // The time stamp is taken when the event is queued, not when the handler thread dispatches
        // it.
        postEvent(eventType, data, "", System.currentTimeMillis())
    }

    override fun postEvent(eventType: String?, data: Any?, message: String?, timeStamp: Long) {
        handler.post {
            dispatchEvent(this, eventType, data, message, timeStamp)
        }
    }
}
