/*
 * Turns named app events into analytics log records and sends them through the API service under
 * call code 1401. trackEvent maps each supported event name and its Bundle payload onto a FetLog
 * built by buildLog, which stamps device, app, session and user fields. Session ids live in the
 * companion object, so all instances share one session and its ten-minute expiry. setContext must
 * run before any event is tracked, because buildLog reads uuid and the context. Results come back
 * through TrackCallback, which only logs them.
 */
package com.fe.calroro.provider

import android.content.Context
import android.os.Build
import android.os.Bundle
import callback.RequestCallback
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.ec.essential.analysis.BaseTracker
import com.ec.essential.analysis.BaseTracker.Event.*
import com.fe.calroro.api.ApiException
import com.fe.calroro.api.CartTypes
import com.fe.calroro.helper.CmsProductHelper
import com.fe.calroro.model.CheckoutOrder
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.model.datatype.FetLog
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.AndroidDeviceUtils
import com.fe.calroro.util.CommonUtils
import com.fe.calroro.util.DateUtil
import com.calroro.mobileapp.R
import java.util.Date
import java.util.UUID

class AdjustTracker : CustomizeTracker() {

    companion object {
        /**
         * Shared by every instance; null means the next buildLog starts a new session.
         */
        private var sessionId: String? = null
        /**
         * Epoch millis of the last refresh. Expiry is measured from session creation, not from the
         * last event.
         */
        private var sessionTime: Long = 0
    }

    /**
     * Set only in setContext; reading it earlier throws, and trackEvent's catch block turns that
     * into a logged error.
     */
    private lateinit var uuid: String;
    private val tag = AdjustTracker::class.java.simpleName
    private val helper by lazy { CmsProductHelper() }
    private val callback = TrackCallback()

    /**
     * Handles replies for launch calls. Code 1401 is only logged at debug level; other codes on
     * the error path fall through to the base class.
     */
    private inner class TrackCallback : RequestCallback() {

        override fun onSuccess(api: Int, data: Any?) {
            when (api) {
                1401 -> App.logDebug(tag, "AcmeTracking Success -> $data")
            }
        }

        // Failures are routed into onError, so both paths log code 1401 the same way.
        override fun onFailure(api: Int, followingApiCode: Int, data: Any?) {
            onError(api, followingApiCode, data as ApiException?)
        }

        override fun onError(api: Int, followingApi: Int, exception: ApiException?) {
            when (api) {
                1401 -> App.logDebug(tag, "AcmeTracking Fail -> $exception")
                else -> super.onError(api, followingApi, exception)
            }
        }

    }

    override fun setContext(context: Context) {
        super.setContext(context)
        // Gives every log from this tracker the same app id for as long as the instance lives.
        uuid = CommonUtils.getOrCreateUuid(context)
    }

    /**
     * Only drops the id; the following event creates a fresh one through getSessionId.
     */
    fun clearSession() {
        sessionId = null
    }

    /**
     * timeStamp is passed on but never read; each log stamps its own current time in buildLog.
     */
    override fun track(name: String?, data: Any?, eventName: String?, timeStamp: Long) {
        trackEvent(name, data, eventName, timeStamp)
    }

