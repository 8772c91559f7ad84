/*
 * Keyword view layouts with integer ids; unmatched ids fall back to LIST.
 */
package com.fe.calroro.model

enum class KeywordViewType(val typeId: Int?) {
    GRID(0),
    LIST(1),
    GRID_WITH_ICON(2);

    companion object {
        /**
         * Null, 1 and any other unmatched id, such as 5, give LIST.
         */
        fun toKeywordViewType(typeId: Int?): KeywordViewType {
            return when (typeId) {
                GRID.typeId -> GRID
                GRID_WITH_ICON.typeId -> GRID_WITH_ICON
                else -> LIST
            }
        }
    }
}
