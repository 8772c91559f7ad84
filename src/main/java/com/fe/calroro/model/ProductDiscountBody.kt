/*
 * Holds memberId, source and pid, all nullable with no defaults.
 */
package com.fe.calroro.model

data class ProductDiscountBody(
    val memberId: String?,
    val source: String?,
    val pid: String?
)
