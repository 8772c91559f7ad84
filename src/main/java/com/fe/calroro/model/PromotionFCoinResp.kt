/*
 * Wraps a single nullable PromotionFCoinVO, so callers must handle its absence.
 */
package com.fe.calroro.model

data class PromotionFCoinResp(
    val promotionFcoinInfo: PromotionFCoinVO?
)
