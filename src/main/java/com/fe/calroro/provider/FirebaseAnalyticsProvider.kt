/*
 * Turns tracking calls into Firebase Analytics events. track forwards to trackEvent, which reads
 * an optional Bundle payload, maps the event type to a Firebase event name plus a parameter
 * Bundle, and logs the event only when that name is non-empty. Names listed in
 * TrackingProvider.CustomizeEvent are sent to trackCustomizedEvent instead, which does the same
 * mapping for those names. The FirebaseAnalytics instance lives in the companion object, so all
 * instances share it, and setContext must run before anything is sent; until then each call logs
 * an error and returns. JSON payloads for purchases and channel-change product lists are expanded
 * with Gson into arrays of item Bundles.
 */
package com.fe.calroro.provider

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import com.fe.calroro.App
import com.ec.essential.analysis.BaseTracker
import com.fe.calroro.api.data.DealItemEvent
import com.fe.calroro.model.TurnProductsEvent
import com.fe.calroro.model.UtmTraceInfo
import com.fe.calroro.util.AndroidDeviceUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

/**
 * 自定義 FirebaseAnalyticsProvider
 */
class FirebaseAnalyticsProvider : CustomizeTracker() {
    companion object {
        private val TAG = FirebaseAnalyticsProvider::class.java.simpleName

        /**
         * Kept in the companion so that one successful setContext serves every instance; it stays
         * null, or keeps any earlier value, when Play Services are unavailable.
         */
        private var analytics: FirebaseAnalytics? = null
    }

    /**
     * Copies the "index" int only when both bundles are non-null and the key is present. -1 is the
     * "absent" marker, so a real index of -1 is never copied.
     */
    private fun copyIndex(fromBundle: Bundle?, toBundle: Bundle?) {
        if (fromBundle != null && toBundle != null) {
            val index = fromBundle.getInt("index", -1)
            if (-1 != index) {
                toBundle.putInt("index", index)
            }
        }
    }

