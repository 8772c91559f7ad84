/*
 * Enumerates three point kinds; ordinals run from UNKNOW at 0 upward.
 */
package com.fe.calroro.model

enum class PointType {
    UNKNOW,
    F_COINS,
    SHOPPING_COINS
}
