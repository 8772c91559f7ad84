/*
 * Maps short string codes to product page kinds and groups four of those kinds as combo types.
 */
package com.fe.calroro.model

enum class ProductPageType(val type: String) {
    SINGLE_SPEC("1"),
    MULTI_SPEC("2"),
    MULTI_SPEC_DIFF_PRICE("3"),
    BUNDLE_PRODUCT("A"),
    GIFT("B"),
    ADD_ON("C"),
    NEW_MULTI_SPEC_DIFF_PRICE("D");

    companion object {
        /**
         * True only for codes A, B, C and D; null or any other code gives false.
         */
        fun isComboType(type: String?): Boolean {
            return type == BUNDLE_PRODUCT.type || type == GIFT.type || type == ADD_ON.type || type == NEW_MULTI_SPEC_DIFF_PRICE.type
        }

        /**
         * Null or unknown codes fall back to SINGLE_SPEC, so "9" yields SINGLE_SPEC, and "1" also
         * arrives there through else.
         */
        fun toProductType(type: String?): ProductPageType {
            return when (type) {
                MULTI_SPEC.type -> MULTI_SPEC
                MULTI_SPEC_DIFF_PRICE.type -> MULTI_SPEC_DIFF_PRICE
                BUNDLE_PRODUCT.type -> BUNDLE_PRODUCT
                GIFT.type -> GIFT
                ADD_ON.type -> ADD_ON
                NEW_MULTI_SPEC_DIFF_PRICE.type -> NEW_MULTI_SPEC_DIFF_PRICE
                else -> SINGLE_SPEC
            }
        }
    }
}
