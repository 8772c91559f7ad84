/*
 * Loads a site's cart through getCartV3, and a null receiving service returns null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.DealCart

suspend fun ShopApiService?.fetchShoppingCartListV3Result(siteId: String): AiResponse<DealCart>? {
    return this?.getCartV3(siteId)
}