    fun trackEvent(name: String?, data: Any?, eventName: String?, timeStamp: Long) {

        // Names that match an entry of the CustomizeEvent enum are rejected before the null check
        // and are never sent.
        if (containsEnumName(name, TrackingProvider.CustomizeEvent::class.java)) {
            App.logWarning(tag, "$name is Not supported")
            return
        }

        App.logDebug(tag, "track() -> EventType: $name, Data: $data")

        if (name == null) {
            return
        }

        // Stays null for events that carry too little data, and nothing is sent for those.
        var log: FetLog? = null
        try {
            // valueOf throws for names that are not BaseTracker events; the catch below logs them
            // as a tracking exception.
            when (BaseTracker.Event.valueOf(name)) {
                // Common
                ApplicationFirstLaunched -> {
                    log = buildLog("first_open")
                }
                ApplicationLaunched -> {
                    log = buildLog("OPEN")
                }
                ApplicationUpdate -> {
                    log = buildLog("app_update")
                    // The version is overridden only when the Bundle has a non-empty "content"
                    // string; otherwise the log keeps whatever buildLog set.
                    if (data is Bundle) {
                        data.getString("content")?.let {
                            if (it.isNotEmpty()) {
                                log.setAppVersion(it)
                            }
                        }
                    }
                }
                //Login
                Login -> {
                    // 沒有相關資訊
                    log = buildLog("login")
                }
                Logout -> {
                    // 沒有相關資訊
                    log = buildLog("logout")
                }

                SearchKeyword -> {
                    if (data is Bundle) {
                        val keyword = data.getString("content")
                        val name = data.getString("screenName")
                        // Both the keyword and the screen name must be non-empty, so a search with
                        // either one missing sends nothing.
                        if (!keyword.isNullOrEmpty() && !name.isNullOrEmpty()) {
                            log = buildLog("search")
                            log.setSearchTerm(keyword)
                            log.setPageName(name)
                        }
                    }
                }
                // Navigation
                Appearance -> {
                    // A screen view is sent only when there is a non-empty screenName.
                    if(data is Bundle) {
                        data.getString("screenName")?.let {
                            if (it.isNotEmpty()) {
                                log = buildLog("screen_view")
                                log.setPageName(it)
                            }
                        }
                    }
                }

                // Tile
                ProductClick -> {
                    if (data is Bundle) {
                        // Only the "landing_ai" log type produces a click log; any other value
                        // leaves log null.
                        data.getString("fet_log_type")?.let {
                            when (it) {
                                "landing_ai" -> {
                                    log = buildProductClickLog(data)
                                }
                            }
                        }
                    }
                }

                // ITEM LIST
                ItemList -> {
                    // The list log is sent even when "content" is missing; only the category field
                    // is skipped.
                    if (data is Bundle) {
                        val listName = data.getString("content")
                        log = buildLog("view_item_list")
                        setCategory(listName, log);
                    }
                }

                // Built before the payload is checked, so an add-to-cart event without a product
                // detail still sends the basic fields.
                AddShoppingCart -> {
                    log = buildLog("add_to_cart")
                    if (data is Bundle) {
                        val detail = data.getSerializable("productDetail")
                        if (detail is SimpleProductDetail) {
                            setProductInfo(detail, log)
                            // pPrice, pQuantity
                            detail.displayPrice.takeIf { it > 0 }?.let {
                                log.setPrice(it)
                            }

                            detail.selectedQuantity.takeIf { it > 0 }?.let {
                                log.setQuantity(it)
                            }

                            data.getString("screenName")?.let {
                                if (it.isNotEmpty()) {
                                    log.setPageName(it)
                                }
                            }
                        }
                    }
                }

                // Payment
                FinishCheckout -> {
                    log = buildLog("ecommerce_purchase")
                    if (data is Bundle) {
                        val order = data.getSerializable("checkoutOrder")
                        val dealId = data.getString("dealId")
                        // getLong returns 0 when "amount" is absent, so such an order is sent with
                        // price 0.
                        val amount = data.getLong("amount")
                        val screenName = data.getString("screenName")
                        // The shipping name comes only from a CheckoutOrder payload; any other
                        // value leaves it unset.
                        val cartTypeName = if (order is CheckoutOrder) {
                            getTransportName(order.cartType)
                        } else {
                            null
                        }

                        dealId?.let {
                            if (it.isNotEmpty()) {
                                log.setDealId(it)
                            }
                        }

                        // shipingName, pPrice, pCurrency
                        cartTypeName?.let {
                            if (it.isNotEmpty()) {
                                log.setShippingName(it)
                            }
                        }

                        screenName?.let {
                            if (it.isNotEmpty()) {
                                log.setPageName(it)
                            }
                        }

                        // The amount is narrowed from Long to Int before it is stored.
                        log.setPrice(amount.toInt())
                        log.setCurrency("NTD")

                    }
                }
                else -> App.logDebug(tag, "The $name is not tracking on $tag")
            }

            // Sending is the last step, so an exception anywhere above aborts the event before any
            // request goes out.
            if (log != null) {
                ServiceLocator.getApiService()?.launch(1401, log, callback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            App.logError(tag, "Send tracking exception: $e")
        }
    }

    /**
     * Collects the fields that every event shares. Calling it may also start or renew the shared
     * session through getSessionId.
     */
    private fun buildLog(event: String): FetLog {
        val appName = context.getString(R.string.app_name)
        // Values of 0 or less become null and the matching setter below is skipped.
        val screenWidth = AndroidDeviceUtils.getScreenWidth().takeIf { it > 0 }?.toString()
        val screenHeight = AndroidDeviceUtils.getScreenHeight().takeIf { it > 0 }?.toString()
        // Millisecond-precision timestamps, e.g. "2020-01-02 03:04:05.678", use the same pattern
        // as the current time.
        val firstLaunchTime = DateUtil.formatDate(Date(EncryptedPrefs.getFirstLaunchTime(context)), "yyyy-MM-dd HH:mm:ss.SSS")
        val sessionId = getSessionId()
        val appKey = CommonUtils.getAppKey(context)
        val userSession = UserSessionManager.getInstance()
        // A member id is attached only while the user is logged in, so guest events have no user
        // field.
        val userId = if (userSession.isLoggedIn()) {
            userSession.getMemberId()
        } else {
            null
        }
        return FetLog.BasicBuilder()
                .setEventName(event)
                .setTrackVersion("1.0")
                .setSource("APP")
                .setAppId(uuid)
                .setAppTrackStore("googleplay")
                .setAppTrackName(appName)
                .setAppTrackSiteId("demoShopAPP")
                .setDeviceType("android")
                .setDeviceOS(Build.VERSION.RELEASE)
                .setDeviceBrand(Build.BRAND)
                .setDeviceModel(Build.MODEL)
                .setDeviceName(Build.PRODUCT)
                .setDeviceLanguage(AndroidDeviceUtils.getDeviceLocale())
                .setFirstLaunchTime(firstLaunchTime)
                .setCurrentTime(DateUtil.formatDate(DateUtil.now(), "yyyy-MM-dd HH:mm:ss.SSS"))
                .run {
                    // Optional fields are set only when non-empty, so the built log carries no
                    // blank values.
                    if (!appKey.isNullOrEmpty()) {
                        setAAID(appKey)
                    }
                    if (!sessionId.isNullOrEmpty()) {
                        setSessionId(sessionId)
                    }
                    if (!userId.isNullOrEmpty()) {
                        setUserId(userId)
                    }
                    if (!screenWidth.isNullOrEmpty()) {
                        setScreenWidth(screenWidth)
                    }
                    if (!screenHeight.isNullOrEmpty()) {
                        setScreenHeight(screenHeight)
                    }
                    this
                }
                .create()
    }

    /**
     * Click logs use the R_CLICK event name, and the page name is always the fixed home value
     * whenever the payload is a Bundle.
     */
    private fun buildProductClickLog(data: Any?): FetLog {
        val log = buildLog("R_CLICK")
        if (data is Bundle) {
            val model = data.getString("model")
            model?.let {
                log.setModel(model)
            }

            // A pid of 0, which getInt also returns when the key is absent, means no product is
            // attached.
            data.getInt("pid").takeIf { it != 0 }?.let {
                log.setProduct(it.toString(), data.getString("name"), "你可能會喜歡")
            }
            log.setPageName("demoShop_shopping_首頁")
        }
        return log
    }

    // A session expires after 10 minutes
    private fun getSessionId(): String? {
        // With sessionTime at T, a call at T+9 min reuses the id and a call at T+10 min (600000
        // ms) replaces it.
        if(sessionId.isNullOrEmpty()) {
            refreshSession()
        } else {
            // Expiry is checked only here, when a log is built; an idle session is not renewed
            // until the next event.
            sessionTime
                    .takeIf { System.currentTimeMillis() - it >= 600000L }
                    ?.let { refreshSession() }
        }
        return sessionId
    }

    /**
     * The time is stamped together with the new random id, so the ten-minute window restarts from
     * this call.
     */
    private fun refreshSession() {
        sessionTime = System.currentTimeMillis()
        sessionId = UUID.randomUUID().toString()
    }

    /**
     * A null or empty category leaves the field unset.
     */
    private fun setCategory(categoryName: String?, log: FetLog) {
        categoryName?.let {
            if (categoryName.isNotEmpty()) {
                log.setCategoryName(categoryName)
            }
        }
    }

    /**
     * CartTypes maps the cart type to a code; "1", "2" and "3" become localized shipping labels,
     * and any other code or a null mapping gives null, so no shipping name is set.
     */
    private fun getTransportName(cartType: String?): String? {
        return CartTypes.toCartTypeCode(cartType)
                ?.let {
                    when (it) {
                        "1" -> context.getString(R.string.ptransport_home)
                        "2" -> context.getString(R.string.ptransport_store)
                        "3" -> context.getString(R.string.ptransport_home_fast)
                        else -> null
                    }
                }
    }

    /**
     * Null pid or name becomes an empty string, and the third field is always empty for cart
     * products.
     */
    private fun setProductInfo(p: SimpleProductDetail, log: FetLog) {
        log.setProduct(p.pid ?: "", p.name ?: "","")
    }
}
