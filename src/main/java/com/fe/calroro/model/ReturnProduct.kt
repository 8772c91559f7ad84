/*
 * Describes one product line in a return request; isPartialReturn is false unless given, and may
 * be null.
 */
package com.fe.calroro.model

data class ReturnProduct(
    val sizeId: Int?,
    val quantity: Int?,
    val seq: String?,
    val isPartialReturn: Boolean? = false
)
