/*
 * Gets the menu info for pid with the repo's user token, passed after pid, and returns null when
 * no service is given.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiProductMenuInfo
import com.fe.calroro.model.AiResponse

suspend fun fetchProductMenuInfoByPidResponse(
    service: ShopApiService?,
    pid: String,
    repo: SearchRepo,
): AiResponse<AiProductMenuInfo>? {
    if (service == null) return null
    val userToken = repo.getUserToken()
    return service.getProductMenuInfo(pid, userToken)
}
