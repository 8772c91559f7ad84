/*
 * Carries the optional fields of an add-to-cart request: product identifiers, quantity, display
 * data and combo child products, all defaulting to null.
 */
package com.fe.calroro.model

data class NewAddToCartBody(
    var siteId: String? = null,
    var transportationType: String? = null,
    var pid: String? = null,
    var sku: String? = null,
    var quantity: Int? = null,
    var channelId3: String? = null,
    var pageType: String? = null,
    var prdName: String? = null,
    var imageUrl: String? = null,
    var spec1: String? = null,
    var spec2: String? = null,
    var comboChildProducts: List<AddCartChildProduct>? = null,
)
