/*
 * Fetches shopping-coin data on the IO dispatcher: each suspend function builds a ShopApiService
 * through Retrofit, runs the call inside safeApiCall, and unwraps only a ResultWrapper.Success
 * into its data.
 */
package com.fe.calroro.repository

import com.fe.calroro.App
import com.fe.calroro.api.data.PromotionFcionVO
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.provider.ServiceLocator
import api.ShopApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShoppingCoinRepo : BaseRepo() {

    private val serviceLazy = lazy { ServiceLocator.getApiService() }

    /**
     * Yields null when the Retrofit instance, the call result or its value is null, or when the
     * result is not a Success.
     */
    suspend fun fetchFloatShoppingCoin() = withContext(Dispatchers.IO) {
        val service = RetrofitProvider("https://api.example/", App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val request = safeApiCall { service?.getMemberFloatVoucher() }
        (request as? ResultWrapper.Success)?.let { it.value?.data }
    }

    /**
     * page and rows go to getVoucherHistory unchanged, and any non-Success result gives null.
     */
    suspend fun fetchShoppingCoinHistory(page:Int, rows:Int) = withContext(Dispatchers.IO) {
        val service = RetrofitProvider("https://api.example/", App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val request = safeApiCall { service?.getVoucherHistory(page, rows) }
        (request as? ResultWrapper.Success)?.let{
            (it.value?.data)
        }
    }

    suspend fun postFCoinPromotion(data: PromotionFcionVO?) = withContext(Dispatchers.IO) {
        val service = RetrofitProvider("https://api.example/", App.appContext).retrofit?.create(
            ShopApiService::class.java)
        val request = safeApiCall { service?.getPromotionFCoin(data) }
        (request as? ResultWrapper.Success)?.let{
            // Only the first data entry's promotionFcoinInfo is returned, so an empty list yields
            // null.
            it.value?.data?.firstOrNull()?.promotionFcoinInfo
        }
    }

}
