package com.fe.calroro.model

/**
 * Wallet summary.
 */
data class WalletInfo(
	val balance: Int?,
	val status: String?,
	val createdAt: String?,
	val updatedAt: String?,
	val fee: Int?,
	val feeDescription: String?,
	val walletEnabled: Boolean?
)
