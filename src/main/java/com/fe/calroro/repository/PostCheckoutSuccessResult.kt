/*
 * Reports checkout success to the shop service with the app version, OS version and collection
 * body.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CheckoutSuccessData
import com.fe.calroro.model.CollectionCheckoutBody

suspend fun postCheckoutSuccessResult(
    service: ShopApiService?,
    appVersion: String,
    osVersion: String,
    body: CollectionCheckoutBody
): AiResponse<CheckoutSuccessData>? {
    // A null service makes no call and yields null.
    return service?.checkoutSuccess(appVersion, osVersion, body)
}
