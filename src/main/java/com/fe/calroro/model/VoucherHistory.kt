package com.fe.calroro.model

/**
 * Voucher history: the vouchers and their total count.
 */
data class VoucherHistory(
	val content: List<Voucher>?,
	val totalCount: Int?
)
