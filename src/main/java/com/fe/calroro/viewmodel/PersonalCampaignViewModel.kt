/*
 * Builds a product list for a personal campaign screen and tracks likes and the wish list.
 * fetchCacheProduct reads page ids from cached home products on the IO dispatcher, or from
 * VectorRepo recommendations, then puts the pinned id first and lets CollectionRepo turn the ids
 * into products for productList. initTracking must run before postCollectionList or
 * updateTrackProduct, because both use the lateinit trackingHelper, which shares viewModelScope
 * and collectionRepo. Wish list results come back through callbacks into wishList.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.AiProduct
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.VectorRepo
import com.fe.calroro.room.dao.HomeProductCacheDao
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.util.TrackingHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PersonalCampaignViewModel : ViewModel() {
    private lateinit var trackingHelper: TrackingHelper
    /**
     * Null when App has no Room database, which sends fetchHomeCacheData to the recommendation
     * fallback.
     */
    private val homeProductCacheDao: HomeProductCacheDao? by lazy { createHomeProductCacheDao() }
    private fun createHomeProductCacheDao(): HomeProductCacheDao? {
        return App.getRoomDb()?.getHomeProductCacheDao()
    }
    private val vectorRepo: VectorRepo by lazy { createVectorRepo() }
    private fun createVectorRepo(): VectorRepo {
        return VectorRepo()
    }
    private val collectionRepo: CollectionRepo by lazy { createCollectionRepo() }
    private fun createCollectionRepo(): CollectionRepo {
        return CollectionRepo()
    }

    private suspend fun fetchHomeCacheData(): List<String>? = withContext(Dispatchers.IO) {
        val tempProductList = mutableListOf<String>()
        homeProductCacheDao?.getAll()?.mapNotNull {
            // An entry that fails to parse is logged and dropped by mapNotNull, and so is one
            // whose pageId is null.
            val pageId = try {
                GsonHolder.gson.fromJson(it.aiProduct, AiProduct::class.java).pageId
            } catch (exception: Exception) {
                TrackingEvents.logHomeProductCache("transferToAiProduct Exception: $exception")
                null
            }
            pageId
        }?.let {
            // Exactly 50 ids are kept whole, but 51 or more are shuffled and cut to 49.
            if(it.size > 50) {
                tempProductList.addAll(it.shuffled().take(49))
            } else {
                tempProductList.addAll(it)
            }
        } ?: let {
            tempProductList.addAll(vectorRepo.fetchRecommendLowProducts()?.mapNotNull {product ->
                product.pid
            } ?: emptyList())
        }
        tempProductList
    }

    private val trackProductMutable = MutableLiveData<TrackProduct?>()
    private val trackProductLiveData:  LiveData<TrackProduct?> = trackProductMutable
    private val productListMutable = MutableLiveData<List<AiProduct>?>()
    val productList:  LiveData<List<AiProduct>?> = productListMutable

    /**
     * If no ids come back, nothing is posted and productList keeps its old value. With 49 cached
     * ids, 50 go to postProductList, with pinProduct at index 0, and a duplicate of it is not
     * removed.
     */
    fun fetchCacheProduct(pinProduct: String) {
        viewModelScope.launch {
            fetchHomeCacheData()?.takeIf { it.isNotEmpty() }?.let {
                var tempProductList = it.toMutableList()
                tempProductList.add(0, pinProduct)
                productListMutable.postValue(collectionRepo.postProductList(tempProductList))
            }
        }
    }

    private val wishListMutable = MutableLiveData<List<String>?>()
    val wishList: LiveData<List<String>?> = wishListMutable
    /**
     * Throws UninitializedPropertyAccessException if initTracking has not run yet.
     */
    fun postCollectionList() {
        viewModelScope.launch {
            trackingHelper.postCollectionList(object : TrackingHelper.WishListCallback {
                override fun onWishListLoaded(wishList: List<String>) {
                    wishListMutable.postValue(wishList)
                }
            })
        }
    }

    fun initTracking(userInfoHelper: UserInfoHelper) {
        trackingHelper = TrackingHelper(viewModelScope, userInfoHelper, collectionRepo)
    }

    fun updateTrackProduct(product: AiProduct?, isLike: Boolean) {
        viewModelScope.launch {
            // The current wishList value is passed along and is null before any list has loaded.
            trackingHelper.updateTrackProduct(product, isLike, wishList.value,
                object : TrackingHelper.WishListCallback {
                    override fun onWishListLoaded(wishList: List<String>) {
                        wishListMutable.value = wishList
                        // The position is -1 when the product or its uiPosition is null.
                        val position = product?.uiPosition ?: -1
                        trackProductMutable.postValue(TrackProduct(position, product))
                    }
                })
        }
    }

    data class TrackProduct(val position: Int, val product: AiProduct?)
}
