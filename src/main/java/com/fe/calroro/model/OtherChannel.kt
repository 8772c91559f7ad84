/*
 * Holds a channel's name, price and url as text, and any of them may be null.
 */
package com.fe.calroro.model

data class OtherChannel(
    val name:String?,
    val price:String?,
    val url:String?
)
