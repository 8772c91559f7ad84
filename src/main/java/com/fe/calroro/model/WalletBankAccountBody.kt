package com.fe.calroro.model

/**
 * Request body carrying bank account details for the wallet.
 */
data class WalletBankAccountBody(
	val bankCode: String?,
	val bankName: String?,
	val branchCode: String? = null,
	val branchName: String? = null,
	val accountNumber: String?,
	val accountHolder: String?
)
