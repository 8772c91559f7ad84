/*
 * Fetches shop data from four endpoints on the IO dispatcher. Each call builds its own Retrofit
 * client on the default base URL with App.appContext and creates a ShopApiService from it, so no
 * client or state is shared between calls. The endpoint call goes through safeApiCall from
 * BaseRepo. On a Success the caller gets the response's data field; on any other result it gets
 * null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.ResultWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BSiteRepo : BaseRepo() {

    suspend fun fetchMainBSite() =
        withContext(Dispatchers.IO) {
            // If createRetrofit returns null, the service is null and the lambda yields null.
            // safeApiCall wraps that as Success(null), and value?.data then gives null, the same
            // result as a failed call.
            val shopApiService =
                RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).createRetrofit()
                    ?.create(ShopApiService::class.java)
            // Error, NetworkError and GenericError all fall into else and become null, so the
            // caller only sees data or null.
            return@withContext when (val response = safeApiCall { shopApiService?.getRelatedCompanies() }) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }

    suspend fun fetchBSiteBanner() =
        withContext(Dispatchers.IO) {
            val shopApiService =
                RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).createRetrofit()
                    ?.create(ShopApiService::class.java)
            return@withContext when (val response = safeApiCall { shopApiService?.getRecommendedBSites() }) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }

    suspend fun fetchBSiteGroup(groupingBSite: Boolean) =
        withContext(Dispatchers.IO) {
            val shopApiService =
                RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).createRetrofit()
                    ?.create(ShopApiService::class.java)
            // groupingBSite is passed to getMenuGroups unchanged.
            return@withContext when (val response = safeApiCall { shopApiService?.getMenuGroups(groupingBSite) }) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }

    suspend fun fetchBSiteListByMenuId(menuId: String) =
        withContext(Dispatchers.IO) {
            val shopApiService =
                RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).createRetrofit()
                    ?.create(ShopApiService::class.java)
            return@withContext when (val response = safeApiCall { shopApiService?.getBSitesMenu(menuId) }) {
                is ResultWrapper.Success -> response.value?.data
                else -> null
            }
        }
}
