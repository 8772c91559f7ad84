package com.fe.calroro.model

/**
 * 錢包交易紀錄
 */
data class WalletTransactionRecord(
    val id: String?,
    val walletId: Int?,
    val type: String?,
    val amount: Int?,
    val direction: String?,
    val balanceBefore: Int?,
    val balanceAfter: Int?,
    val referenceId: String?,
    val referenceType: String?,
    val description: String?,
    val status: String?,
    val createdBy: String?,
    val createdAt: String?,
    val bankName: String?,
    val accountNumberLast4: String?,
    val appliedAt: String?,
    val completedAt: String?
)
