/*
 * Describes one product as a data class of mostly optional, defaulted fields that can be passed as
 * a java.io.Serializable value. Several fields are var, so callers can change them after the
 * object is built. Two properties, productName and uiPosition, sit outside the constructor.
 */
package com.fe.calroro.model

import java.io.Serializable

/**
 * Only inStock, campaignTotalNum and diffDiscount have no default, so every construction must
 * supply them, even if just as null.
 */
data class AiProduct(
    var channelType: String? = null,
    val coverLayer: String? = null,
    var imageUrl: String? = null,
    val imageUrls: List<String>? = null,
    val pid: String? = null,
    val npid: String? = null,
    val pageId: String? = null,
    val cid: String? = null,
    val sid: String? = null,
    val listPrice: Int? = null,
    val price: Int? = null,
    val promoPrice: Int? = null,
    val priceDesc: String? = null,
    val discount: Int? = null,
    val afterDiscount: Int? = null,
    val name: String? = null,
    val url: String? = null,
    val isPromotional: Boolean? = null,
    var setRemind: Boolean = false,
    val brand: String? = null,
    val latestDate: String? = null,
    val menuNameLarge: String? = null,
    val menuNameMiddle: String? = null,
    val menuName: String? = null,
    val menuNameSmall: String? = null,
    val menuIdLarge: String? = null,
    val menuIdMiddle: String? = null,
    val menuId: String? = null,
    val menuIdSmall: String? = null,
    var isLike: Boolean = false,
    var keywords: List<AiKeyword>? = null,
    var showKeywords: List<AiKeyword>? = null,
    val doComparePrice: Boolean = false,
    val discountExpiredTime: String? = null,
    val searchTextInfo: SearchTextInfo? = null,
    val isStoreDelivery: Boolean? = false,
    val discountDesc: String? = null,
    val inStock: Boolean?,
    val campaignTotalNum: Int?,
    var isPrize: Boolean? = false,
    val fullRedeem: Boolean? = false,
    var maxDiscountRatio: Double? = null,
    var diffDiscount: Int?,
    var isNew: Boolean? = null
) : Serializable {
    // Falls back to an empty string when pid is missing
    val productName: String
        get() = pid ?: ""

    // Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts
    // with null here.
    var uiPosition: Int? = null
}
