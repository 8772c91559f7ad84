/*
 * Builds the new-arrival home feed. fetchIStoreHomeData loads remote home data and local exposure
 * and click statistics in parallel, scores the returned products, and publishes the result through
 * homeResult. Scoring counts clicks and exposures for the "new" bin over the last 24 hours and the
 * 24 hours before that. It folds these into one bin rank and multiplies each product's ek by it.
 * The ordered pid list is posted through collectionRepo, and its response replaces the data's pids
 * before conversion to UI models. initTrackingHelper must run before updateTrackProduct, which
 * reports like changes and publishes the tracked product.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fe.calroro.App
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BinStatWithPidsInfo
import com.fe.calroro.model.PidListBody
import com.fe.calroro.model.ProductBinVO
import com.fe.calroro.model.ProductsBin
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.NewArrivalRepo
import com.fe.calroro.room.dao.BinStatDao
import com.fe.calroro.room.dao.ProductCacheDao
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.util.TrackingHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.ln

class NewArrivalViewModel : ViewModel() {

    /**
     * Holds the raw query results for the two windows. A null list, from a missing DAO, is read
     * later as zero counts.
     */
    private data class DbStats(
        val t24Exp: List<BinStatWithPidsInfo>?,
        val t48Exp: List<BinStatWithPidsInfo>?,
        val t24Ck: List<BinStatWithPidsInfo>?,
        val t48Ck: List<BinStatWithPidsInfo>?
    )

    /**
     * Set only by initTrackingHelper, so calling updateTrackProduct first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trackingHelper: TrackingHelper
    /**
     * Resolved on first use. It is null when App.getRoomDb() yields null, and fetchDbStats then
     * stores null lists.
     */
    private val exposureDao: ProductCacheDao? by lazy { provideExposureDao() }
    private val clickDao: BinStatDao? by lazy { provideClickDao() }
    val newArrivalRepo: NewArrivalRepo by lazy { provideNewArrivalRepo() }
    private val collectionRepo by lazy { provideCollectionRepo() }

    private val mutableHomeResult = MutableLiveData<IStoreHomeResult?>()
    val homeResult: LiveData<IStoreHomeResult?> get() = mutableHomeResult

    private val mutableWishList = MutableLiveData<List<String>?>()
    private val wishList: LiveData<List<String>?> get() = mutableWishList

    private val mutableTrackProduct = MutableLiveData<TrackProduct?>()
    val trackProduct: LiveData<TrackProduct?> get() = mutableTrackProduct

    data class TrackProduct(val position: Int, val product: AiProduct?)

    data class IStoreHomeResult(
        val data: List<*>?
    )

    /**
     * All three weights are 1.0, so the bin rank is the plain sum of its three terms.
     */
    private val ratioWeight = 1.0
    private val trendWeight = 1.0
    private val exposureWeight = 1.0

    private fun provideClickDao(): BinStatDao? {
        return App.getRoomDb()?.getProductClickDao()
    }

    private fun provideExposureDao(): ProductCacheDao? {
        return App.getRoomDb()?.getDiscountDao()
    }

    private fun provideNewArrivalRepo(): NewArrivalRepo = NewArrivalRepo()
    private fun provideCollectionRepo() = CollectionRepo()

    fun initTrackingHelper(userInfoHelper: UserInfoHelper) {
        trackingHelper = TrackingHelper(viewModelScope, userInfoHelper, collectionRepo)
    }

    /**
     * 計算 bin 的 rank 分數
     */
    private suspend fun calculateBinRank(
        clicks24h: Int,
        clicks48h: Int,
        exposures24h: Int,
        exposures48h: Int
    ): Double {
        return withContext(Dispatchers.IO) {
            val ctr48 = if (exposures48h > 0)
                clicks48h.toDouble() / exposures48h
            else 0.0

            // Compares the last 24 hours with the earlier window. For example, 5 recent clicks and
            // clicks48h of 8 give 5 - 3 = 2. The result can be negative.
            val clickDeviation = clicks24h - (clicks48h - clicks24h)
            val clickSmooth = clickDeviation.toDouble()

            // Adding 1 keeps the log defined at zero exposures, where the term is 0. For example,
            // 19 exposures give ln 20 ≈ 3.0, and with ctr48 of 8/40 = 0.2 the rank is about 0.2 +
            // 2 + 3.0 = 5.2.
            val exposureSmooth = ln(exposures24h + 1.0)

            (ratioWeight * ctr48) + (trendWeight * clickSmooth) + (exposureWeight * exposureSmooth)
        }
    }

    /**
     * 計算商品排序列表
     */
    private suspend fun calculateProductList(
        binInfoList: List<ProductsBin>?,
        dbStats: DbStats
    ): PidListBody {
        return withContext(Dispatchers.IO) {
            val pidList: MutableList<String> = mutableListOf()
            val productBinList: MutableList<ProductBinVO> = mutableListOf()

            try {
                // Only the entry whose bin is "new" is used. A missing list or entry counts as 0.
                val clicks24h = dbStats.t24Ck
                    ?.firstOrNull { it.bin == "new" }?.count ?: 0
                val clicks48h = dbStats.t48Ck
                    ?.firstOrNull { it.bin == "new" }?.count ?: 0
                val exposures24h =
                    dbStats.t24Exp?.firstOrNull { it.bin == "new" }?.count
                        ?: 0
                val exposures48h =
                    dbStats.t48Exp?.firstOrNull { it.bin == "new" }?.count
                        ?: 0

                val binRank =
                    calculateBinRank(
                        clicks24h = clicks24h,
                        clicks48h = clicks48h,
                        exposures24h = exposures24h,
                        exposures48h = exposures48h
                    )

                val productBinMap = mutableMapOf<String, Double>()
                val resultMap = mutableMapOf<String, ProductsBin>()

                binInfoList?.forEach {
                    // Every product shares the same binRank, so order follows ek while 1 + binRank
                    // is positive. The order reverses when it is negative, and all scores tie when
                    // it is zero. For example, ek 0.5 with rank 5.2 gives 1.5 × 6.2 = 9.3. A
                    // repeated pid keeps its last entry.
                    productBinMap[it.pid] = (1 + it.ek) * (1 + binRank)
                    resultMap[it.pid] = it
                }

                val sorted = productBinMap.toList()
                    .sortedByDescending { it.second }

                // 從前 100 名中隨機取 20 個排在最前面
                val priority = sorted.take(100).shuffled().take(20)
                // With fewer than 20 products, every product lands here in random order and
                // quotaPids is empty.
                val priorityPids = priority.map { it.first }
                // The remaining products keep their descending score order after the random head.
                val quotaPids = sorted.map { it.first }.filter { it !in priorityPids }

                priorityPids.forEach { pid ->
                    val cleanPid = if (pid.contains(".")) pid.substringBefore(".") else pid
                    pidList.add(cleanPid)
                    resultMap[pid]?.bin?.let {
                        productBinList.add(ProductBinVO(cleanPid, it))
                    }
                }

                quotaPids.forEach { pid ->
                    val cleanPid = if (pid.contains(".")) pid.substringBefore(".") else pid
                    pidList.add(cleanPid)
                    resultMap[pid]?.let {
                        productBinList.add(ProductBinVO(cleanPid, it.bin))
                    }
                }
            } catch (e: Exception) {
                // Any failure is logged, and whatever was already added to both lists is still
                // returned.
                TrackingEvents.logHomeProductCache("fetchBinInfo Exception: " + e)
            }

            PidListBody(pidList, productBinList)
        }
    }

    fun fetchIStoreHomeData() {
        viewModelScope.launch {
            // The remote fetch and the database reads start together, so the network wait overlaps
            // the queries.
            val dataDeferred = async {
                newArrivalRepo.fetchIStoreHomeData()
            }
            val dbStatsDeferred = async {
                fetchDbStats()
            }

            val data = dataDeferred.await()

            // On a null response the stats are never awaited, and observers receive null.
            if (data == null) {
                mutableHomeResult.value = null
                return@launch
            }

            val dbStats = dbStatsDeferred.await()
            val resp = calculateProductList(data.products, dbStats)
            val newResp = collectionRepo.postProductList(resp.pids, resp.productBins)
            // A null response from postProductList leaves the pids from the original fetch in
            // place.
            newResp?.let {
                data.pids = it
            }

            mutableHomeResult.value = IStoreHomeResult(
                data = data.toUiModelList()
            )
        }
    }

    private suspend fun fetchDbStats(): DbStats {
        return withContext(Dispatchers.IO) {
            val now = System.currentTimeMillis()
            // 86400000 ms is 24 hours and 172800000 ms is 48 hours. The "48h" queries cover only
            // the earlier day, from 48 to 24 hours ago, and do not overlap the latest one.
            val last24hStart = now - 86400000
            val last48hStart = now - 172800000

            val exposures24h = exposureDao?.getExposureAndBinWithPids(last24hStart, now)
            val exposures48h = exposureDao?.getExposureAndBinWithPids(last48hStart, last24hStart)
            val clicks24h = clickDao?.getBinStats(last24hStart, now)
            val clicks48h = clickDao?.getBinStats(last48hStart, last24hStart)

            DbStats(
                t24Exp = exposures24h,
                t48Exp = exposures48h,
                t24Ck = clicks24h,
                t48Ck = clicks48h
            )
        }
    }

    /**
     * Unlike fetchIStoreHomeData, this applies no ranking. A null response still posts a result
     * whose data is null.
     */
    fun fetchIStoreNewStoreHomeData() {
        viewModelScope.launch {
            val data = newArrivalRepo.fetchIStoreNewStoreHomeData()
            mutableHomeResult.value = IStoreHomeResult(
                data = data?.toUiModelList()
            )
        }
    }

    fun updateTrackProduct(aiProduct: AiProduct?, isLike: Boolean) {
        viewModelScope.launch {
            // Passes the last known wish list, which is null before any load.
            trackingHelper.updateTrackProduct(
                aiProduct,
                isLike,
                wishList.value,
                object : TrackingHelper.WishListCallback {
                    override fun onWishListLoaded(wishList: List<String>) {
                        mutableWishList.postValue(wishList)
                        // A null product is published with position -1.
                        mutableTrackProduct.value = TrackProduct(aiProduct?.uiPosition ?: -1, aiProduct)
                    }
                }
            )
        }
    }
}
