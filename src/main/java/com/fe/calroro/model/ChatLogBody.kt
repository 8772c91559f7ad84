/*
 * Carries the ids and optional text for a chat message, plus a reply reference and a flag for
 * starting a conversation.
 */
package com.fe.calroro.model

data class ChatLogBody(
        val dealId: String?,
        val orderItemId: String?,
        val pid: String?,
        val sizeId: String? = null,
        val content: String? = null,
        val startConversation: Boolean? = null,
        val defaultQuestionId: String? = null,
        val replyMsgId: String?
)
