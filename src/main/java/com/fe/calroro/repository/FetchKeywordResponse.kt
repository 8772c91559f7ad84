/*
 * Requests the keyword cluster for a siteId and pid with the repo's user token, and returns null
 * when no service is given.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiKeywordGroup
import com.fe.calroro.model.AiResponse

suspend fun fetchKeywordResponse(
    service: ShopApiService?,
    repo: SearchRepo,
    siteId: String,
    pid: String,
): AiResponse<AiKeywordGroup>? {
    if (service == null) return null
    val userToken = repo.getUserToken()
    return service.getKeywordCluster(userToken, siteId, pid)
}
