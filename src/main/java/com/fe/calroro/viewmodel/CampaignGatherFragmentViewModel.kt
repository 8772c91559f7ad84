/*
 * Holds the state behind a campaign gather screen: campaign detail, the member's campaigns, the
 * wish list and a paged product list. Campaign detail, member campaigns and an enabled flag all
 * feed one MediatorLiveData, which recomputes a single boolean whenever any of them changes.
 * Products are paged through sources built by a factory, and TrackingHelper's wish-list results
 * overwrite the latest source's pageIds list. initTracking must run before postCollectionList or
 * updateTrackProduct, since both use the lateinit helper.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignDetail
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.paging.CampaignGatherProductSource
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.ProductCampaignRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.TrackingHelper
import kotlinx.coroutines.launch

class CampaignGatherFragmentViewModel(private val gatherId: String?, private val cid: String?) : ViewModel() {
    /**
     * Set only by initTracking; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var trackingHelper: TrackingHelper
    /**
     * The most recent paging source; both tracking callbacks write into its pageIds.
     */
    private var productSource: CampaignGatherProductSource? = null

    private val collectionRepo: CollectionRepo by lazy { createCollectionRepo() }
    private val productCampaignRepo: ProductCampaignRepo by lazy { createProductCampaignRepo() }

    private val detailData = MutableLiveData<CampaignDetail>()
    val detailLiveData: LiveData<CampaignDetail>
        get() = detailData

    private val wishListData = MutableLiveData<List<String>>()
    val wishListLiveData: LiveData<List<String>>
        get() = wishListData

    private val campaignList = MutableLiveData<List<CampaignInfo>>()
    private val enabledData = MutableLiveData<Boolean>()

    /**
     * All three sources run the same recomputation, so the value is rebuilt from the latest state
     * of each whenever one of them changes.
     */
    val mediator = MediatorLiveData<Boolean>().apply {
        addSource(campaignList) { refreshEnabled() }
        addSource(detailLiveData) { refreshEnabled() }
        addSource(enabledData) { refreshEnabled() }
    }

    /**
     * Pages hold 20 items, and cachedIn keeps loaded pages in the ViewModel's scope so a new
     * observer gets them without reloading.
     */
    val pagingData: LiveData<PagingData<AiProduct>> = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { createPagingSource() }
    ).liveData.cachedIn(viewModelScope)

    private val updateData = MutableLiveData<TrackProduct>()
    val updateLiveData: LiveData<TrackProduct>
        get() = updateData

    private fun createPagingSource(): CampaignGatherProductSource {
        // Every factory call returns a new source that keeps the previous pageIds and is cached, so
        // the list reached through pageIds is the one the pager loads from.
        val source = CampaignGatherProductSource(gatherId, cid)
        // On the first call productSource is null, so the new source starts with only its own
        // pageIds.
        productSource?.pageIds?.let { old -> source.pageIds?.addAll(old) }
        productSource = source
        return source
    }

    private fun createProductCampaignRepo(): ProductCampaignRepo {
        return ProductCampaignRepo()
    }

    private fun createCollectionRepo(): CollectionRepo {
        return CollectionRepo()
    }

    // Enabled only for campaigns that are neither EDM nor product promotions and not already in the member's list
    private fun refreshEnabled() {
        val detail = detailData.value
        // A null campaignList counts as not in the list.
        val inList = campaignList.value?.any { it.id == detailData.value?.id } ?: false
        val enabled = enabledData.value ?: false

        mediator.value =
            when (detail?.type) {
                // Until detail arrives the result is false, so the flag starts off.
                null, "EDM", "PRODUCT_PROMOTION" -> false
                else -> !inList && enabled
            }
    }

    fun postCollectionList() {
        viewModelScope.launch {
            trackingHelper.postCollectionList(object : TrackingHelper.WishListCallback {
                override fun onWishListLoaded(wishList: List<String>) {
                    // Clearing before adding makes pageIds match the returned wish list exactly
                    // instead of accumulating ids.
                    productSource?.pageIds?.clear()
                    productSource?.pageIds?.addAll(wishList)
                    wishListData.value = wishList
                }
            })
        }

    }

    fun initTracking(userInfoHelper: UserInfoHelper) {
        trackingHelper = TrackingHelper(viewModelScope, userInfoHelper, collectionRepo)
    }

    fun updateTrackProduct(product: AiProduct?, isLike: Boolean) {
        viewModelScope.launch {
            trackingHelper.updateTrackProduct(product, isLike, productSource?.pageIds, object : TrackingHelper.WishListCallback {
                override fun onWishListLoaded(wishList: List<String>) {
                    productSource?.pageIds?.clear()
                    productSource?.pageIds?.addAll(wishList)
                    // This is posted only after the callback has replaced pageIds, so observers
                    // see the updated ids.
                    updateData.value = TrackProduct(product?.uiPosition ?: -1, product)
                }
            })
        }
    }

    fun fetchGatherCampaign(gatherId: String, cid: String?) {
        viewModelScope.launch {
            val campaign = productCampaignRepo.fetchGatherCampaign(gatherId, cid)
            // Only name and image are carried over, and a null campaign yields a detail whose name
            // and imgUrl are both null.
            detailData.value = CampaignDetail(name = campaign?.name, imgUrl = campaign?.image)
        }
    }

    fun fetchMemberCampaign() {
        viewModelScope.launch {
            // A null response sets campaignList to null, which refreshEnabled treats as no member
            // campaigns.
            campaignList.value = productCampaignRepo.fetchMemberCampaigns()?.campaigns
        }
    }

    /**
     * Carries the changed product with its uiPosition, or -1 when the product was null.
     */
    data class TrackProduct(
        val position: Int,
        val product: AiProduct?
    )
}
