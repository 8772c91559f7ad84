/*
 * Discount record: nullable id, Int discount, token and channel strings; no defaults, not
 * Serializable.
 */
package com.fe.calroro.model

data class PersonalProductDiscount(
    val pid: String?,
    val discount: Int?,
    val jwtToken: String?,
    val channelId: String?,
)
