/*
 * Sends pinTopPids with the user token read from repo to the shop service and returns its response
 * unchanged.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.AiSearchResult

suspend fun fetchFetLifeProductResponse(
    service: ShopApiService?,
    repo: SearchRepo,
    pinTopPids: String,
): AiResponse<AiSearchResult>? {
    // With no service, no token is read and the result is null.
    if (service == null) return null
    val userToken = repo.getUserToken()
    return service.getCoinProducts(userToken, pinTopPids)
}
