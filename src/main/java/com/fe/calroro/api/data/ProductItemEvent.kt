/*
 * Tracking fields for one product, where price defaults to 0.0 and quantity to 0 until they are
 * set.
 */
package com.fe.calroro.api.data

class ProductItemEvent {

    var pid: String? = null
    var name: String? = null
    var price: Double = 0.0
    var quantity: Int = 0
    var variant: String? = null
    var category: String? = null
    var channelId: String? = null

}
