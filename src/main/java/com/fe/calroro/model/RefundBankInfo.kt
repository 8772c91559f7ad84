/*
 * Bank record with nullable fields, where bankId and displayName can be reassigned after creation.
 */
package com.fe.calroro.model

data class RefundBankInfo(
    val id: Int?,
    val code: String?,
    var bankId: Int?,
    val name: String?,
    var displayName: String?
)
