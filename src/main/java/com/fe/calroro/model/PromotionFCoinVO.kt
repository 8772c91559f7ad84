/*
 * Promotion id and name plus sellPrice and canUseMaxFcoin, all of them nullable.
 */
package com.fe.calroro.model

data class PromotionFCoinVO(
    val promotionId: String?,
    val promotionName: String?,
    val sellPrice: Int?,
    val canUseMaxFcoin: Int?
)
