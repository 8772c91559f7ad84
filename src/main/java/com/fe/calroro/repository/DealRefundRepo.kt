/*
 * Fetches refund data (bank list, bank branches, return reasons, valid quantity) and submits a
 * return request, running each call on the IO dispatcher. Every method builds a new Retrofit
 * client for the same base URL, creates ShopApiService, wraps the request in safeApiCall and
 * returns the payload only on ResultWrapper.Success, otherwise null. Only the two bank methods
 * send a Bearer token from EncryptedPrefs. No state is kept between calls, so they need no order.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.RefundBankInfo
import com.fe.calroro.model.RefundItemReason
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.ReturnDealBody
import com.fe.calroro.model.ValidQuantityResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.create

class DealRefundRepo : BaseRepo() {

    /**
     * Sends id with the token; if getRetrofit returns null, apiService is null and the lambda
     * yields null, so the method ends up returning null as well.
     */
    suspend fun fetchRefundBankBranchList(id: Int): List<RefundBankInfo>? = withContext(Dispatchers.IO){
        val authToken = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val retrofit = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()
        val apiService = retrofit?.create<ShopApiService>()
        val result = safeApiCall {
            apiService?.getBankBranchList(
                authToken,
                id
            )
        }
        // A null response body or null data field also gives null, so callers cannot tell an empty
        // reply from a failure.
        if (result is ResultWrapper.Success){
            (result.value as AiResponse<List<RefundBankInfo>>?)?.data
        }else{
            null
        }
    }

    suspend fun fetchRefundBankList(): List<RefundBankInfo>? = withContext(Dispatchers.IO){
        val authToken = "Bearer ${EncryptedPrefs.getToken(App.appContext)}"
        val retrofit = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()
        val apiService = retrofit?.create<ShopApiService>()
        val result = safeApiCall {
            apiService?.getRefundBankList(
                authToken
            )
        }
        if (result is ResultWrapper.Success){
            (result.value as AiResponse<List<RefundBankInfo>>?)?.data
        }else{
            null
        }
    }

    /**
     * Sends no auth header, unlike the bank lookups.
     */
    suspend fun fetchRefundReason(): List<RefundItemReason>? = withContext(Dispatchers.IO){
        val retrofit = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()
        val apiService = retrofit?.create<ShopApiService>()
        val result = safeApiCall {
            apiService?.getRefundItemReason()
        }
        if (result is ResultWrapper.Success){
            result.value?.data
        }else{
            null
        }
    }

    /**
     * The deal id goes in a single-entry map under the key "dealId".
     */
    suspend fun fetchValidQuantity(dealId: String): ValidQuantityResponse? = withContext(Dispatchers.IO){
        val retrofit = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()
        val apiService = retrofit?.create<ShopApiService>()
        val result = safeApiCall {
            apiService?.getValidQuantity(
                mapOf("dealId" to dealId)
            )
        }
        if (result is ResultWrapper.Success){
            result.value?.data
        }else{
            null
        }
    }

    /**
     * Returns the whole AiResponse rather than its data, so the caller can read the server's reply
     * fields itself.
     */
    suspend fun postReturnDeal(body: ReturnDealBody): AiResponse<String>? = withContext(Dispatchers.IO) {
        val retrofit = RetrofitProvider("https://mobile.shop.example/", App.appContext).getRetrofit()
        val apiService = retrofit?.create<ShopApiService>()
        val result = safeApiCall {
            apiService?.getReturnCarefullyNotice(body)
        }
        if (result is ResultWrapper.Success){
            result.value
        }else{
            null
        }
    }

}
