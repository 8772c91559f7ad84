/*
 * Holds one tracking log record whose fields Gson writes under short JSON names set by the
 * annotations. The private constructor means the nested BasicBuilder is the only way to create a
 * record. The builder fills device, app and session fields and hands back the same instance from
 * create(). Event-specific fields such as product, price, coupon or deep link are then set through
 * the record's own setters before it is serialized. Every field starts null and stays null unless
 * some setter writes it.
 */
package com.fe.calroro.model.datatype

import com.google.gson.annotations.SerializedName

/**
 * Kotlin lets the nested BasicBuilder call this private constructor, so outside code cannot skip
 * the builder.
 */
class FetLog private constructor() {

    /**
     * The JSON key comes from the annotation, not the property name, so renaming a property leaves
     * the output unchanged while editing an annotation changes it.
     */
    @SerializedName("ks")
    private var trackingSource: String? = null

    @SerializedName("dn")
    private var deviceName: String? = null

    @SerializedName("or")
    private var deviceType: String? = null

    @SerializedName("os")
    private var deviceOS: String? = null

    @SerializedName("me")
    private var deviceModel: String? = null

    @SerializedName("br")
    private var deviceBrand: String? = null

    @SerializedName("sd")
    private var sessionId: String? = null

    /**
     * Unlike most fields, this one and deviceLanguage serialize under full-word keys.
     */
    @SerializedName("first_open_time")
    private var firstLaunchTime: String? = null

    @SerializedName("yd")
    private var userId: String? = null

    @SerializedName("aa")
    private var aaId: String? = null

    @SerializedName("lv")
    private var fetTrackVersion: String? = null

    @SerializedName("pd")
    private var appId: String? = null

    @SerializedName("av")
    private var appVersion: String? = null

    @SerializedName("wi")
    private var screenWidth: String? = null

    @SerializedName("he")
    private var screenHeight: String? = null

    @SerializedName("ct")
    private var currentTime: String? = null

    @SerializedName("as")
    private var appTrackStore: String? = null

    @SerializedName("at")
    private var appTrackSiteId: String? = null

    @SerializedName("an")
    private var appTrackName: String? = null

    @SerializedName("language")
    private var deviceLanguage: String? = null

    /**
     * Both FetLog.setModel and BasicBuilder.setModel write this field, so whichever runs last
     * wins.
     */
    @SerializedName("rm")
    private var model: String? = null

    @SerializedName("en")
    private var eventName: String? = null

    @SerializedName("pm")
    private var pageName: String? = null

    @SerializedName("ie")
    private var categoryName: String? = null

    @SerializedName("md")
    private var method: String? = null

    @SerializedName("pn")
    private var coupon: String? = null

    @SerializedName("sm")
    private var searchTerm: String? = null

    @SerializedName("ia")
    private var productName: String? = null

    @SerializedName("it")
    private var pid: String? = null

    @SerializedName("pc")
    private var price: String? = null

    @SerializedName("qt")
    private var quantity: String? = null

    @SerializedName("cy")
    private var currency: String? = null

    @SerializedName("tr")
    private var dealId: String? = null

    @SerializedName("sp")
    private var shippingName: String? = null

    @SerializedName("rs")
    private var deepLinkSourceType: String? = null

    @SerializedName("ss")
    private var linkContent: String? = null

    fun setCategoryName(name: String) {
        this.categoryName = name
    }

    fun setMethod(value: String) {
        this.method = value
    }

    fun setCoupon(coupon: String) {
        this.coupon = coupon
    }

    fun setSearchTerm(value: String) {
        this.searchTerm = value
    }

    /**
     * Price is kept as text; for example, setPrice(1290) stores "1290".
     */
    fun setPrice(value: Int) {
        this.price = value.toString()
    }

    /**
     * Quantity is also stored as text; for example, setQuantity(3) stores "3".
     */
    fun setQuantity(quantity: Int) {
        this.quantity = quantity.toString()
    }

    fun setCurrency(currency: String) {
        this.currency = currency
    }

