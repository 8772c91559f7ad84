/*
 * Carries a member ID and a point type, both required non-null strings.
 */
package com.fe.calroro.model

data class EventPointAddBody(
    val memberId: String,
    val pointType: String
)
