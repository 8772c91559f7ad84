package com.fe.calroro.model

/**
 * Bank account linked to the wallet.
 */
data class WalletBankAccount(
	val id: String?,
	val bankCode: String?,
	val bankName: String?,
	val branchCode: String?,
	val branchName: String?,
	val accountNumberLast4: String?,
	val accountHolder: String?,
	val isDefault: Boolean?
)
