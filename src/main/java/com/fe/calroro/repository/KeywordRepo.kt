/*
 * Fetches AI search keyword suggestions on the IO dispatcher. It builds a ShopApiService from the
 * AI base URL, sends the user token and keyword through safeApiCall, and returns the response's
 * data.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.RecommendKeywordResp
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KeywordRepo: BaseRepo() {
    /**
     * fetch recommend keywords for AI search
     */
    suspend fun fetchRecommendKeyword(keyword: String): RecommendKeywordResp? = withContext(Dispatchers.IO) {
        val apiService = RetrofitProvider(RetrofitProvider.getAiBaseUrl(), App.appContext).getRetrofit()
            ?.create(ShopApiService::class.java)
        val result = safeApiCall {
            // If getRetrofit returns null, apiService is null and the endpoint is never called.
            apiService?.getRecommendKeywords(
                UserInfoHelper.getToken(), keyword
            )
        }
        // Any result other than Success yields null.
        val response = (result as? ResultWrapper.Success)?.value
        // Also null when a Success response carries no data.
        response?.data
    }
}
