/*
 * Collects the optional purchase choices; only clientActivity is var and can be reassigned.
 */
package com.fe.calroro.model

data class ProductPurchaseOptions(
    var clientActivity: ClientActivity? = null,
    val variantList: ProductVariantList? = null,
    val comboChildList: List<ProductCombo>? = null,
    val addOnList: List<ProductAdditionItem>? = null
)
