/*
 * Requests the menu products for cid at version 2, sending the user token as pseudoId and
 * supplierId as siteId.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.AiResponse

suspend fun fetchMenuProductResponse(
    service: ShopApiService?,
    cid: String,
    repo: SearchRepo,
    supplierId: String,
): AiResponse<AiCategory>? {
    // No call is made without a service.
    if (service == null) return null
    val userToken = repo.getUserToken()
    return service.getMenuProducts(
        cid = cid,
        pseudoId = userToken,
        siteId = supplierId,
        version = 2,
    )
}
