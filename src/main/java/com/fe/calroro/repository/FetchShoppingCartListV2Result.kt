/*
 * Loads a site's full cart through getCartAll, or returns null when there is no service.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.DealCart

suspend fun ShopApiService?.fetchShoppingCartListV2Result(siteId: String): AiResponse<DealCart>? {
    return this?.getCartAll(siteId)
}
