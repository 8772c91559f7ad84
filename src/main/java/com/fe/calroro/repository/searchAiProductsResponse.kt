/*
 * Calls aiSearch with supplierId in the second argument slot and null menu and hot-sale arguments.
 */
package com.fe.calroro.repository

import api.ShopApiService

internal suspend fun searchAiProductsResponse(service: ShopApiService?, keyword: String?, supplierId: String?, repo: SearchRepo) =
        service?.aiSearch(keyword, supplierId, null, repo.getUserToken(), null)
