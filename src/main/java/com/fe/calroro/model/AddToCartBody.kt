/*
 * Every field is a nullable var defaulting to null, so a caller can build it empty and then set
 * only the fields it needs.
 */
package com.fe.calroro.model

data class AddToCartBody(
    var channelId3: String? = null,
    var giftList: List<String>? = null,
    var increaseList: List<String>? = null,
    var productId: Int? = null,
    var quantity: Int? = null,
    var specId: Int? = null,
    var siteId: String? = null,
    var subProductList: List<String>? = null,
    var memberId: String? = null
)
