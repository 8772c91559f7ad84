/*
 * Describes one product entry whose isSelected flag starts false and can change, with optional
 * transferred items.
 */
package com.fe.calroro.model

data class RedeemVirtualProductItem(
    var isSelected: Boolean = false,
    val extPageId: String?,
    val extName: String?,
    val extMainPic: String?,
    val extQuantity: Int,
    val transferred: List<RedeemTransferredItem>?,
)
