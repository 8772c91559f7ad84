/*
 * Asks getCartItemCount for a site's cart item count, returning null when the service is null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse

suspend fun ShopApiService?.getShoppingCartCountResult(siteId: String): AiResponse<Int>? {
    return this?.getCartItemCount(siteId)
}
