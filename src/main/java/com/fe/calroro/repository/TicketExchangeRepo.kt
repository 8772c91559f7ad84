/*
 * Sends ticket redemption and detail requests on the IO dispatcher to a fixed base URL, building a
 * new Retrofit service for each call. Each method wraps its call in safeApiCall and returns null
 * for any result that is not a Success.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.RedeemVirtualBody
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.VirtualDetailResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TicketExchangeRepo : BaseRepo() {
    /**
     * Returns the whole response envelope on success; uuid and pageIds are sent together in a
     * RedeemVirtualBody.
     */
    suspend fun postRedeemVirtual(uuid: String, pageIds: List<String>): AiResponse<String>? {
        return withContext(Dispatchers.IO) {
            // The base URL is hard-coded here rather than taken from RetrofitProvider.getBaseUrl()
            // as in SiteHomeRepo.
            val baseUrl = "https://api.store.example/"
            val retrofit = RetrofitProvider(baseUrl, App.appContext).retrofit
            val apiService = retrofit?.create(ShopApiService::class.java)
            val response = safeApiCall { apiService?.redeemVirtual(RedeemVirtualBody(uuid, pageIds)) }
            return@withContext when (response) {
                is ResultWrapper.Success -> response.value
                else -> null
            }
        }
    }

    suspend fun postVirtualDetail(uuid: String): VirtualDetailResp? {
        return withContext(Dispatchers.IO) {
            val baseUrl = "https://api.store.example/"
            val retrofit = RetrofitProvider(baseUrl, App.appContext).retrofit
            val apiService = retrofit?.create(ShopApiService::class.java)
            // Unlike postRedeemVirtual, this returns only the resultData field of the response.
            val response = safeApiCall { apiService?.getVirtualRedeemDetail(uuid) }
            return@withContext when (response) {
                is ResultWrapper.Success -> response.value?.resultData
                else -> null
            }
        }
    }
}
