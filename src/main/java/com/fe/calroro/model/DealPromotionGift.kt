/*
 * Mutable record of one promotion gift.
 */
package com.fe.calroro.model

class DealPromotionGift {
    var giftId:Long? = null
    var name:String? = null
    var promotionName:String? = null
    /**
     * Defaults to zero, unlike the null-defaulted fields.
     */
    var quantity:Int? = 0
}
