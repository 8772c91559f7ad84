/*
 * Holds the paging state for a campaign shipping-fee product list, plus the wish-list and like
 * updates tied to it. A Pager builds CampaignShipFeePagingSource instances from the shipFeeInfo
 * rule. startSearch installs a new source with filters, and the factory copies filters and page
 * ids into a replacement once the current source is invalidated. publishPagingSource posts the
 * current source to two mediators that expose its title and keyword lists. initTrackingHelper must
 * run before postCollectionList or updateTrackProduct, since trackingHelper is lateinit.
 */
package com.fe.calroro.ui.viewholder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.paging.CampaignShipFeePagingSource
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.TrackingHelper
import kotlinx.coroutines.launch

class CampaignShipFeeFragmentViewModel(private val shipFeeInfo: ShippingFeeRuleInfo) : ViewModel() {
    private lateinit var trackingHelper: TrackingHelper
    var hasSearched: Boolean = false
    private var pagingSource: CampaignShipFeePagingSource? = null
    /**
     * The repository is built on the first read of collectionRepo, which happens in
     * initTrackingHelper.
     */
    private val collectionRepoLazy = lazy { createCollectionRepo() }
    private val pagingSourceData = MutableLiveData<CampaignShipFeePagingSource?>()
    private val wishListData = MutableLiveData<List<String>>()
    private val trackProductData = MutableLiveData<TrackProduct>()
    /**
     * Only bindPageInfo changes this, so it stays true until a source is published.
     */
    var hasMore: Boolean = true
        private set
    val wishList: LiveData<List<String>>
        get() = wishListData
    val trackProduct: LiveData<TrackProduct> = trackProductData
    /**
     * The factory reuses the current source until it is invalidated, then builds a fresh one. cachedIn
     * keeps loaded pages for the ViewModel's lifetime.
     */
    val pagingFlow = Pager(PagingConfig(pageSize = 20)) {
        getOrCreatePagingSource()
    }.liveData
        .cachedIn(viewModelScope)

    // Reuses the current paging source, creating one on first use or once it is invalidated
    private fun getOrCreatePagingSource(): CampaignShipFeePagingSource {
        val current = pagingSource
        // Paging cannot reuse a source it has invalidated, so a new one is built that keeps the
        // old filters and page ids. On first use current is null and these stay unset.
        if (current == null || current.invalid) {
            pagingSource = CampaignShipFeePagingSource(shipFeeInfo).also { next ->
                next.keywordFilter = current?.keywordFilter
                next.categoryFilter = current?.categoryFilter
                current?.pageIds?.let { next.pageIds?.addAll(it) }
            }
        }
        return pagingSource!!
    }

    fun startSearch(keyword: String?, searchText: String?) {
        // The Pager only receives this source on its next factory call, for example after a
        // refresh. It starts without the previous source's page ids.
        pagingSource = CampaignShipFeePagingSource(shipFeeInfo)
        pagingSource?.keywordFilter = keyword
        pagingSource?.categoryFilter = searchText
        hasSearched = true
    }

    val collectionLiveData: MediatorLiveData<List<CampaignTicketTitle>> =
        MediatorLiveData<List<CampaignTicketTitle>>().also {
            it.addSource(pagingSourceData) { campaignShipFeePagingSource ->
                bindCollection(it, campaignShipFeePagingSource)
            }
        }

    val pageInfoLiveData: MediatorLiveData<List<String>> =
        MediatorLiveData<List<String>>().also { liveData ->
            liveData.addSource(pagingSourceData) { campaignShipFeePagingSource ->
                bindPageInfo(liveData, campaignShipFeePagingSource)
            }
        }

    private fun bindCollection(
        liveData: MediatorLiveData<List<CampaignTicketTitle>>,
        data: CampaignShipFeePagingSource?
    ) {
        liveData.value = data?.titleList
    }

    private fun bindPageInfo(
        liveData: MediatorLiveData<List<String>>,
        data: CampaignShipFeePagingSource?
    ) {
        // This falls back to true when null is posted, which happens before any search has created
        // a source.
        hasMore = data?.enableKeywordSearch ?: true
        liveData.value = data?.keywordList
    }

    private fun createCollectionRepo(): CollectionRepo =
        CollectionRepo()

    private val collectionRepo
        get() = collectionRepoLazy.value

    fun postCollectionList() {
        viewModelScope.launch {
            trackingHelper.postCollectionList(object : TrackingHelper.WishListCallback {
                override fun onWishListLoaded(wishList: List<String>) {
                    // The page ids are replaced rather than merged, so the source matches the
                    // latest wish list. postValue works from any thread.
                    pagingSource?.pageIds?.clear()
                    pagingSource?.pageIds?.addAll(wishList)
                    wishListData.postValue(wishList)
                }
            })
        }
    }

    fun publishPagingSource() {
        pagingSourceData.postValue(pagingSource)
    }

    fun initTrackingHelper(userInfoHelper: UserInfoHelper) {
        // This must run before any tracking call, or trackingHelper is read uninitialized.
        trackingHelper = TrackingHelper(viewModelScope, userInfoHelper, collectionRepo)
    }

    fun updateTrackProduct(product: AiProduct?, isLike: Boolean) {
        viewModelScope.launch {
            // The current page ids are passed in, and the callback then overwrites them with the
            // returned list.
            trackingHelper.updateTrackProduct(product, isLike, pagingSource?.pageIds, object :
                TrackingHelper.WishListCallback {
                override fun onWishListLoaded(wishList: List<String>) {
                    pagingSource?.pageIds?.clear()
                    pagingSource?.pageIds?.addAll(wishList)
                    trackProductData.postValue(
                        TrackProduct(
                            product?.uiPosition ?: -1,
                            product
                        )
                    )
                }
            })
        }
    }

    data class TrackProduct(
        val position: Int,
        val product: AiProduct?
    )
}
