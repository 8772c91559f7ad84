/*
 * Maps payment outcomes to string codes: "0" unsuccessful, "1" successful, "2" not paid.
 */
package com.fe.calroro.model

enum class PaymentStatusType(val typeId: String) {
    UNSUCCESSFUL("0"),
    SUCCESSFUL("1"),
    NOT_PAY("2")
}
