/*
 * Sends the pay-type body to the shop service and returns its response, or null without a service.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CartPayTypeBody
import com.fe.calroro.model.CartPayTypeResp

suspend fun postCartPayTypeResult(
    service: ShopApiService?,
    body: CartPayTypeBody
): AiResponse<CartPayTypeResp>? {
    return service?.getCartPayType(body)
}
