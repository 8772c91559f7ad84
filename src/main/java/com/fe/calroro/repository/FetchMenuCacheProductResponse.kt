/*
 * Requests cached category products for cid with the repo's user token, and returns null when no
 * service is given.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiResponse

suspend fun fetchMenuCacheProductResponse(
    service: ShopApiService?,
    cid: String,
    repo: SearchRepo,
    supplierId: String,
): AiResponse<List<AiProduct>>? {
    if (service == null) return null
    val userToken = repo.getUserToken()
    // The token is sent as pseudoId and supplierId as siteId.
    return service.getCategoryProductCache(
        cid = cid,
        pseudoId = userToken,
        siteId = supplierId,
    )
}
