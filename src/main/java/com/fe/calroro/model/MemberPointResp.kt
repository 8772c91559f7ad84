/*
 * Pairs a coin type with an integer amount; either value may be null.
 */
package com.fe.calroro.model

data class MemberPointResp(
    val coinType: String?,
    val coinAmount: Int?,
)
