/*
 * Fetches the related BSite list for menuIdLarge without any user token, and returns null for a
 * null service.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.BSite

suspend fun fetchRelativeBsiteResponse(service: ShopApiService?, menuIdLarge: String): AiResponse<List<BSite>>? {
    if (service == null) return null
    return service.getRelatedBSites(menuIdLarge)
}
