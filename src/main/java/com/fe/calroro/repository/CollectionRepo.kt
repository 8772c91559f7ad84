/*
 * Wraps collection, wishlist, product-list and promotion endpoints of ShopApiService in suspend
 * functions. Each one switches to Dispatchers.IO, builds its own RetrofitProvider for the fixed
 * base URL, runs the request inside the inherited safeApiCall and unwraps the result. All of them
 * return null unless the wrapper is a ResultWrapper.Success carrying a value, so a failed call and
 * an empty payload look the same to callers. The class keeps no fields, so its methods can be
 * called in any order. Only postAddCollect and postCollection touch local state, tracking and a
 * stored counter, before the request goes out.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.CampaignGroupProducts
import com.fe.calroro.model.CollectionBody
import com.fe.calroro.model.CollectionConfigResp
import com.fe.calroro.model.CollectionMaterialResp
import com.fe.calroro.model.CollectionResp
import com.fe.calroro.model.PidListBody
import com.fe.calroro.model.ProductBinVO
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.TrackingEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stateless repository: every request gets a new provider and service proxy, and nothing is cached
 * between calls.
 */
class CollectionRepo : BaseRepo() {

    suspend fun fetchCollectionConfig(): CollectionConfigResp? = withContext(Dispatchers.IO) {
        // App.appContext is read on every call, so it has to be available before any method here
        // runs.
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        // If retrofit is null, the service stays null and the lambda below yields null instead of
        // throwing.
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        // Any wrapper other than Success, such as an error result, falls through the safe cast to
        // null.
        val resultWrapper = safeApiCall {
            shopApiService?.getCollectionConfig()
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }

    suspend fun fetchCollectionMaterialPrize(): CollectionMaterialResp? = withContext(Dispatchers.IO) {
        // memberId is read from the session singleton at call time, so it reflects whoever is
        // logged in when the call is made.
        val map = mapOf(
            "memberId" to UserSessionManager.getInstance().memberId
        )
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val resultWrapper = safeApiCall {
            shopApiService?.getCollectionMaterial(map)
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }

    /**
     * Returns the whole AiResponse rather than its data field, so callers can inspect the full
     * response.
     */
    suspend fun postAddCollect(npid: String, pageId: String?): AiResponse<String>? =
        withContext(Dispatchers.IO) {
            // pageId may be null, and the null is still placed in the map.
            val map = mapOf(
                "npid" to npid,
                "pageId" to pageId
            )

            // Tracking
            if (pageId?.isNotEmpty() == true) {
                // Logged before the request is sent, so the click is recorded even when the
                // request later fails; a null or empty pageId skips it.
                TrackingEvents.trackClickEvent("add_to_wishlist", pageId)
            }

            val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val resultWrapper = safeApiCall {
                shopApiService?.setMemberTracking(map)
            }
            (resultWrapper as? ResultWrapper.Success)?.value
        }

    /**
     * Returns only the data field of the response.
     */
    suspend fun postCollection(body: CollectionBody): CollectionResp? = withContext(Dispatchers.IO) {
        // The counter goes up before the request, so it also rises when the call fails or returns
        // null.
        EncryptedPrefs.incrementCollectionTodayPrizeCount()
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val resultWrapper = safeApiCall {
            shopApiService?.collectPoint(body)
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }

    suspend fun postCollectionList(): List<AiProduct>? = withContext(Dispatchers.IO) {
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val resultWrapper = safeApiCall {
            shopApiService?.getMemberTrackingList()
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }

    /**
     * Same map shape as postAddCollect, but no tracking event is sent.
     */
    suspend fun postDeleteCollect(npid: String, pageId: String?): AiResponse<String>? =
        withContext(Dispatchers.IO) {
            val map = mapOf(
                "npid" to npid,
                "pageId" to pageId
            )

            val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
            val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
            val resultWrapper = safeApiCall {
                shopApiService?.setMemberTrackingDel(map)
            }
            (resultWrapper as? ResultWrapper.Success)?.value
        }

    suspend fun postFetchAiEventInfo(aiPromoId: String): AiInstantEvent? = withContext(Dispatchers.IO) {
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val resultWrapper = safeApiCall {
            shopApiService?.getAiPromotion(aiPromoId)
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }

    /**
     * productBinList defaults to null, so callers can pass only the id list. For example,
     * listOf("a", "b") becomes PidListBody(listOf("a", "b"), null).
     */
    suspend fun saveProductGroup(
        list: List<String>,
        productBinList: List<ProductBinVO>? = null
    ): List<CampaignGroupProducts>? = withContext(Dispatchers.IO) {
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val resultWrapper = safeApiCall {
            shopApiService?.getGroupProducts(PidListBody(list, productBinList))
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }

    /**
     * Builds the same PidListBody as saveProductGroup but calls getProductList and returns
     * AiProduct items.
     */
    suspend fun postProductList(
        list: List<String>,
        productBinList: List<ProductBinVO>? = null
    ): List<AiProduct>? = withContext(Dispatchers.IO) {
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val resultWrapper = safeApiCall {
            shopApiService?.getProductList(PidListBody(list, productBinList))
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }

    /**
     * Sends the same memberId map as fetchCollectionMaterialPrize and returns only the data
     * string.
     */
    suspend fun fetchCollectionToken(): String? = withContext(Dispatchers.IO) {
        val map = mapOf(
            "memberId" to UserSessionManager.getInstance().memberId
        )
        val retrofitProvider = RetrofitProvider("https://mobile.example/", App.appContext)
        val shopApiService = retrofitProvider.retrofit?.create(ShopApiService::class.java)
        val resultWrapper = safeApiCall {
            shopApiService?.getCollectionToken(map)
        }
        (resultWrapper as? ResultWrapper.Success)?.value?.data
    }
}
