/*
 * Fetches the menu group with only the repo's user token, and a null service returns null before
 * the token is read.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiMenuGroup
import com.fe.calroro.model.AiResponse

suspend fun fetchMenuResponse(
    service: ShopApiService?,
    repo: SearchRepo,
): AiResponse<AiMenuGroup>? {
    if (service == null) return null
    val userToken = repo.getUserToken()
    return service.getAiMenuGroup(userToken)
}
