package com.fe.calroro.model

/**
 * 可退貨數量明細
 */
data class ValidQuantityResponse(
    val totalValidQuantity: Int?,
    val items: List<ValidQuantityItem>?
)
