/*
 * Carries a wallet withdrawal's result: request identifiers, amount, fee, expected arrival-day
 * range and bank details, all nullable.
 */
package com.fe.calroro.model

data class WalletWithdrawalResult(
    val requestId: String?,
    val requestNo: String?,
    val amount: Int?,
    val fee: Int?,
    val expectedArrivalDaysMin: Int?,
    val expectedArrivalDaysMax: Int?,
    val bankName: String?,
    val accountNumberLast4: String?
)
