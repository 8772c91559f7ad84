/*
 * Carries the price, discount and OtherChannel list for one pid; every field is nullable.
 */
package com.fe.calroro.model

data class ComparingPrice(
    val pid: String?,
    val price: String?,
    val inexpensive: String?,
    val otherChannels: List<OtherChannel>?,
    val discount: String?,
    val jwt: String?,
    val channelId3: String?
)
