/*
 * Lists order product kinds; only PRD carries an id, "0", and the rest hold null.
 */
package com.fe.calroro.model

enum class OrdersProductType(val id: String?) {
    COMBO(null),
    ACC(null),
    GIFT(null),
    PRD("0"),
    REFUND_ITEM(null)
}
