package com.fe.calroro.model

/**
 * 商品禮片
 * */
class GiftCard {
    /** 可配送時間的其中一天 */
    var deliveryDate: String? = null

    /** 配送時段 */
    var deliveryTime: String? = null

    /** 禮片內容 */
    var content: String? = null

    /** 禮片署名 */
    var sign: String? = null
}
