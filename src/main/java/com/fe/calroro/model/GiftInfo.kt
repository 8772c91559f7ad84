package com.fe.calroro.model

/**
 * 禮物資訊
 *
 * */
data class GiftInfo (
    /** 配送日期 */
    val deliveryDate: String?,
    /** 配送時段 */
    val deliveryTimeSlot: String?,
    /** 禮卡內容 */
    val cardContent: String?,
    /** 禮卡簽名 */
    val cardSignature: String?)
