/*
 * Maps string ids "1" to "7" onto client tap actions through each entry's id field.
 */
package com.fe.calroro.model

enum class ClientActivity (val id: String) {
    TAP_BUY_NOW("1"),
    TAP_ADD_TO_CART("2"),
    TAP_SPEC("3"),
    TAP_SPEC_IN_CART("4"),
    TAP_NOTIFY("5"),
    TAP_ADD_TO_STORE_DELIVERY_CART("6"),
    TAP_BUY_NOW_AND_CHECKOUT("7");

    companion object {
        /**
         * Matches on the id string rather than the ordinal, so reordering entries keeps each
         * mapping.
         */
        fun toClientActivity(activity: String): ClientActivity {
            return when (activity) {
                TAP_BUY_NOW.id -> TAP_BUY_NOW
                TAP_ADD_TO_CART.id -> TAP_ADD_TO_CART
                TAP_SPEC.id -> TAP_SPEC
                TAP_SPEC_IN_CART.id -> TAP_SPEC_IN_CART
                TAP_NOTIFY.id -> TAP_NOTIFY
                TAP_ADD_TO_STORE_DELIVERY_CART.id -> TAP_ADD_TO_STORE_DELIVERY_CART
                TAP_BUY_NOW_AND_CHECKOUT.id -> TAP_BUY_NOW_AND_CHECKOUT
                else -> TAP_SPEC
            }
        }
    }
}
