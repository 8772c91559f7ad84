/*
 * Sends the market pids to get product details, and sends no user token, so no repo is needed.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiPostMarketPid
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiResponse

suspend fun fetchProductDetailResponse(
    service: ShopApiService?,
    marketPids: AiPostMarketPid,
): AiResponse<List<AiProduct>>? {
    if (service == null) return null
    return service.getProductDetails(marketPids)
}
