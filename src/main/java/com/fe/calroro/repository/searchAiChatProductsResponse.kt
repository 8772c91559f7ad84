/*
 * Sends a description body to searchByDescription; a null service yields null.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.AiSearchDescribe
import api.ShopApiService

internal suspend fun searchAiChatProductsResponse(service: ShopApiService?, body: AiSearchDescribe) =
        service?.searchByDescription(body)
