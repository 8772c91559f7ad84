package com.fe.calroro.model

/**
 * Every field has a default, so Voucher() is valid and has amount 0.
 */
data class Voucher(
    val item: String? = null, // 兌換券編號
    val amount: Float = 0f, // 兌換券面額
    val cdate: String? = null, // 有效期限起
    val effectEndDate: String? = null, // 有效期限迄
    val description: String? = null, // 兌換券說明
    val remark: String? = null, // 兌換券狀態
    val writeOffType: String? = null, // 兌換券核銷方式
)
