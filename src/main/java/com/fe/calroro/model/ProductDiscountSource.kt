/*
 * Names three discount sources and maps raw strings back to them.
 */
package com.fe.calroro.model

enum class ProductDiscountSource {
    HOURLY_DISCOUNT,
    COMPARING_PRICE,
    LOTTERY;

    companion object {
        /**
         * Matching is exact and case-sensitive, so "lottery" returns null, and null or any other
         * text gives null rather than an error.
         */
        fun toSourceType(type: String?): ProductDiscountSource? {
            return when(type) {
                "HOURLY_DISCOUNT" -> HOURLY_DISCOUNT
                "COMPARING_PRICE" -> COMPARING_PRICE
                "LOTTERY" -> LOTTERY
                else -> null
            }
        }
    }
}
