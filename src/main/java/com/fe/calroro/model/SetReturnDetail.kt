/*
 * Identifies one item by deal, order-item sequence and size; message defaults to null.
 */
package com.fe.calroro.model

data class SetReturnDetail(
    val dealId: String?,
    val orderItemSeq: String?,
    val sizeId: String?,
    val message: String? = null
)
