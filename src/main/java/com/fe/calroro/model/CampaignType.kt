/*
 * Lists the campaign kinds and maps a name string to one of them.
 */
package com.fe.calroro.model

enum class CampaignType {
    AI_DISCOUNT_PROMOTION,  // AI 優惠
    CART_PROMOTION,         // 購物車優惠
    VOUCHER_PROMOTION,      // 序號一代碼
    PRODUCT_PROMOTION,      // 商品優惠
    EDM,                    // 廣告
    COUPON,                 // 優惠券
    COUPON_GIFT,            // 申請券序號
    DISCOUNT_CODE,          // 優惠碼
    LINE_POINT_PROMOTION;   // Line point

    companion object{
        /**
         * Matches the exact, case-sensitive name and returns null for null or unrecognised input
         * instead of throwing as valueOf would, so "coupon" gives null.
         */
        fun toCampaignType(name:String?): CampaignType?{
            return when (name) {
                "VOUCHER_PROMOTION" -> VOUCHER_PROMOTION
                "AI_DISCOUNT_PROMOTION" -> AI_DISCOUNT_PROMOTION
                "DISCOUNT_CODE" -> DISCOUNT_CODE
                "COUPON_GIFT" -> COUPON_GIFT
                "EDM" -> EDM
                "CART_PROMOTION" -> CART_PROMOTION
                "PRODUCT_PROMOTION" -> PRODUCT_PROMOTION
                "COUPON" -> COUPON
                else -> null
            }
        }
    }
}
