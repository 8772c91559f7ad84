/*
 * Fetches cart product recommendations through getCartRecommendProducts, returning null when the
 * receiving service is null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiResponse

suspend fun ShopApiService?.fetchCartRecommendProductsResult() : AiResponse<List<AiProduct>>? {
    return this?.getCartRecommendProducts()
}
