/*
 * Order context for a chat: deal, order item, purchase date and pay type, all nullable.
 */
package com.fe.calroro.model

data class ChatDealInfo (
        val dealId: String?,
        val orderItemId: String?,
        val purchaseDate: String?,
        val payType: String?
)
