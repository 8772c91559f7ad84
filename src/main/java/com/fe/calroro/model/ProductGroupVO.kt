/*
 * Holds an optional AiProduct list and an optional single AiProduct, both null by default.
 */
package com.fe.calroro.model

data class ProductGroupVO (
    val products: List<AiProduct>? = null,
    val product: AiProduct? = null,
)
