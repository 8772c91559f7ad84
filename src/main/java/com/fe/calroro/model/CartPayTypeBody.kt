/*
 * Request body for querying the pay types available to cart items; mediaType defaults to ANDROID
 * and price to 0.
 */
package com.fe.calroro.model

data class CartPayTypeBody(
        var cartType: String?,
        var itemIds: List<String>?,//	商品itemId
        val mediaType: String? = "ANDROID",	//  *****付款方式須填 ANDROID********
        var price: Int? = 0,
        var useDiscount: Boolean? = false,
        var siteId: String?
)
