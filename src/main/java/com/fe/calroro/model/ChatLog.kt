/*
 * Holds one chat message as nullable fields, with optional deal, product or coupon topics and
 * reply details.
 */
package com.fe.calroro.model

/**
 * Only couponTopic, replyInfo and adapterViewType are var, so just these three can be reassigned
 * after the record is built.
 */
data class ChatLog (
        val conversationType : String?,
        val dealTopic : ChatDealInfo?,
        val productTopic : ChatProductInfo?,
        var couponTopic : CouponInfo?,
        val messageId : String?,
        val senderId : String?,
        val receiverId : String? = null,
        val senderName : String? = null,
        val replyMegId : String?,
        var replyInfo : ReplyInfo?,
        val title : String? = null,

        val receiverName: String? = null,
        val imgUrl: String? = null,
        val message : String?,
        val time : String?,
        var adapterViewType : Int?
)