    fun setDealId(id: String) {
        this.dealId = id
    }

    fun setShippingName(name: String) {
        this.shippingName = name
    }

    fun setAppVersion(version: String) {
        this.appVersion = version
    }

    fun setModel(model: String) {
        this.model = model
    }

    fun setPageName(name: String) {
        this.pageName = name
    }

    /**
     * Only non-null, non-empty arguments overwrite, so setProduct("P1", null, "") sets pid and
     * keeps any earlier name and category. The !! below cannot throw because the check already
     * excludes null.
     */
    fun setProduct(pid: String?, productName: String?, categoryName: String?) {
        if (pid.isNullOrEmpty().not()) {
            this.pid = pid
        }
        if (productName.isNullOrEmpty().not()) {
            this.productName = productName
        }
        if (categoryName.isNullOrEmpty().not()) {
            setCategoryName(categoryName!!)
        }
    }

    /**
     * Follows the same rule as setProduct: a null or empty type or content leaves the earlier
     * value in place.
     */
    fun setDeepLink(type: String?, content: String?) {
        if (type.isNullOrEmpty().not()) {
            deepLinkSourceType = type
        }
        if (content.isNullOrEmpty().not()) {
            linkContent = content
        }
    }

    /**
     * Creates one FetLog when the builder is constructed; each setter writes into it and returns
     * the builder so calls can be chained.
     */
    class BasicBuilder {

        private val fetLog = FetLog()

        /**
         * Written to JSON under "ks".
         */
        fun setSource(source: String): BasicBuilder {
            fetLog.trackingSource = source
            return this
        }

        fun setDeviceName(name: String): BasicBuilder {
            fetLog.deviceName = name
            return this
        }

        fun setDeviceType(type: String): BasicBuilder {
            fetLog.deviceType = type
            return this
        }

        fun setDeviceOS(os: String): BasicBuilder {
            fetLog.deviceOS = os
            return this
        }

        fun setDeviceModel(model: String): BasicBuilder {
            fetLog.deviceModel = model
            return this
        }

        fun setDeviceBrand(brand: String): BasicBuilder {
            fetLog.deviceBrand = brand
            return this
        }

        fun setSessionId(id: String): BasicBuilder {
            fetLog.sessionId = id
            return this
        }

        fun setFirstLaunchTime(time: String): BasicBuilder {
            fetLog.firstLaunchTime = time
            return this
        }

        fun setUserId(id: String): BasicBuilder {
            fetLog.userId = id
            return this
        }

        fun setAAID(id: String): BasicBuilder {
            fetLog.aaId = id
            return this
        }

        fun setTrackVersion(version: String): BasicBuilder {
            fetLog.fetTrackVersion = version
            return this
        }

        fun setAppId(id: String): BasicBuilder {
            fetLog.appId = id
            return this
        }

        fun setScreenWidth(width: String): BasicBuilder {
            fetLog.screenWidth = width
            return this
        }

        fun setScreenHeight(height: String): BasicBuilder {
            fetLog.screenHeight = height
            return this
        }

        fun setCurrentTime(time: String): BasicBuilder {
            fetLog.currentTime = time
            return this
        }

        fun setAppTrackStore(store: String): BasicBuilder {
            fetLog.appTrackStore = store
            return this
        }

        fun setAppTrackSiteId(id: String): BasicBuilder {
            fetLog.appTrackSiteId = id
            return this
        }

        fun setAppTrackName(name: String): BasicBuilder {
            fetLog.appTrackName = name
            return this
        }

        fun setDeviceLanguage(language: String): BasicBuilder {
            fetLog.deviceLanguage = language
            return this
        }

        fun setModel(model: String): BasicBuilder {
            fetLog.model = model
            return this
        }

        fun setEventName(name: String): BasicBuilder {
            fetLog.eventName = name
            return this
        }

        /**
         * Returns the builder's own instance, not a copy, so calling create() twice gives the same
         * object, and builder setters called afterwards still change it.
         */
        fun create(): FetLog = fetLog
    }
}
