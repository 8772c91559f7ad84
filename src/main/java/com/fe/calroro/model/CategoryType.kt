/*
 * Maps category type strings to enum values.
 */
package com.fe.calroro.model

/***
 * 特殊分類類型
 */
enum class CategoryType(val type: String) {
    NORMAL("normal"),
    PROMO("promo"),
    PROMO_SHIPPING("promo_shipping");
    companion object {
        /**
         * Matching is exact and case-sensitive, so any unrecognised string, including "normal",
         * falls back to NORMAL.
         */
        fun toCategoryType(type: String) = when (type) {
            PROMO_SHIPPING.type -> PROMO_SHIPPING
            PROMO.type -> PROMO
            else -> NORMAL
        }
    }
}
