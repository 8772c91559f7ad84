/*
 * Groups products under one order id, and addProduct appends them in call order.
 */
package com.fe.calroro.api.data

class OrderItemEvent {

    var orderId: String? = null
    var products: MutableList<ProductItemEvent> = arrayListOf()

    fun addProduct(event: ProductItemEvent) {
        products.add(event)
    }

}
