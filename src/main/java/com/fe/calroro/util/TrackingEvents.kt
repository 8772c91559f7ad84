/*
 * Records user actions by filling a Bundle with properties and passing it, under an Event or
 * CustomizeEvent name, to the TrackingProvider singleton. Most events use the keys "action",
 * "content" and "screenName", with extra details in a nested Bundle under "bundle". Two
 * synchronized fields carry state between calls. setProductResource sets a label that
 * trackAddToCart attaches as "product_resource" and that marks a pending add-to-cart.
 * clearAddToCartState then wipes the label only when an add-to-cart was tracked. Checkout and
 * turn-page events serialize model lists to JSON with Gson, and logHomeProductCache reports to
 * Crashlytics instead of TrackingProvider.
 */
package com.fe.calroro.util

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.ec.essential.analysis.BaseTracker.Event
import com.fe.calroro.api.data.DealItemEvent
import com.fe.calroro.api.data.OrderItemEvent
import com.fe.calroro.api.data.ProductItemEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AppVersionVO
import com.fe.calroro.model.CheckoutOrder
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.model.TurnProductItemEvent
import com.fe.calroro.model.TurnProductsEvent
import com.fe.calroro.model.UtmTraceInfo
import com.fe.calroro.provider.TrackingProvider
import com.fe.calroro.provider.TrackingProvider.CustomizeEvent
import com.fe.calroro.state.UserSessionManager
import com.calroro.mobileapp.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

/**
 * 用來紀錄使用者行為
 */
object TrackingEvents {

    private val TAG = TrackingEvents::class.java.simpleName

    /**
     * Set to true only by trackAddToCart and reset only by clearAddToCartState; it decides whether
     * the clear also wipes productResource.
     */
    private var addToCartPending: Boolean = false

    /**
     * Label added to add-to-cart events as "product_resource"; null or empty values are left out
     * of the event.
     */
    private var productResource: String? = null

    @Synchronized
    fun setProductResource(value: String?) {
        productResource = value
    }

    @JvmStatic
    @Synchronized
    fun clearAddToCartState() {
        // When no add-to-cart was tracked since the last clear, productResource is kept, so a
        // later trackAddToCart still reports it.
        if (addToCartPending) {
            setProductResource("")
            addToCartPending = false
        }
    }

    fun trackAppLaunch(targetPage: String?, adParameter: String?) {
        val out = Bundle()
        // screenName is always written, even when null. adParameter is added, both nested under
        // "bundle" and as "content", only when it is non-empty.
        out.putString("screenName", targetPage)

        if (!TextUtils.isEmpty(adParameter)) {
            val addtional = Bundle()
            addtional.putString("adParameter", adParameter)

            out.putBundle("bundle", addtional)
            out.putString("content", adParameter)
        }

        TrackingProvider.getInstance().trackEvent(Event.ApplicationLaunched.toString(), out)
    }

    fun trackAppOpen(utmTrace: UtmTraceInfo?) {
        val out = Bundle()
        // Without a trace, an AppOpen event with an empty Bundle is still sent.
        utmTrace?.apply {
            out.putSerializable("utm_trace", utmTrace)
        }
        TrackingProvider.getInstance().trackEvent(Event.AppOpen.toString(), out)
    }

    fun trackFirstLaunch() {
        val out = Bundle();
        out.putString("content", "First launch Application.")
        TrackingProvider.getInstance().trackEvent(Event.ApplicationFirstLaunched.toString(), out)
    }

    fun trackAppUpdate(context: Context?) {
        if (context == null) {
            return
        }

        val versionCode = CommonUtils.getVersionCode(context)
        // A version code of zero or less sends nothing.
        if (versionCode > 0) {
            val out = Bundle()
            out.putString("content", versionCode.toString())
            TrackingProvider.getInstance().trackEvent(Event.ApplicationUpdate.toString(), out)
        }
    }

    fun trackLogout(context: Context, screenName: String?) {
        // Goes through trackClickEvent with a null action, so the action falls back to the Click
        // event name.
        val content = context.getString(R.string.click_action_content, "Logout")
        TrackingEvents.trackClickEvent(null, content, screenName)
    }

