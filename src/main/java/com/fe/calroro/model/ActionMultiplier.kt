/*
 * Per-action weights, defaulting to 1.0 for a turn, 1.5 for a product view and 2.0 for an add to
 * cart.
 */
package com.fe.calroro.model

data class ActionMultiplier(
    val turn: Double = 1.0,
    val view_product: Double = 1.5,
    val add_to_cart: Double = 2.0
)
