package com.fe.calroro.model

/**
 * Renaming or reordering entries changes their name and ordinal values.
 */
enum class ChatConversationType {
    DEAL,    //產品訊息與訂單相關詢問
    PRODUCT,  //產品訊息
    MESSAGE,  //一般訊息
    COUPON
}
