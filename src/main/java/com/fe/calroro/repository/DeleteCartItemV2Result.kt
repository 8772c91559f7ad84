/*
 * Forwards a cart item deletion to deleteCartItem, returning null when no service exists.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.FrontApiResponse

suspend fun ShopApiService?.deleteCartItemV2Result(itemsId: String): FrontApiResponse<String>? {
    return this?.deleteCartItem(itemsId)
}
