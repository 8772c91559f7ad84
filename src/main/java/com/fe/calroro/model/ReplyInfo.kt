/*
 * Carries an optional message id, title and message text as read-only values.
 */
package com.fe.calroro.model

data class ReplyInfo(
    val messageId: String?,
    val title: String?,
    val message: String?
)
