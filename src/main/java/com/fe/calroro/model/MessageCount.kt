package com.fe.calroro.model

/**
* 未讀訊息數量 (API回應)
*/
data class MessageCount(
 val unread: Int?
)
