/*
 * Lists the order-list tabs, each with a display title, and maps a name back to its tab.
 */
package com.fe.calroro.model

enum class DealOrderTabStatusType(val title: String) {
    ALL("看全部"),
    PAYMENT_PROCESSING("待付款"),
    WAITING_FOR_SHIPMENT("待出貨"),
    RECEIVED("待收貨"),
    REVIEW("評價"),
    REFUND_RETURN("退訂中"),
    ;

    companion object {

        /**
         * Matches exact, case-sensitive constant names, and any other string such as "review"
         * yields ALL instead of throwing as valueOf would.
         */
        fun toDealOrderTabStatus(name: String): DealOrderTabStatusType = when (name) {
            "REVIEW" -> REVIEW
            "WAITING_FOR_SHIPMENT" -> WAITING_FOR_SHIPMENT
            "PAYMENT_PROCESSING" -> PAYMENT_PROCESSING
            "RECEIVED" -> RECEIVED
            "REFUND_RETURN" -> REFUND_RETURN
            else -> ALL
        }

    }

}
