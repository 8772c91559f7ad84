/*
 * Loads hot-sale items and the AI landing page for a site from the AI backend. Each method builds
 * a fresh ShopApiService on the IO dispatcher and sends the request through safeApiCall. It
 * returns the response's data only on Success, otherwise null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.LandingAiPage
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LandingAiRepo: BaseRepo() {
    /**
     * The token is read once when the repo is constructed, so later token changes are not seen by
     * this instance. Both requests send it as the user argument.
     */
    private val userId: String = UserInfoHelper.getToken()

    suspend fun fetchHotSale(siteId: String): List<ElveNoSale>? = withContext(Dispatchers.IO) {
        val apiService = RetrofitProvider(RetrofitProvider.getAiBaseUrl(), App.appContext).getRetrofit()
            ?.create(ShopApiService::class.java)
        val result = safeApiCall {
            apiService?.getHotSales(
                userId, siteId
            )
        }
        val response = (result as? ResultWrapper.Success)?.value
        response?.data
    }

    suspend fun fetchLandingAi(siteId: String): LandingAiPage? = withContext(Dispatchers.IO) {
        val apiService = RetrofitProvider(RetrofitProvider.getAiBaseUrl(), App.appContext).getRetrofit()
            ?.create(ShopApiService::class.java)
        val result = safeApiCall {
            apiService?.getLandingAiPage(
                userId, siteId, "2"
            )
        }
        val response = (result as? ResultWrapper.Success)?.value
        response?.data
    }
}
