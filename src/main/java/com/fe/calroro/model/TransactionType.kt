/*
 * Maps raw transaction-type strings from data to enum constants, with UNKNOWN as the fallback.
 */
package com.fe.calroro.model

enum class TransactionType(val raw: String) {
    REFUND_DEPOSIT("refund_deposit"),
    PROMOTION_DEPOSIT("promotion_deposit"),
    CASH_WITHDRAWAL("cash_withdrawal"),
    ORDER_WITHDRAWAL("order_withdrawal"),
    WITHDRAWAL_REVERSAL("withdrawal_reversal"),
    UNKNOWN("");

    companion object {
        fun from(raw: String?): TransactionType {
            // Matching is exact and case-sensitive, so null or "Refund_Deposit" both give UNKNOWN.
            return values().firstOrNull { it.raw == raw } ?: UNKNOWN
        }
    }
}
