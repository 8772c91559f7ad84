/*
 * Supplies the UI with a paged list of campaign results and three observable values: event info, a
 * tracked product and a wish list. The Pager is built once and gets each source from
 * createPagingSource. The view model holds one current CampaignResultPagingSource, which
 * resetPagingSource and search replace. When that source becomes invalid, its keyword, group
 * styles and liked ids are copied into a rebuilt one. initTracking must run before
 * postCollectionList or updateTrackProduct, since both use the lateinit trackingHelper.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.fe.calroro.model.AiGroupStyleVO
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.paging.CampaignResultPagingSource
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.TrackingHelper
import kotlinx.coroutines.launch

class AiEventViewModel(private val initialList : List<String>?) : ViewModel(){

    /**
     * The repository is created on the first getCollectionRepo call and then shared by the event
     * fetch and the tracking helper.
     */
    private val repoLazy = lazy { createRepo() }
    private fun getCollectionRepo(): CollectionRepo = repoLazy.value
    private fun createRepo() = CollectionRepo()
    /**
     * Cleared and refilled in place by replaceProducts rather than reassigned, and passed to every
     * paging source as its collection ids.
     */
    private val products : MutableList<String> = mutableListOf()
    private lateinit var trackingHelper : TrackingHelper
    /**
     * Group styles set by setWishList; they reach a paging source only when search builds one.
     */
    private var wishListFilter = mutableListOf<AiGroupStyleVO>()
    private var pagingSource : CampaignResultPagingSource? = null

    val aiEventInfo : LiveData<AiInstantEvent?>
        get() = _aiEventInfoSource
    private val _aiEventInfoSource = MutableLiveData<AiInstantEvent?>()

    val trackProduct : LiveData<TrackProduct?>
        get() = _trackProductSource
    private val _trackProductSource = MutableLiveData<TrackProduct?>()

    val wishList : LiveData<List<String>?>
        get() = _wishListSource
    private val _wishListSource = MutableLiveData<List<String>?>()


    /**
     * A null or empty list leaves products empty.
     */
    private fun replaceProducts(list : List<String>?) {
        products.clear()
        if (!list.isNullOrEmpty()) {
            products.addAll(list)
        }
    }

    val pagingData =
        Pager(PagingConfig(pageSize = 20, enablePlaceholders = false)) {
            // The Pager calls this factory on every invalidation; it returns the stored source
            // until resetPagingSource or search replaces it or it is invalidated, and the
            // replacement is only used on the Pager's next request.
            createPagingSource()
        }.liveData.cachedIn(viewModelScope)

    /**
     * Only the first call loads initialList into products; later calls return the stored source
     * unless it has been invalidated.
     */
    private fun createPagingSource(): CampaignResultPagingSource {
        return if (pagingSource == null) {
            // Init products
            replaceProducts(initialList)
            pagingSource = CampaignResultPagingSource(collectionIds = products)
            pagingSource!!
        } else if (pagingSource!!.invalid) {
            // An invalidated source cannot be reused; rebuild it with the same query state.
            val old = pagingSource!!
            pagingSource = CampaignResultPagingSource(collectionIds = products).apply {
                keyword = old.keyword
                groupStyles = old.groupStyles
                old.likedPageIds?.let { likedPageIds?.addAll(it) }
            }
            pagingSource!!
        } else {
            pagingSource!!
        }
    }

    /**
     * The new source starts without the keyword, group styles or liked ids of the source it
     * replaces.
     */
    fun resetPagingSource(list : List<String>?) {
        replaceProducts(list) // update products
        pagingSource = CampaignResultPagingSource(collectionIds = products)
    }


    /**
     * Keeps the current products and applies the keyword, which may be null, along with the
     * current wishListFilter; liked ids from the previous source are not carried over.
     */
    fun search(keyword: String?) {
        pagingSource = CampaignResultPagingSource(collectionIds = products)
        pagingSource?.let { pagingSource ->
            pagingSource.keyword = keyword
            pagingSource.groupStyles = wishListFilter
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if initTracking has not run. The callback
     * overwrites the liked ids of whichever source is current when it fires.
     */
    fun postCollectionList() {
        viewModelScope.launch {
            trackingHelper.postCollectionList(object : TrackingHelper.WishListCallback{
                override fun onWishListLoaded(wishList : List<String>) {
                    pagingSource?.likedPageIds?.clear()
                    pagingSource?.likedPageIds?.addAll(wishList)
                    _wishListSource.postValue(wishList)
                }
            })
        }
    }

    /**
     * The fetched event, possibly null, is posted so observers receive it on the main thread.
     */
    fun postFetchAiEventInfo(aiPromoId : String) {
        viewModelScope.launch{
            val aiEventInfo : AiInstantEvent? = getCollectionRepo().postFetchAiEventInfo(aiPromoId)
            _aiEventInfoSource.postValue(aiEventInfo)
        }
    }

    /**
     * A null list just clears the filter; null entries are dropped.
     */
    fun setWishList(list : List<AiGroupStyleVO?>?) {
        wishListFilter.clear()
        if (list != null) {
            wishListFilter.addAll(list.filterNotNull())
        }
    }

    fun initTracking(userInfoHelper: UserInfoHelper) {
        trackingHelper = TrackingHelper(viewModelScope, userInfoHelper, getCollectionRepo())
    }

    /**
     * Hands the current source's liked ids to the helper. The TrackProduct posted afterwards uses
     * the product's uiPosition, or -1 when the product or its position is null.
     */
    fun updateTrackProduct(product: AiProduct?, isLike : Boolean) {
        viewModelScope.launch{
            trackingHelper.updateTrackProduct(product, isLike, pagingSource?.likedPageIds, object : TrackingHelper.WishListCallback{
                override fun onWishListLoaded(wishList : List<String>) {
                    pagingSource?.likedPageIds?.clear()
                    pagingSource?.likedPageIds?.addAll(wishList)
                    _trackProductSource.postValue(TrackProduct(product?.uiPosition?:-1, product))
                }
            })
        }
    }

    /**
     * A position of -1 marks a product without a known list position.
     */
    data class TrackProduct(val position : Int, val product: AiProduct?)
}
