package com.fe.calroro.model

/**
 * Each price may be null on its own, independently of the others.
 */
data class SimpleProductPrice(
        val marketPrice:Int?,
        val memberPrice:Int?,
        val bestDiscountedPrice:Int?
)
