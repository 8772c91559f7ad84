package com.fe.calroro.model

/**
 * 共用介面回應資料
 * */
data class FrontApiResponse<T>(
    val requestId: String?,
    val resultMsg: String?,
    val message: String?,
    val resultCode: Int?,
    val resultData: T?
)
