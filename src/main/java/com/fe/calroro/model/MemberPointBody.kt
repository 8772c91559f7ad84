/*
 * Holds a single coin type string, which, unlike in MemberPointResp, can never be null.
 */
package com.fe.calroro.model

data class MemberPointBody(
    val coinType: String
)
