/*
 * Collects TurnProductItemEvent entries in insertion order; addProduct appends without removing
 * duplicates.
 */
package com.fe.calroro.model

import java.util.ArrayList

class TurnProductsEvent {
    var products : MutableList<TurnProductItemEvent> = ArrayList()

    fun addProduct(event : TurnProductItemEvent) {
        products.add(event)
    }
}
