/*
 * Chat screen data: title, message logs, product cards, suggested questions and an optional
 * announcement.
 */
package com.fe.calroro.model

data class ChatData (
        val title: String?,
        var logs: List<ChatLog>?,
        val products: List<ChatProductInfo>?,
        val defaultQuestions: List<DefaultQuestion>?,
        val announcement: String?=null)
