/*
 * Three view types, each keyed by a fixed integer id.
 */
package com.fe.calroro.model

enum class ProductViewType(val typeId: Int?) {

    GRID(0), LIST(1), HOR_GRID(2);

    companion object {
        /**
         * Ids other than 0 or 2, including null, resolve to LIST.
         */
        fun toProductViewType(typeId: Int?): ProductViewType {
            return when (typeId) {
              GRID.typeId -> GRID
                HOR_GRID.typeId -> HOR_GRID
                else -> LIST
            }
        }
    }
}
