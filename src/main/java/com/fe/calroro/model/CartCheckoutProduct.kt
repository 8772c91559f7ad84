/*
 * Holds one product line of a cart checkout as a mutable data class whose nested values are a
 * CartCheckoutKeyMap and a list of CartCheckoutProductVariant.
 */
package com.fe.calroro.model

/**
 * Every property is a nullable var defaulting to null except equivalentCost, which defaults to 0,
 * so an instance can be built with no arguments and filled in later; the generated equals,
 * hashCode and copy cover all 22 properties.
 */
data class CartCheckoutProduct(
    var campaignPostAction: String? = null,
    var equivalentCost: Int? = 0,
    var giftList: List<String>? = null,
    var increaseList: List<String>? = null,
    var intangible: Int? = null,
    var price: Int? = null,
    var memberPrice: Int? = null,
    var productDiscount: CartCheckoutKeyMap? = null,
    var productId: Int? = null,
    var productName: String? = null,
    var productType: Int? = null,
    var quantity: Int? = null,
    var sizeId: String? = null,
    var subProductList: List<String>? = null,
    var supplierId: Int? = null,
    var pageId: String? = null,
    var pageType: String? = null,
    var nPid: String? = null,
    var cartBatchId: String? = null,
    var variants: List<CartCheckoutProductVariant>? = null,
    var trackingCode: String? = null,
    var image: String? = null
)
