/*
 * Calls the shop service's updateCartItem with itemsId, siteId and the body, returning a
 * Boolean-typed response or null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CartItemBody

suspend fun updateCartItemV3Result(
    service: ShopApiService?,
    itemsId: String,
    siteId: String,
    body: CartItemBody
): AiResponse<Boolean>? {
    return service?.updateCartItem(itemsId, siteId, body)
}
