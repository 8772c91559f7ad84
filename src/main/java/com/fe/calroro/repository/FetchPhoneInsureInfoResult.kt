/*
 * Looks up a deal's insurance ad through getInsuranceAd, and a null service gives null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.InsuranceAd

suspend fun ShopApiService?.fetchPhoneInsureInfoResult(dealId: String): AiResponse<InsuranceAd>? {
    return this?.getInsuranceAd(dealId)
}
