/*
 * Lists the ways a ticket can be invalid, each carrying a display title string.
 */
package com.fe.calroro.model

enum class TicketInvalidStatusType(val title: String) {
    REDEEMED("已兌換"),
    EXPIRED("已過期"),
    RETURNED("已退貨")
}
