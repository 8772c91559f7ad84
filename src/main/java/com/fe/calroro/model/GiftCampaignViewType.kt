/*
 * Maps integer type ids to gift campaign row kinds; null or unmatched ids become DETAIL.
 */
package com.fe.calroro.model

enum class GiftCampaignViewType(val typeId: Int) {
    TITLE(0),
    DETAIL(1),
    MORE(2);

    companion object {
        /**
         * transfer integer int enum type
         * */
        fun toViewType(typeId: Int?) =
            values().find { it.typeId == typeId}?: DETAIL
    }
}
