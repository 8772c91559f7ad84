/*
 * Ticket status choices, including ALL, each carrying a display title string.
 */
package com.fe.calroro.model

enum class TicketStatusType(val title: String) {
    NOT_REDEEMED("可使用"),
    INVALID("已失效"),
    ALL("所有票券"),
}
