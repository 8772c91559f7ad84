/*
 * Typed form of a message's payload map, built by Gson in Message.toMessagePayload.
 */
package com.fe.calroro.model

data class MessagePayload(
    val pid: String?,
    val siteId: String?,
    val date: String?,
    val keywords: List<String>?,
    val url: String?,
    val marketPids: List<String>?,
    val notificationId: String?
)
