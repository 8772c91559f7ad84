/*
 * Carries a page index plus optional filter strings; each filter defaults to null, so only
 * pageIndex must be passed when building one.
 */
package com.fe.calroro.model

data class DealsInfoBody(
    val pageIndex: Int?,
    val orderState: String? = null,
    val startOrderDate: String? = null,
    val endOrderDate: String? = null,
    val receiverName: String? = null,
    val productName: String? = null
)
