/*
 * Passes a best-discount body to the shop service and returns its response.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.BestDiscountBodyVO
import com.fe.calroro.model.BestDiscountResp

suspend fun postBestDiscountResult(
    service: ShopApiService?,
    data: BestDiscountBodyVO
): AiResponse<BestDiscountResp>? {
    // A null service makes no call and yields null.
    return service?.getCartBestDiscount(data)
}