    fun trackScroll(screenName: String?, component: String?, reachEnd: Boolean) {
        // An empty screen name drops the event. The nested "bundle" with the reach-end flag is
        // added only when reachEnd is true.
        if (!TextUtils.isEmpty(screenName)) {
            val out = Bundle()
            out.putString("action", "scroll")
            out.putString("content", screenName)
            if (!TextUtils.isEmpty(component)) {
                out.putString("source", component)
            }
            if (reachEnd) {
                val addition = Bundle()
                addition.putBoolean("isReachENd", true)
                out.putBundle("bundle", addition)
            }
            TrackingProvider.getInstance().trackEvent(Event.UIOperation.toString(), out)
        }
    }

    @JvmStatic
    fun trackAppearance(fragment : String?) {
        if (TextUtils.isEmpty(fragment)) {
            return
        }
        val out = Bundle()
        out.putString("screenName", fragment)

        TrackingProvider.getInstance().trackEvent(Event.Appearance.toString(), out)
    }

    @JvmStatic
    fun trackButtonClick(pageName: String?, elementName: String?, trackId: String?) {
        // An empty pageName drops the event. elementName and trackId go into the nested Bundle
        // even when they are null.
        if (!TextUtils.isEmpty(pageName)) {
            val out = Bundle()
            val addition = Bundle()

            addition.putString("currentPage", pageName)
            addition.putString("buttonName", elementName)
            addition.putString("transactionId", trackId)

            out.putString("screenName", pageName)
            out.putString("action", "click")
            out.putString("content", elementName)
            out.putBundle("bundle", addition)


            TrackingProvider.getInstance().trackEvent(Event.Click.toString(), out)
        }
    }

    @Synchronized
    fun trackAddToCart(targetPage: String?, currentPage: String?, buttonName: String?, detailVO: SimpleProductDetail?) {
        // Returns before touching shared state, so an ignored call does not mark an add-to-cart as
        // pending.
        if (detailVO == null || TextUtils.isEmpty(buttonName)) {
            return
        }

        val out = Bundle()
        val addition = Bundle()
        val pid: String? = detailVO.pid
        addition.putString("buttonName", buttonName)
        if (!TextUtils.isEmpty(currentPage)) {
            addition.putString("currentPage", currentPage)
        }
        if (pid != null && pid.isNotEmpty()) {
            addition.putString("pid", pid)
        }
        if (!TextUtils.isEmpty(productResource)) {
            addition.putString("product_resource", productResource)
        }
        // Marks the pending state so the next clearAddToCartState resets productResource to an
        // empty string.
        addToCartPending = true

        out.putString("screenName", targetPage)

        out.putString("content", buttonName)
        out.putString("action", "click")

        // The whole product detail object is stored as a Serializable alongside the nested Bundle.
        out.putSerializable("productDetail", detailVO)

        out.putBundle("bundle", addition)

        TrackingProvider.getInstance().trackEvent(Event.AddShoppingCart.toString(), out)
    }

    fun trackItemList(screenName: String?) {
        if (TextUtils.isEmpty(screenName)) {
            return
        }

        val event = Bundle()
        event.putString("action", "view")
        event.putString("content", screenName)
        TrackingProvider.getInstance().trackEvent(Event.ItemList.toString(), event)
    }

    fun trackSearchKeyword(keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            return
        }
        val props = Bundle();
        props.putString("content", keyword);

