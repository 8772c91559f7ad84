/*
 * Pairs an optional product with an optional gender string that defaults to null.
 */
package com.fe.calroro.model

data class HourlyDiscountProduct(
        val product: AiProduct?,
        val gender: String? = null
)
