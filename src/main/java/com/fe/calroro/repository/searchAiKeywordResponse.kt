/*
 * Calls aiSearch with keyword, site, menu, hot-sale value and the repo's user token; a null
 * service gives null.
 */
package com.fe.calroro.repository

import api.ShopApiService

internal suspend fun searchAiKeywordResponse(service: ShopApiService?, keyword: String?, siteId: String?, menuId: String?, repo: SearchRepo, hotSaleToString: String?) =
        service?.aiSearch(keyword, siteId, menuId, repo.getUserToken(), hotSaleToString)
