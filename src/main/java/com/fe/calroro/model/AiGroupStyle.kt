/*
 * Defines the group display styles, each with a numeric id, and maps either an id or a style name
 * back to a style. Anything unmatched falls back to PRODUCT.
 */
package com.fe.calroro.model

enum class AiGroupStyle(val typeId: Int) {
    HEADER(0),
    PRODUCT(1),
    DIVIDER_HEADER(2),
    LESS_THREE(3),
    ONE_SIX(4),
    TWO_FIVE(5);

    companion object {
        /**
         * Compares the id with each entry's typeId. For example, 4 gives ONE_SIX, while 1, null or
         * 7 all give PRODUCT.
         */
        fun toGroupStyleType(typeId: Int?): AiGroupStyle {
            return when (typeId) {
                HEADER.typeId -> {
                    HEADER
                }
                DIVIDER_HEADER.typeId -> {
                    DIVIDER_HEADER
                }
                LESS_THREE.typeId -> {
                    LESS_THREE
                }
                ONE_SIX.typeId -> {
                    ONE_SIX
                }
                TWO_FIVE.typeId -> {
                    TWO_FIVE
                }
                else -> {
                    PRODUCT
                }
            }
        }

        /**
         * Matches exact, case-sensitive names. LESS_THREE, HEADER, PRODUCT and null have no branch
         * here and give PRODUCT.
         */
        fun toGroupStyleType(type : String?): AiGroupStyle {
            return when (type) {
                "TWO_FIVE" -> {
                    TWO_FIVE
                }
                "ONE_SIX" -> {
                    ONE_SIX
                }
                "ONE_TWO" -> {
                    // The name ONE_TWO maps to HEADER.
                    HEADER
                }
                "DIVIDER_HEADER" -> {
                    DIVIDER_HEADER
                }
                else -> {
                    PRODUCT
                }
            }
        }
    }
}
