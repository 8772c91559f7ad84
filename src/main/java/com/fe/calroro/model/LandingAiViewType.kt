/*
 * Maps a nullable integer id to one of three landing view types.
 */
package com.fe.calroro.model

enum class LandingAiViewType(val typeId: Int?) {
    GRID(0),
    COUNTER_BANNER(1),
    BANNER(2);

    companion object {
        /**
         * Only ids 0 and 1 match; any other id, null included, falls back to BANNER, e.g. 7 gives
         * BANNER.
         */
        fun toViewType(typeId: Int?): LandingAiViewType {
            return when (typeId) {
                GRID.typeId -> GRID
                COUNTER_BANNER.typeId -> COUNTER_BANNER
                else -> BANNER
            }
        }
    }
}
