/*
 * Holds one digital ticket's data, all fields nullable; only notice and isSeeAllVisibility are
 * var, so they can be reassigned after construction.
 */
package com.fe.calroro.model

/**
 * If omitted, notice defaults to null and isSeeAllVisibility to false.
 */
data class ETicketResp(
    val dealId: String?,
    val productId: String?,
    val productName: String?,
    val image: String?,
    val manufacturerCode: String?,
    val sn: String?,
    val barcode: String?,
    val period: String?,
    val expirationDate: String?,
    val voucherUrl: String?,
    val barcodeList: List<TicketBarCodeVO>?,
    val stamp: StampInfo?,
    val campaignUrl: String?,
    val redeemStoreName: String?,
    var notice: String? = null,
    var isSeeAllVisibility: Boolean? = false
)
