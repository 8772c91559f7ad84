/*
 * One promotion item with page id, price, quantity and channel, each field nullable.
 */
package com.fe.calroro.api.data

data class PromotionItems(
    val pageId: String?,
    val price: Int?,
    val qty: Int?,
    val channelId: String?
)
