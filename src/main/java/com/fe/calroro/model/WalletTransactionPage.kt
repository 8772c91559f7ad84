package com.fe.calroro.model

/**
 * Paged wallet transaction response.
 */
data class WalletTransactionPage(
	val content: List<WalletTransactionRecord>?,
	val currentPage: Int?,
	val hasMore: Boolean?
)
