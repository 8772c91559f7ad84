/*
 * Forwards the auth ticket and body to the shop service's installments call and returns its
 * response.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CartPayTypeBody
import com.fe.calroro.model.PaymentInfoItem

suspend fun postCartInstallmentTypeResult(
    service: ShopApiService?,
    authTicket:String,
    body: CartPayTypeBody
): AiResponse<List<PaymentInfoItem>>? {
    // A null service makes no call and yields null.
    return service?.getInstallments(authTicket, body)
}
