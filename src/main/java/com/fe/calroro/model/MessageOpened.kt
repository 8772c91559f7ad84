package com.fe.calroro.model

/**
* 訊息已讀狀態更新(API傳送)
*/
data class MessageOpened(
 val memberId: String?,
 val notificationId: String?
)
