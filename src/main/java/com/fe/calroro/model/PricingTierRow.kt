/*
 * One serializable pricing tier made of four required Int values.
 */
package com.fe.calroro.model

import java.io.Serializable

data class PricingTierRow(
    val quantity: Int,
    val discount: Int,
    val sumDiscount: Int,
    val afterDiscountPrice: Int
) : Serializable
