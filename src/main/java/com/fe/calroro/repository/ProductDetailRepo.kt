/*
 * Fetches a product's description, detail and purchase options from the shop API on the IO
 * dispatcher. Each call builds a new Retrofit service and wraps the request in safeApiCall from
 * BaseRepo. Only a ResultWrapper.Success is unwrapped, and any other result becomes null. If
 * getRetrofit returns null, the service call is skipped.
 */
package com.fe.calroro.repository

import api.ShopApiService
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.FrontApiResponse
import com.fe.calroro.model.ProductDetailBody
import com.fe.calroro.model.ProductPurchaseOptions
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.provider.RequestLauncher
import com.fe.calroro.provider.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductDetailRepo: BaseRepo() {
    private val provider: RequestLauncher by lazy {
        ServiceLocator.getApiService()!!
    }

    /**
     * Created on first use, so userId is read from the session each time a detail request is
     * built.
     */
    private val siteInfo: LoginSession by lazy { LoginSession() }

    suspend fun fetchProductDescription(pid: String): String? {
        return withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.defaultConfig(), App.appContext)
            val service = retrofitProvider.getRetrofit()?.create(ShopApiService::class.java)

            // The result is resultData from the response envelope, so callers get null both on
            // failure and on a successful response without data.
            val apiResponse = safeApiCall { service?.getProductDescription(pid) }
            (apiResponse as? ResultWrapper.Success)?.value?.resultData
        }
    }

    suspend fun fetchProductDetail(
        pid: String,
        channelId: String,
        siteId: String,
        siteUrlSuffix: String,
    ): FrontApiResponse<SimpleProductDetail>? {
        return withContext(Dispatchers.IO) {
            // Only delegates to the V3 variant; the nested withContext there stays on the same
            // dispatcher.
            fetchProductDetailV3(pid, channelId, siteId, siteUrlSuffix)
        }
    }

    suspend fun fetchProductDetailV3(
        pid: String,
        channelId: String,
        siteId: String,
        siteUrlSuffix: String,
    ): FrontApiResponse<SimpleProductDetail>? {
        return withContext(Dispatchers.IO){
            // The request body pairs the caller's channel, site and URL suffix with the logged-in
            // user's id, in the constructor's positional order.
            val requestBody = ProductDetailBody(
                channelId,
                siteId,
                siteInfo.userId,
                siteUrlSuffix
            )
            val retrofitProvider = RetrofitProvider(RetrofitProvider.defaultConfig(), App.appContext)
            val service = retrofitProvider.getRetrofit()?.create(ShopApiService::class.java)

            val apiResponse = safeApiCall { service?.getSimpleProductDetail(pid, requestBody) }
            (apiResponse as? ResultWrapper.Success)?.value
        }
    }

    suspend fun fetchProductPurchaseOptionsV3(groupId: String, siteId: String): ProductPurchaseOptions? {
        return withContext(Dispatchers.IO) {
            val retrofitProvider = RetrofitProvider(RetrofitProvider.defaultConfig(), App.appContext)
            val service = retrofitProvider.getRetrofit()?.create(ShopApiService::class.java)

            // Purchase options are looked up by group id, not product id, scoped to the given
            // site.
            val apiResponse = safeApiCall { service?.getPurchaseOptions(groupId, siteId) }
            (apiResponse as? ResultWrapper.Success)?.value?.resultData
        }
    }
}
