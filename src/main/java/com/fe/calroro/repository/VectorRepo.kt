/*
 * Wraps the recommendation API and the local product-bin cache. fetchRecommendLowProducts calls
 * the recommend endpoint through fetchLowProductVector on the IO dispatcher, then hands any
 * non-empty result to saveProductBinLog, which turns it into Room rows stamped with one shared
 * time. Callers can pass cached rows to isCacheExpired to decide whether to fetch again.
 * fetchSimpleProductList hits a sample endpoint and returns its data without caching it.
 */
package com.fe.calroro.repository

import androidx.room.withTransaction
import api.ShopApiService
import app.store.entity.ProductBinListEntity
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.ProductVector
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.room.dao.ProductBinListDao
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.TrackingEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VectorRepo : BaseRepo() {
    /**
     * The DAO is only looked up on first use, and stays null if the database is unavailable.
     */
    private val vectorDaoLazy = lazy { createProductVectorDao() }
    /**
     * Read once when this instance is constructed and reused for every request.
     */
    private val pseudoId = UserInfoHelper.getPseudoId()
    private val maxEntries = 100
    /**
     * Ten minutes: 10 × 60 × 1000 = 600000 ms.
     */
    private val cacheTtlMillis = 10 * 60 * 1000L

    private fun getProductVectorDao() = vectorDaoLazy.value

    private fun createProductVectorDao(): ProductBinListDao? {
        return App.getRoomDb()?.getHomeChannelDao()
    }

    /**
     * Null or empty input counts as expired. Otherwise only the first row's timestamp is checked,
     * e.g. a row stored 11 minutes ago gives 660000 > 600000, so it is expired, while exactly 10
     * minutes is not.
     */
    fun isCacheExpired(list: List<ProductBinListEntity>?): Boolean {
        return if (!list.isNullOrEmpty()) {
            val first = list.first()
            val timestamp = first.timeStamp
            System.currentTimeMillis() - timestamp > cacheTtlMillis
        } else {
            true
        }
    }

    private suspend fun fetchLowProductVector(): List<ProductVector>? {
        val pseudoId = this.pseudoId
        val retrofitProvider = RetrofitProvider(
            RetrofitProvider.getDefaultConfig(), App.appContext
        )
        // A new Retrofit provider and service are built on every call.
        val service = retrofitProvider.getRetrofit()?.create(ShopApiService::class.java)
        if (service == null) {
            TrackingEvents.logHomeProductCache("recommend/product_list - service is null, pseudoId: $pseudoId")
            return null
        }
        // Any non-Success result is logged along with the pseudo id, and null is returned.
        val result = safeApiCall { service.getRecommendProducts(pseudoId) }
        if (result is ResultWrapper.Success) {
            return result.value?.data
        }
        TrackingEvents.logHomeProductCache("recommend/product_list - api call failed: $result, pseudoId: $pseudoId")
        return null
    }

    suspend fun fetchRecommendLowProducts(): List<ProductVector>? = withContext(Dispatchers.IO) {
        val lowProducts = fetchLowProductVector()
        // The fetched list is returned to the caller even when it is not saved.
        if (lowProducts.isNullOrEmpty().not()) {
            saveProductBinLog(lowProducts)
        } else {
            TrackingEvents.logHomeProductCache("recommend/product_list is empty")
        }
        return@withContext lowProducts
    }

    suspend fun fetchSimpleProductList(): List<ProductVector>? = withContext(Dispatchers.IO) {
        val pseudoId = this@VectorRepo.pseudoId
        val retrofitProvider = RetrofitProvider(
            RetrofitProvider.getDefaultConfig(), App.appContext
        )
        val service = retrofitProvider.getRetrofit()?.create(ShopApiService::class.java)
        // If the service could not be created, the lambda yields null instead of calling the API.
        val result =
            safeApiCall { service?.getSampleRecommendProducts(pseudoId) }
        if (result is ResultWrapper.Success) {
            return@withContext result.value?.data
        }
        return@withContext null
    }

    suspend fun saveProductBinLog(list: List<ProductVector>?) {
        val timestamp = System.currentTimeMillis()
        // Items lacking a pid or bin are dropped, and a missing ek is stored as 0.0.
        val binLogs = list?.filter {
            !it.pid.isNullOrEmpty() && !it.bin.isNullOrEmpty()
        }?.map {
            ProductBinListEntity(
                pid = it.pid!!, ek = it.ek ?: 0.0, bin = it.bin!!, timeStamp = timestamp
            )
        } ?: emptyList()
        // Insertion is skipped when nothing survives the filter.
        if (binLogs.isNotEmpty()) {
            val nonEmptyList = binLogs
            App.getRoomDb().withTransaction {
                getProductVectorDao()?.insertAll(nonEmptyList)
            }
        }
    }
}
