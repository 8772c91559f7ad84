/*
 * Three user actions whose names match ActionMultiplier's fields.
 */
package com.fe.calroro.model

enum class ActionType {
    TURN,
    VIEW_PRODUCT,
    ADD_TO_CART
}
