/*
 * Queries the product group for a menu, sending menuId as cid and the user token as pseudoId, and
 * returns null without a service.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiMenuGroup
import com.fe.calroro.model.AiResponse

suspend fun fetchMenuProductGroupByMenuIdResponse(
    service: ShopApiService?,
    menuId: String,
    repo: SearchRepo,
    siteId: String,
): AiResponse<AiMenuGroup>? {
    if (service == null) return null
    val userToken = repo.getUserToken()
    return service.queryMenuProductGroup(
        cid = menuId,
        pseudoId = userToken,
        siteId = siteId,
        version = 2,
    )
}