        TrackingProvider.getInstance().trackEvent(Event.SearchKeyword.toString(), props)
    }

    @JvmStatic
    fun trackStoreVisit(category: String?) {
        val props = Bundle();
        props.putString("category", category);

        TrackingProvider.getInstance().trackEvent(CustomizeEvent.store_visit.toString(), props)
    }

    fun trackNavigationAction(context: Context, actionId: String?) {
        if (actionId.isNullOrEmpty()) {
            return
        }
        val content = context.getString(R.string.home_navigation_bar_action_id, actionId)
        // Named argument: content and screen keep their null defaults, so only the formatted
        // action is sent.
        TrackingEvents.trackClickEvent(action = content)
    }

    /**
     * Always sent under the Click event name, whatever the action is. content and screen are added
     * only when non-empty, and screen uses the key "screen_name". For example,
     * trackClickEvent(content = "X") sends action = Event.Click.toString() and content = "X".
     */
    fun trackClickEvent(action: String? = null, content: String? = null, screen: String? = null) {
        val props = Bundle()

        // takeIf yields null for a null or empty action, and only then does the elvis branch store
        // the default. The also branch returns the non-null value, which stops the fallback from
        // overwriting it.
        action.takeIf {
            it?.isNotEmpty() ?: false
        }?.also {
            props.putString("action", action)
        } ?: props.putString("action", Event.Click.toString())

        content.takeIf {
            it?.isNotEmpty() ?: false
        }?.also { props.putString("content", content) }

        screen.takeIf { it?.isNotEmpty() ?: false }?.also { props.putString("screen_name", screen) }

        TrackingProvider.getInstance().trackEvent(Event.Click.toString(), props)
    }

    fun trackProductClick(context: Context, pid: String?, channelId: String?) {
        val props = Bundle()
        val screenName = context.getString(R.string.track_product_page)
        props.putString("screenName", screenName)
        if (!TextUtils.isEmpty(pid)) {
            props.putString("pid", pid)
        }

        if (!TextUtils.isEmpty(channelId)) {
            props.putString("channel_id", channelId)
        }
        // Include channel id in click event
        TrackingProvider.getInstance().trackEvent(Event.ProductClick.toString(), props)
    }

    /**
     * pids is stored under "action". The product list is serialized into "source" only when it is
     * non-null and non-empty.
     */
    fun trackTurnPage(context: Context, pids: String?, dealProducts: List<AiProduct?>? = null) {
        val props = Bundle()
        val screenName = context.getString(R.string.track_turn_page)
        props.putString("screenName", screenName)
        if (pids != null) {
            props.putString("action", pids)
        }
        if (dealProducts != null && !dealProducts.isEmpty()) {
            props.putString("source", buildTurnProductsJson(dealProducts))
        }

        TrackingProvider.getInstance().trackEvent(Event.TurnEvent.toString(), props)
    }

    @JvmStatic
    fun trackFinishCheckout(screenName: String?, dealId: String?, revenue: Long, price: Double, shippingCost: Double, order: CheckoutOrder?, orders: List<DealOrders>?) {
        // Any exception while building the Bundle or the JSON is caught and printed instead of
        // reaching the caller. This includes a null purchaseQuantity in buildDealOrderJson.
        try {
            val out = Bundle()
            out.putString("dealId", dealId)
            out.putLong("revenue", revenue)
            out.putDouble("price", price)
            out.putDouble("shippingCost", shippingCost)
            out.putString("screenName", screenName)
            out.putBoolean("isCoinProduct", false);
            out.putString("deal_event", buildDealOrderJson(dealId, orders));
            // Sent through postEvent rather than trackEvent, with an empty string and the current
            // time in epoch milliseconds.
            TrackingProvider.getInstance().postEvent(Event.FinishCheckout.toString(), out, "", System.currentTimeMillis())
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun trackAbnormalCase(tag : String? , content: String?) {
        // Same as trackAbnormalCornerCase with no screen, so the event has no screenName key.
        trackAbnormalCornerCase(null, tag, content)
    }

    @JvmStatic
    fun trackAbnormalCornerCase(screen: String?, tag: String?, content: String?) {
        val props = Bundle()
        props.putString("action", tag)
        props.putString("content", content)
        screen.takeIf { !TextUtils.isEmpty(it) }?.apply {
            props.putString("screenName", screen)
        }
        TrackingProvider.getInstance().trackEvent(Event.AbnormalCornerCase.toString(), props)
    }

    @JvmStatic
    fun trackVersionUpdate(screen: String?, versionUpdate: AppVersionVO.UpgradeType?) {
        // Only FORCE_UPGRADE and RECOMMEND_UPGRADE map to a label; any other or null type leaves
        // the "type" key out.
        val type = upgradeTypeLabel(versionUpdate)
        val props = Bundle()
        props.putString("action", "show")
        props.putString("screenName", screen)
        if (!TextUtils.isEmpty(type)) {
            props.putString("type", type)
        }
        TrackingProvider.getInstance().trackEvent(Event.VersionUpdate.toString(), props)
    }

    /**
     * Records a non-fatal exception to Crashlytics, tagged with the current member id
     * @param message
     */
    fun logHomeProductCache(message: String?)
    {
        // The member id is set as the Crashlytics user id before logging, so the recorded
        // exception is tied to it.
        var userId = UserSessionManager.getInstance().memberId
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId(userId)
        crashlytics.log("logHomeProductCache")
        // The message becomes a custom key only when non-empty, but the exception on the next step
        // is recorded even when the message is null.
        message.takeIf {
            it?.isNotEmpty() ?: false
        }?.let {
            crashlytics.setCustomKey("message", it)
        }
        crashlytics.recordException(Exception(message))
    }

    fun trackComponentView(screen: String?, tracker: String?) {
        if (TextUtils.isEmpty(screen)) return

        val props = Bundle()
        props.putString("screenName", screen)
        if (!TextUtils.isEmpty(tracker)) {
            props.putString("source", tracker)
        }
        TrackingProvider.getInstance().trackEvent(CustomizeEvent.component_view.toString(), props)
    }

    @JvmStatic
    fun logWarning(tag: String?, content: String?) {
        // Null parts are turned into the text "null" by string concatenation, e.g. tag "Cart" and
        // content null give "Cart | null".
        val message = tag + " | " + content
        logCustomEvent(CustomizeEvent.LOG_WARNING, message)
    }

    @JvmStatic
    fun logInfo(tag: String?, content: String?) {
        val message = tag + " | " + content
        logCustomEvent(CustomizeEvent.LOG_INFO, message)
    }

    private fun logCustomEvent(eventName: CustomizeEvent, message: String) {
        val event = Bundle()
        event.putString("content", message)
        TrackingProvider.getInstance().trackEvent(eventName.toString(), event)
    }

    @JvmStatic
    fun trackEvent(event: Event, type: String?, message: String?) {
        val props = Bundle()
        props.putString("action", type)
        props.putString("content", message)
        TrackingProvider.getInstance().trackEvent(event.toString(), props)
    }

    private fun upgradeTypeLabel(tag: AppVersionVO.UpgradeType?): String? {
        var upgradeLabel :String? = null
        if (AppVersionVO.UpgradeType.FORCE_UPGRADE == tag) {
            upgradeLabel = "Force"
        }
        else if (AppVersionVO.UpgradeType.RECOMMEND_UPGRADE == tag) {
            upgradeLabel = "Recommend"
        }
        return upgradeLabel
    }

    /**
     * Returns null when the order list is null. Otherwise it builds one DealItemEvent with the
     * given dealId and adds one OrderItemEvent for each order that has line items. Orders with
     * null or empty line items are skipped, so an empty list still yields JSON with no orders.
     */
    private fun buildDealOrderJson(dealId: String?, dealOrder: List<DealOrders>?): String? {
        var response: String? = null
        dealOrder?.also {
            val itemEvents = DealItemEvent()
            itemEvents.dealId = dealId
            for (aDealOrder in it) {
                val orderItem = OrderItemEvent()
                if (aDealOrder.orderLineItems != null && aDealOrder.orderLineItems.isNotEmpty()) {

                    for (item in aDealOrder.orderLineItems) {
                        val singleProduct = ProductItemEvent()
                        singleProduct.pid = item.productId
                        item.product?.apply {
                            singleProduct.name = item.product.name
                        }

                        // A missing product or price is reported as 0.0.
                        val price = item.product?.price?.toDouble() ?: 0.0
                        singleProduct.price = price
                        // A null purchaseQuantity throws here; trackFinishCheckout catches the
                        // exception and then sends no event.
                        singleProduct.quantity = item.purchaseQuantity!!
                        singleProduct.variant = item.specName
                        item.channelId3?.apply {
                            singleProduct.channelId = item.channelId3
                        }
                        orderItem.addProduct(singleProduct)
                    }
                    itemEvents.addOrder(orderItem)
                }
            }
            response = Gson().toJson(itemEvents, DealItemEvent::class.java)
        }
        return response
    }

    /**
     * Returns null for a null list. Each product's index is its position in the input list,
     * counting null entries that are skipped. For example, [A, null, B] records A at index 0 and B
     * at index 2.
     */
    private fun buildTurnProductsJson(dealProducts: List<AiProduct?>?): String? {
        var response: String? = null
        dealProducts?.also {
            val event = TurnProductsEvent()
            for (i in 0 until it.size) {
                val aiProduct = it.get(i)
                aiProduct?.let {
                    val singleProduct = TurnProductItemEvent()
                    if (it.pid != null) {
                        singleProduct.pid = it.pid
                    }
                    if (it.name != null) {
                        singleProduct.name = it.name
                    }
                    singleProduct.index = i
                    singleProduct.isPrize = it.isPrize
                    event.addProduct(singleProduct)
                }
            }
            response = Gson().toJson(event, TurnProductsEvent::class.java)
        }
        return response
    }
}
