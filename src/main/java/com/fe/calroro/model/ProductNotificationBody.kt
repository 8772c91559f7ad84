/*
 * Holds a member, product and spec id triple, each nullable.
 */
package com.fe.calroro.model

data class ProductNotificationBody(
    val memberId: String?,
    val pid: String?,
    val specId: String?
)
