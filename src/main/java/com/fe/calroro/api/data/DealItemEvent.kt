/*
 * Groups orders under one deal id, and addOrder appends them in call order, keeping duplicates.
 */
package com.fe.calroro.api.data

class DealItemEvent {

    var dealId: String? = null
    var orders: MutableList<OrderItemEvent> = arrayListOf()

    fun addOrder(event: OrderItemEvent) {
        orders.add(event)
    }

}
