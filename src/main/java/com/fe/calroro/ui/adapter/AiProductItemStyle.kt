/*
 * Maps a nullable integer type id to a display style for product items.
 */
package com.fe.calroro.ui.adapter

enum class AiProductItemStyle(val typeId: Int?) {
    PRODUCT(0),
    PRODUCT_WITH_BORDER(1);

    companion object {
        /**
         * Only id 1 gives PRODUCT_WITH_BORDER, and 0, null or any other value gives PRODUCT.
         */
        fun fromTypeId(integer: Int?): AiProductItemStyle {
            return when (integer) {
                PRODUCT_WITH_BORDER.typeId -> PRODUCT_WITH_BORDER
                else -> PRODUCT
            }
        }
    }
}
