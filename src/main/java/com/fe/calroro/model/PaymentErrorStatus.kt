/*
 * Names payment failure cases, and each one carries a fixed Chinese message text.
 */
package com.fe.calroro.model

enum class PaymentErrorStatus(val value: String) {
    PaymentMissingCreditData("信用卡交易連結錯誤"),
    PaymentCreditResultNotComplete("交易有誤"),
    PaymentCheckoutResultNotComplete("API回傳格式有誤")
}
