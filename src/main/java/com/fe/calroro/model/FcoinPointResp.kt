/*
 * Carries coin point balances split by kind, plus their total; every value may be null.
 */
package com.fe.calroro.model

data class FcoinPointResp(
    val freePoint: Int?,
    val noTimeLimitPoint: Int?,
    val paidPoint: Int?,
    val pointType: String?,
    val timeLimitPoint: Int?,
    val totalPoint: Int?
)
