/*
 * Two rebate kinds, LINE_POINT and OTHER, with no attached data.
 */
package com.fe.calroro.model

enum class RebateType {
    LINE_POINT,
    OTHER
}
