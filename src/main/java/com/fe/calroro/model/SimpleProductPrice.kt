/*
 * Serializable set of three nullable integer prices: market, member and best discounted.
 */
package com.fe.calroro.model

import java.io.Serializable

data class SimpleProductPrice(
        val marketPrice:Int?,
        val memberPrice:Int?,
        val bestDiscountedPrice:Int?
) : Serializable
