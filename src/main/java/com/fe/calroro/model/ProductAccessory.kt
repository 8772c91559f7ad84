/*
 * Pairs nullable add-on items with nullable gift items for one product.
 */
package com.fe.calroro.model

data class ProductAccessory(
    val addOnList: List<ProductAdditionItem>?,
    val giftList: List<ProductAccessoryItem>?
)