    /**
     * Parses a DealItemEvent JSON string and flattens every product of every order into its own
     * item Bundle for the purchase event's ITEMS array. Null or empty input, a parse exception, a
     * null result or null orders each give an empty array rather than null. For example, two
     * orders holding 2 and 1 products give 3 bundles, in order.
     */
    private fun buildPurchaseItems(source: String?): Array<Parcelable>? {
        if (source == null || source.isEmpty()) {
            return emptyArray()
        }

        val gson = Gson()
        var dealEvent: DealItemEvent? = null
        try {
            dealEvent = gson.fromJson(source, DealItemEvent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyArray()
        }

        if (dealEvent == null || dealEvent.orders == null) {
            return emptyArray()
        }

        val bundleList = ArrayList<Parcelable>()
        for (order in dealEvent.orders) {
            // An order whose products list is null adds nothing.
            order.products?.forEach {
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, it.pid)
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, it.name)
                // channel_id and the variant are added only when non-null, so those keys are
                // missing rather than holding null.
                if (it.channelId != null) {
                    bundle.putString("channel_id", it.channelId)
                }
                bundle.putLong(FirebaseAnalytics.Param.QUANTITY, it.quantity.toLong())
                bundle.putDouble(FirebaseAnalytics.Param.PRICE, it.price)

                if (it.variant != null) {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, it.variant)
                }

                bundleList.add(bundle)
            }
        }

        return bundleList.toTypedArray()
    }

    /**
     * Parses a TurnProductsEvent JSON string into one item Bundle per product, with the same
     * empty-array fallback for null, empty or unparseable input.
     */
    private fun buildTurnProductItems(source: String?): Array<Parcelable>? {
        if (source == null || source.isEmpty()) {
            return emptyArray()
        }

        val gson = Gson()
        var turnProductsEvent: TurnProductsEvent? = null
        try {
            turnProductsEvent = gson.fromJson(source, TurnProductsEvent::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyArray()
        }
        if (turnProductsEvent == null) {
            return emptyArray()
        }

        val bundleList = ArrayList<Parcelable>()
        turnProductsEvent.products.forEach {
            val bundle = Bundle()
            // Only an explicit true counts as a prize: isPrize set to false or null both give
            // "black".
            val category = if (it.isPrize == true) {
                "purple"
            } else {
                "black"
            }

            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, it.pid)
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, it.name)
            // Here the index is stored as a String, whereas copyIndex stores it as an Int.
            bundle.putString("index", it.index.toString())
            bundle.putString("block", category)
            bundleList.add(bundle)
        }

        return bundleList.toTypedArray()
    }

    override fun track(eventName: String?, data: Any?, screenName: String?, milliSeconds: Long) {
        trackEvent(eventName, data, screenName, milliSeconds)
    }

    /**
     * super runs first. The shared instance is created only for a non-null context on a device
     * with Play Services; otherwise analytics is left unchanged.
     */
    override fun setContext(context: Context?) {
        super.setContext(context)
        context ?: return
        if (!AndroidDeviceUtils.isPlayServicesAvailable(context)) {
            return
        }
        analytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * 處理埋點事件
     *
     * @param eventName   事件名稱
     * @param data        參清單
     * @param screenName  頁面名稱
     * @param milliSeconds 當前毫秒
     */
    fun trackEvent(eventName: String?, data: Any?, screenName: String?, milliSeconds: Long) {
        App.logDebug(TAG, "track() $eventName")
        if (analytics == null) {
            App.logError(TAG, "No FirebaseAnalytics Available")
            return
        }

        // Customized names are checked first, so they never reach the valueOf call below.
        if (containsEnumName(eventName, TrackingProvider.CustomizeEvent::class.java)) {
            trackCustomizedEvent(eventName, data, screenName, milliSeconds)
            return
        }

        var eventLog: String? = ""
        // type is an Event constant, or "" for a null or empty name. "" matches no branch, so it
        // ends in the unknown-type log and nothing is sent.
        val type = if (eventName != null && eventName.isNotEmpty()) BaseTracker.Event.valueOf(eventName) else ""

        // Only a Bundle payload is read. With any other payload, action, content and screen stay
        // "". With a Bundle, a missing key gives null.
        val bundleFromActivity = if (data is Bundle) data else null
        var action: String? = ""
        var content: String? = ""
        var screen: String? = ""
        if (null != bundleFromActivity) {
            action = bundleFromActivity.getString("action")
            content = bundleFromActivity.getString("content")
            screen = bundleFromActivity.getString("screenName")
            App.logDebug(TAG, "  -> action:$action, content:$content, screen:$screen")

        }

        // Each branch fills this bundle and sets eventLog. A branch that leaves eventLog empty
        // causes no event to be sent.
        val bundle = Bundle()

        if (type === BaseTracker.Event.AppOpen) {
            eventLog = "app_open"
            // The UTM data has to be a UtmTraceInfo stored under "utm_trace". Each of source,
            // medium and campaign is copied only when it is non-null and non-empty: the first let
            // maps "" to null, so the second let skips it.
            val utmTrace = if (bundleFromActivity != null)
                bundleFromActivity.getSerializable("utm_trace") else null
            val utmTraceInfo = if (utmTrace is UtmTraceInfo) utmTrace else null
            if (utmTraceInfo != null) {
                utmTraceInfo.utmSource?.let {
                    if (it.length <= 0) {
                        null
                    } else {
                        it
                    }
                }?.let {
                    bundle.putString("source", it)
                }
                utmTraceInfo.utmMedium?.let {
                    if (it.length <= 0) {
                        null
                    } else {
                        it
                    }
                }?.let {
                    bundle.putString("medium", it)
                }
                utmTraceInfo.utmCampaign?.let {
                    if (it.length <= 0) {
                        null
                    } else {
                        it
                    }
                }?.let {
                    bundle.putString("campaign", it)
                }
            }
        } else if (type == BaseTracker.Event.Login) {
            // Login sends no event. It only sets the Firebase user id from content and returns.
            analytics!!.setUserId(content)
            return
        } else if (type == BaseTracker.Event.Appearance) {
            eventLog = FirebaseAnalytics.Event.SCREEN_VIEW
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen)
        } else if (type == BaseTracker.Event.SearchKeyword) {
            eventLog = FirebaseAnalytics.Event.SEARCH
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, content)
            if (bundleFromActivity != null) {
                val searchType = bundleFromActivity.getString("type")
                if (!TextUtils.isEmpty(searchType)) {
                    bundle.putString("actionType", searchType)
                }
            }
        } else if (type === BaseTracker.Event.Click) {
            // click差異(Action, Content)
            eventLog = action
            bundle.putString(FirebaseAnalytics.Param.CONTENT, content)
        } else if (type === BaseTracker.Event.TurnEvent) {
            // 轉檯點選事件
            eventLog = action
            // Product items are added only when a non-empty "source" JSON is present. The screen
            // name defaults to "" when the key is missing.
            if (bundleFromActivity != null) {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME,
                    bundleFromActivity.getString("screenName",""))

                val turnEventSource = bundleFromActivity.getString("source")
                if (!TextUtils.isEmpty(turnEventSource)) {
                   bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, buildTurnProductItems(turnEventSource))
                }
            }
        } else if (type === BaseTracker.Event.UIOperation) {
            // UIOperation
            eventLog = "UIOperation"
            bundle.putString(FirebaseAnalytics.Param.CONTENT, content)
            if (bundleFromActivity != null) {
                // Optional details are read from a nested "bundle". url is copied only when
                // non-empty, and page only when it is not the -1 marker.
                bundleFromActivity.getBundle("bundle")?.apply {
                    if (this.getBoolean("isReachENd", false)) {
                        bundle.putBoolean("reachEndOfPage", true)
                    }
                    copyIndex(this, bundle)

                    this.getString("url", "").apply {
                        if (!TextUtils.isEmpty(this)) {
                            bundle.putString("url", this)
                        }
                    }

                    this.getInt("page", -1).apply {
                        if (-1 != this) {
                            bundle.putInt("page", this)
                        }
                    }
                }

                bundleFromActivity.getString("source", "").apply {
                    if (!TextUtils.isEmpty(this)) {
                        bundle.putString("source", this)
                    }
                }

                bundle.putString("action", action)
                bundle.putString(FirebaseAnalytics.Param.CONTENT, content)
                bundle.putString("pid",
                    bundleFromActivity.getString("pid", ""))
            }
        } else if (type === BaseTracker.Event.ProductClick) {
            // 點商品
            eventLog = FirebaseAnalytics.Event.VIEW_ITEM
            // Missing keys are sent as "" rather than being left out.
            if (bundleFromActivity != null) {
                bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME,
                    bundleFromActivity.getString("screenName", ""))
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID,
                    bundleFromActivity.getString("pid", ""))
                bundle.putString("channel_id",
                    bundleFromActivity.getString("channel_id", ""))
            }

        } else if (type === BaseTracker.Event.FinishCheckout) {
            // 結帳完成
            if (bundleFromActivity != null) {
                App.logInfo(TAG, "track() FinishCheckout arg:$bundleFromActivity")
                eventLog = FirebaseAnalytics.Event.PURCHASE
                val dealId = bundleFromActivity.getString("dealId")
                // A missing revenue reads as 0 and a missing shippingCost as 0.0. Revenue is a
                // Long sent as the Double VALUE, with the currency always TWD.
                val revenue = bundleFromActivity.getLong("revenue")
                val shippingCost = bundleFromActivity.getDouble("shippingCost")
                val isCoinProduct = bundleFromActivity.getBoolean("isCoinProduct", false)
                val isGuestPurchase = bundleFromActivity.getBoolean("isGuestPurchase", false)
                // An exception here is only printed. The purchase event is still logged with
                // whatever parameters were put before it.
                try {
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue.toDouble())
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "TWD")

                    val products = bundleFromActivity.getString("deal_event")
                    if (!TextUtils.isEmpty(products)) {
                        bundle.putParcelableArray(FirebaseAnalytics.Param.ITEMS, buildPurchaseItems(products))
                    }

                    bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, dealId)
                    bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, shippingCost)
                    bundle.putBoolean("isCoinProduct", isCoinProduct)
                    bundle.putBoolean("isGuestPurchase", isGuestPurchase)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A checkout without a Bundle payload sends nothing.
                return
            }
        } else if (type === BaseTracker.Event.AbnormalCornerCase) {
            // 異常行為
            eventLog = "Exception"
            // Values are copied as raw strings, so any missing key is sent as null.
            if (bundleFromActivity != null) {
                bundle.putString(FirebaseAnalytics.Param.CONTENT, bundleFromActivity.getString(FirebaseAnalytics.Param.CONTENT))
                bundle.putString("action", bundleFromActivity.getString("action"))
                bundle.putString("url", bundleFromActivity.getString("url"))
                bundle.putString("page", bundleFromActivity.getString("page"))
                bundle.putString("params", bundleFromActivity.getString("params"))
                bundle.putString("memberID", bundleFromActivity.getString("memberID"))
                bundle.putString("touch", bundleFromActivity.getString("touch"))
                bundle.putString("pageSection", bundleFromActivity.getString("pageSection"))
            }
        } else if (type === BaseTracker.Event.VersionUpdate) {
            eventLog = "VersionUpdate"
            if (bundleFromActivity != null) {
                // type is copied only when non-empty. clickAction is read from the nested "bundle"
                // only when action is "click". action and pageName are always put, even when null.
                bundleFromActivity.getString("type", null).apply {
                    if (!TextUtils.isEmpty(this)) {
                        bundle.putString("type", this)
                    }
                }

                if ("click" == action) {
                    val bundleFromClick = bundleFromActivity.getBundle("bundle")
                    if (bundleFromClick != null) {
                        bundleFromClick.getString("clickAction", null).apply {
                            if (!TextUtils.isEmpty(action)) {
                                bundle.putString("clickAction", this)
                            }
                        }
                    }
                }
            }
            bundle.putString("action", action)
            bundle.putString("pageName", screen)
        } else {
            // eventLog stays "" here, so the send below is skipped.
            App.logDebug(TAG, "Unknown EventType:$eventName")
        }

        // This is the single send point for trackEvent: every branch that did not return reaches
        // it.
        if (!TextUtils.isEmpty(eventLog)) {
            analytics!!.logEvent(eventLog!!, bundle)
        }
    }

    /**
     * handle customized event
     */
    protected fun trackCustomizedEvent(eventName: String?, data: Any?, screenName: String?, milliSeconds: Long) {
        // The analytics check is repeated because this method can also be called directly, not
        // only through trackEvent.
        App.logDebug(TAG, "trackCustomized() $eventName")

        if (analytics == null) {
            App.logError(TAG, "No FirebaseAnalytics Available")
            return
        }

        // A name that findCustomizeEvent cannot resolve returns silently.
        val event = findCustomizeEvent(eventName) ?: return
        val bundleFromActivity = if (data != null && data is Bundle) data else null
        var action: String? = ""
        var screen: String? = ""
        var content: String? = ""
        if (null != bundleFromActivity) {
            action = bundleFromActivity.getString("action")
            content = bundleFromActivity.getString("content")
            screen = bundleFromActivity.getString("screenName")
            App.logDebug(TAG, "  -> action:$action, content:$content, screen:$screen")
        }

        var eventLog = ""
        val bundle = Bundle()
        // Most branches use event.toString() as the Firebase event name. cs_faq, store_visit and
        // mt_campaign_details set their own names.
        when (event) {
            TrackingProvider.CustomizeEvent.mt_home_banner_click -> {
                eventLog = event.toString()
                // Index and direction come from the nested "bundle". content is added only when a
                // payload exists.
                bundleFromActivity?.apply {
                    this.getBundle("bundle")?.apply {
                        copyIndex(this, bundle)
                        this.getString("direction").apply {
                            if (!TextUtils.isEmpty(this)) {
                                bundle.putString("direction", this)
                            }
                        }
                    }
                    bundle.putString(FirebaseAnalytics.Param.CONTENT, content)
                }
            }
            TrackingProvider.CustomizeEvent.mt_home_promo_click,
                TrackingProvider.CustomizeEvent.mt_home_product_click,
                TrackingProvider.CustomizeEvent.mt_plate_store_click,
                    TrackingProvider.CustomizeEvent.mt_plate_banner_click,
                    TrackingProvider.CustomizeEvent.mt_product_action -> {
                eventLog = event.toString()
                bundle.putString(FirebaseAnalytics.Param.CONTENT, content)
                // data is a Bundle exactly when bundleFromActivity is non-null. Inside this block,
                // CONTENT is overwritten with the payload's own CONTENT key, and ITEM_ID is put
                // again unconditionally, so an empty productId ends up as "".
                if (data is Bundle) {
                    val id = data.getString("productId", "")
                    if (!id.isNullOrEmpty()) {
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id)
                    }

                    bundleFromActivity?.apply {
                        bundle.putString("action", this.getString("action"))
                        bundle.putString(FirebaseAnalytics.Param.CONTENT, this.getString(FirebaseAnalytics.Param.CONTENT))
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id.toString())
                        bundle.putString("url", this.getString("url"))
                        bundle.putString(FirebaseAnalytics.Param.SOURCE, this.getString(FirebaseAnalytics.Param.SOURCE))
                        bundle.putString("page", this.getString("page"))
                        bundle.putString("trending", this.getString("trending"))
                        bundle.putString("index", this.getString("index"))
                    }
                }
            }
            TrackingProvider.CustomizeEvent.cross_auth -> {
                eventLog = event.toString()
                bundle.putString("action", action)
                bundle.putString(FirebaseAnalytics.Param.CONTENT, content)
            }
            TrackingProvider.CustomizeEvent.view_search_results -> {
                eventLog = event.toString()
                bundleFromActivity?.getBundle("bundle")?.apply {
                    bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, this.getString("searchKeyword"))
                }
            }
            TrackingProvider.CustomizeEvent.add_to_wishlist -> {
                eventLog = event.toString()
                bundleFromActivity?.getBundle("bundle")?.apply {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, this.getString("sid"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this.getString("cid"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.getString("pid"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getString("name"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, this.getString("spec"))
                    bundle.putString("url", this.getString("url"))
                }
            }
            TrackingProvider.CustomizeEvent.select_promotion -> {
                eventLog = event.toString()
                bundleFromActivity?.getBundle("bundle")?.apply {
                    bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, this.getString("sid"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this.getString("cid"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.getString("pid"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, this.getString("listId"))
                    bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, this.getString("listName"))
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, this.getString("name"))
                    bundle.putString("url", this.getString("url"))
                }
            }
            TrackingProvider.CustomizeEvent.store_visit -> {
                if (bundleFromActivity != null) {
                    // The event name is taken from the payload's "category". A missing category
                    // gives "", so nothing is logged. Without a payload the method returns.
                    eventLog = bundleFromActivity.getString("category") ?: ""
                } else {
                    return
                }
            }
            TrackingProvider.CustomizeEvent.component_view -> {
                eventLog = event.toString()
                bundle.putString("screenName", screen)
                // A Bundle payload is required: with a null payload the !! throws a
                // NullPointerException. The same holds for notification_message and
                // mt_campaign_details.
                bundleFromActivity!!.apply {
                    bundle.putString(FirebaseAnalytics.Param.SOURCE, this.getString(FirebaseAnalytics.Param.SOURCE))
                }
            }
            TrackingProvider.CustomizeEvent.cs_faq -> {
                eventLog = "FAQ"
                bundle.putString(FirebaseAnalytics.Param.CONTENT, content)
            }
            TrackingProvider.CustomizeEvent.notification_message -> {
                eventLog = event.toString()
                bundleFromActivity!!.apply {
                    bundle.putString("action", this.getString("action"))
                    bundle.putString("label", this.getString("label"))
                    bundle.putString(FirebaseAnalytics.Param.CONTENT, this.getString(FirebaseAnalytics.Param.CONTENT))
                    bundle.putString("url", this.getString("url"))

                }
            }
            TrackingProvider.CustomizeEvent.deep_link_open -> {
                eventLog = event.toString()
                if (bundleFromActivity != null) {
                    // Each id defaults to "" when missing.
                    bundle.putString("sid", bundleFromActivity.getString("sid", ""))
                    bundle.putString("cid", bundleFromActivity.getString("cid", ""))
                    bundle.putString("mid", bundleFromActivity.getString("mid", ""))
                    bundle.putString("pid", bundleFromActivity.getString("pid", ""))
                }
            }
            TrackingProvider.CustomizeEvent.mt_campaign_details -> {
                val utm_source = bundleFromActivity!!.getString("utm_source")
                val utm_medium = bundleFromActivity.getString("utm_medium")
                val utm_campaign = bundleFromActivity.getString("utm_campaign")
                // Each UTM value is added only when non-empty, and the event is named
                // "campaign_details".
                if (!TextUtils.isEmpty(utm_source)) {
                    bundle.putString("source", utm_source)
                }
                if (!TextUtils.isEmpty(utm_medium)) {
                    bundle.putString("medium", utm_medium)
                }
                if (!TextUtils.isEmpty(utm_campaign)) {
                    bundle.putString("campaign", utm_campaign)
                }
                eventLog = "campaign_details"
                App.logDebug(TAG, "campaign_details = source:$utm_source, medium:$utm_medium, campaign:$utm_campaign")
            }
            else -> {
                // eventLog stays "", so an unsupported name sends nothing.
                App.logDebug(TAG, "$eventName is Not customized support")
            }
        }

        if (!TextUtils.isEmpty(eventLog)) {
            analytics!!.logEvent(eventLog, bundle)
        }
    }
}
