/*
 * Holds one transferred entry's tag name, id and link, where only tagName can be reassigned.
 */
package com.fe.calroro.model

data class RedeemTransferredItem(
    var tagName: String?,
    val oid: String?,
    val oidUrl: String?,
)
