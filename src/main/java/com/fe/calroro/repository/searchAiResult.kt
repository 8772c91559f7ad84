/*
 * Runs one of two search requests and returns its AI result data, or null. A shortcut search calls
 * aiSearch by keyword and supplier. Otherwise a filtered, paged search runs with sorting, site and
 * row values. Each request goes through repo.safeApiCall, and only a Success wrapper's data is
 * returned.
 */
package com.fe.calroro.repository

import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiSearchResult
import com.fe.calroro.model.ResultWrapper
import api.ShopApiService
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.searchAiResult(shortcutSearch: Boolean,
                                                  repo: SearchRepo,
                                                  filter: SearchRepo.SearchFilter?,
                                                  keyword: String?,
                                                  supplierId: String?,
                                                  sorting: String?,
                                                  siteId: String?,
                                                  keywordForFilter: String?,
                                                  page: Int,
                                                  rows: Int,
                                                  preResultSize: Int?): AiSearchResult? {
    // A new Retrofit service is built on every call. If getRetrofit returns null, the service is
    // null and both request helpers yield null.
    val service = RetrofitProvider(RetrofitProvider.getBaseUrl(), App.appContext).getRetrofit()?.create(ShopApiService::class.java)

    when (shortcutSearch) {
        true -> {
            val response = repo.safeApiCall { searchAiProductsResponse(service, keyword, supplierId, repo) }

            if (response is ResultWrapper.Success) return response.value?.data
        }
        false -> {
            // A missing filter becomes one with a null brand filter, because searchResponse needs
            // a non-null filter.
            val searchFilter = filter ?: SearchRepo.SearchFilter(brandFilter = null)

            val response = repo.safeApiCall { searchResponse(service, sorting, repo, keyword, siteId, keywordForFilter, searchFilter, page, rows, preResultSize) }

            if (response is ResultWrapper.Success) return response.value?.data
        }
    }

    // Any non-Success wrapper ends here.
    return null
}
