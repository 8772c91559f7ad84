package com.fe.calroro.model

/**
 * 可退貨數量明細
 */
data class ValidQuantityItem(
    val dealId: String?,
    val shipId: String?,
    val pageId: String?,
    val sizeId: Int?,
    val seq: Int?,
    val quantity: Int?,
    val canPartialReturn: Boolean?
)
