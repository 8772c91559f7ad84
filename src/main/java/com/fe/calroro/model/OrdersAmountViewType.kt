/*
 * Maps integer view-type ids to order amount row kinds, and any id other than 0 or 2 becomes
 * DISCOUNT.
 */
package com.fe.calroro.model

enum class OrdersAmountViewType(val typeId: Int?) {
    TITLE(0),
    DISCOUNT(1),
    DIVIDER(2);

    companion object {
        /**
         * For example, 2 gives DIVIDER, while 1, 7 or null give DISCOUNT.
         */
        fun toViewType(typeId: Int?): OrdersAmountViewType {
            return when (typeId) {
                TITLE.typeId -> TITLE
                DIVIDER.typeId -> DIVIDER
                else -> DISCOUNT
            }
        }
    }
}
