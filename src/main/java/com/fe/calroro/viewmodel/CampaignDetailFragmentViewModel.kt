/*
 * Backs a campaign detail screen by loading the campaign, the member's joined campaigns, its
 * keywords and benefit balances, and by posting each result to LiveData for the view to observe.
 * The campaign detail, the joined campaigns and the member flag are merged into one button-enabled
 * value that is recomputed whenever any of them changes. Redeeming a campaign either claims it or
 * posts its discount code, depending on its type. A paged product list is built through a Pager
 * whose source is kept in a field, so that keyword, category and liked ids set here reach the next
 * page load. initTrackingHelper must run before any wish-list or tracking call.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignDetail
import com.fe.calroro.model.CampaignDiscountCodeResp
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.ClaimCampaignResponse
import com.fe.calroro.paging.CampaignResultPagingSource
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.FCoinRepo
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.ProductCampaignRepo
import com.fe.calroro.repository.ShoppingCoinRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.TrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class CampaignDetailFragmentViewModel(
    private val sourceKey: String,
    private val memberId: String?,
) : ViewModel() {

    private val productCampaignRepo by lazy { ProductCampaignRepo() }
    private val collectionRepo by lazy { CollectionRepo() }
    private val shoppingCoinRepo by lazy { ShoppingCoinRepo() }
    private val fCoinRepo by lazy { FCoinRepo() }
    /**
     * Setting this also recomputes the button state and campaign type through the mediator below.
     */
    private val _campaignDetailLive = MutableLiveData<CampaignDetail>()
    val campaignDetailLive: LiveData<CampaignDetail> = _campaignDetailLive
    private val _keywordsLive = MutableLiveData<List<String>?>()
    val keywordsLive: LiveData<List<String>?> = _keywordsLive
    private val _drawResponseLive = MutableLiveData<DrawSuccessData>()
    val drawResponseLive: LiveData<DrawSuccessData> = _drawResponseLive
    /**
     * Set only by setMemberFlag; a null value counts as not a member when the button state is
     * computed.
     */
    private val _memberDataLive = MutableLiveData<Boolean>()
    private val _buttonEnabledLive = MediatorLiveData<Boolean>()
    val buttonEnabledLive: MediatorLiveData<Boolean> = _buttonEnabledLive
    private val _campaignTypeLive = MutableLiveData<String>()
    val campaignTypeLive: LiveData<String> = _campaignTypeLive
    /**
     * Campaigns the member has joined; the button is disabled when the shown campaign's id is
     * among them.
     */
    private val _campaignsLive = MutableLiveData<List<CampaignInfo>>()
    /**
     * lateinit, so postCollectionList and updateTrackProduct throw if initTrackingHelper has not
     * run first.
     */
    private lateinit var trackingHelper: TrackingHelper
    private val _wishListLive = MutableLiveData<List<String>?>()
    private val _trackProductLive = MutableLiveData<TrackProduct>()
    val trackProductLive: LiveData<TrackProduct> = _trackProductLive
    /**
     * Shared by the Pager factory and the wish-list callbacks, which replace its liked ids in
     * place.
     */
    private var pagingSource: CampaignResultPagingSource? = null

    /**
     * Cached in viewModelScope so the paged data survives configuration changes while the view
     * model lives; each refresh asks createPagingSource for a source.
     */
    val trackPagingProductsLive = Pager(
        config = PagingConfig(pageSize = 20, enablePlaceholders = false),
        pagingSourceFactory = { createPagingSource() }
    ).liveData.cachedIn(viewModelScope)

    val wishListLive: LiveData<List<String>?> = _wishListLive
    /**
     * Only stored here; initPagingSource sets it, and setPagingStarted lets the view reset it.
     */
    private var pagingStarted = false

    private val _bindMemberLive = MutableLiveData<MemberPageViewModel.LogoutResp>()
    val bindMemberLive: LiveData<MemberPageViewModel.LogoutResp> = _bindMemberLive

    private val _fetnetBenefitLive = MutableLiveData<FetnetBenefit>()
    val fetnetBenefitLive: LiveData<FetnetBenefit> = _fetnetBenefitLive

    init {
        // Any of the three sources changing reruns updateButtonState, which reads all three
        // values, so the order of arrival does not matter.
        _buttonEnabledLive.addSource(_campaignsLive, Observer { updateButtonState() })
        _buttonEnabledLive.addSource(_campaignDetailLive, Observer { updateButtonState() })
        _buttonEnabledLive.addSource(_memberDataLive, Observer { updateButtonState() })
    }

    private fun claimCampaign(campaignId: String) {
        viewModelScope.launch {
            // The member id, when present, is sent in the same id list as the campaign id.
            val ids = ArrayList<String>().apply {
                add(campaignId)
                if (!memberId.isNullOrEmpty()) add(memberId)
            }
            val response = productCampaignRepo.claimCampaigns(ids)
            // A null or empty response posts nothing; otherwise success needs every entry's
            // resultCode to be "0".
            if (!response.isNullOrEmpty()) {
                _drawResponseLive.value = DrawSuccessData(
                    response.all { "0" == it.resultCode }, campaignId
                )
            }
        }
    }

    /**
     * Returns the source built by initPagingSource so its keyword and category apply to the Pager;
     * a new source is built when none exists yet or the current one is invalidated, keeping its
     * keyword, category and liked ids.
     */
    private fun createPagingSource(): CampaignResultPagingSource {
        val current = pagingSource
        if (current == null || current.invalid) {
            pagingSource = CampaignResultPagingSource(sourceKey).apply {
                keyword = current?.keyword
                category = current?.category
                // Liked ids are copied into the new source so the like state is kept across
                // invalidation.
                current?.likedPageIds?.let { likedPageIds?.addAll(it) }
            }
        }
        return pagingSource!!
    }

    // Redeems the discount code and, when a member id is set, claims it in parallel.
    private fun postMemberDiscountCode(discountCode: String, campaignId: String?) {
        viewModelScope.launch {
            val results = listOf(
                CoroutineScope(Dispatchers.IO).async { productCampaignRepo.postMemberDiscountCode(discountCode) },
                CoroutineScope(Dispatchers.IO).async { memberId?.let { productCampaignRepo.claimCampaigns(listOf(it)) } }
            ).awaitAll()
            // Results are read by index: 0 is the redeem response and 1 is the claim list, which
            // is null when there is no member id.
            val campaignRes = results.getOrNull(0) as? CampaignDiscountCodeResp
            val campaignSuccess = campaignRes?.resultCode == "0"
            val claimRes = results.getOrNull(1) as? List<ClaimCampaignResponse>
            val claimError =
                claimRes?.filter { "0" != it.resultCode }
            // A missing claim list counts as no errors, so without a member id the outcome rests
            // only on the redeem resultCode.
            val isSuccessful = campaignSuccess && claimError.isNullOrEmpty()
            // Posted on failure as well, so the view always gets an outcome for this call.
            _drawResponseLive.value = DrawSuccessData(isSuccessful, campaignId)
        }
    }

    private fun updateButtonState() {
        val campaignDetail = _campaignDetailLive.value
        // True when the joined list holds the shown campaign's id; false while either list or
        // detail is still null.
        val hasParticipatedActivity = _campaignsLive.value?.find { campaignInfo ->
            campaignInfo.id == _campaignDetailLive.value?.id
        } != null
        val isMember = _memberDataLive.value ?: false
        val type = campaignDetail?.type
        if (type != null) {
            _campaignTypeLive.value = type
        }
        // For example, type "DISCOUNT_CODE" with a member flag of true and no matching joined
        // campaign gives true; a matching joined campaign gives false.
        _buttonEnabledLive.value = when (type) {
            null -> false
            "EDM" -> false
            "PRODUCT_PROMOTION" -> false
            "LINE_POINT_PROMOTION" -> !UserSessionManager.getInstance().hasLineBinding()
            else -> !hasParticipatedActivity && isMember
        }
    }

    fun redeemCampaign() {
        _campaignDetailLive.value?.let { campaignDetail ->
            val isMPointsCampaign = campaignDetail.type == "DISCOUNT_CODE"
            if (isMPointsCampaign) {
                campaignDetail.discountCode?.let {
                    postMemberDiscountCode(
                        discountCode = it,
                        campaignId = campaignDetail.id
                    )
                }
            } else {
                campaignDetail.id?.let {
                    claimCampaign(campaignId = it)
                }
            }
        }
    }

    fun fetchCampaignKeywords(campaignId: String) {
        viewModelScope.launch {
            val response = productCampaignRepo.fetchCampaignKeywords(campaignId)
            // A null response posts null, and keywords whose content is null are dropped.
            _keywordsLive.value = response?.keywords?.mapNotNull { it.content }
        }
    }

    fun fetchFetnetBenefit() {
        viewModelScope.launch {

            // Both balances are requested at the same time, and the benefit is posted only after
            // both are done; either field may be null.
            val shoppingCoinDeferred = async {
                shoppingCoinRepo.fetchFloatShoppingCoin()
            }

            val fCoinDeferred = async {
                fCoinRepo.postWya2FCoinPoint()?.coinAmount
            }
            val benefit = FetnetBenefit(
                shoppingCoin = shoppingCoinDeferred.await(),
                fCoin = fCoinDeferred.await(),
            )
            _fetnetBenefitLive.value = benefit
        }
    }

    fun fetchMemberCampaign() {
        viewModelScope.launch {
            val response = productCampaignRepo.fetchMemberCampaigns()
            // Posting here triggers a button-state recompute through the mediator.
            _campaignsLive.value = response?.campaigns
        }
    }

    fun fetchProductCampaignDetail(campaignId: String) {
        viewModelScope.launch {
            val response = productCampaignRepo.fetchProductCampaignDetail(campaignId)
            _campaignDetailLive.value = response
        }
    }

    /**
     * Replaces the shared source; because it is valid, the next factory call returns it unchanged,
     * so its keyword and category apply.
     */
    fun initPagingSource(keyword: String? = null, category: String? = null) {
        pagingSource = CampaignResultPagingSource(sourceKey)
        pagingSource?.keyword = keyword
        pagingSource?.category = category
        pagingStarted = true
    }

    fun isPagingStarted(): Boolean {
        return pagingStarted
    }

    fun postCollectionList() {
        viewModelScope.launch {
            trackingHelper.postCollectionList(object : TrackingHelper.WishListCallback {
                override fun onWishListLoaded(wishList: List<String>) {
                    // The liked ids are replaced, not merged, so ids removed from the wish list
                    // stop being marked.
                    pagingSource?.likedPageIds?.clear()
                    pagingSource?.likedPageIds?.addAll(wishList)
                    _wishListLive.value = wishList
                }
            })
        }
    }

    fun postLineBindMember(lineUuid: String) {
        viewModelScope.launch {
            val response = MemberDataRepo().postLineBindMember(lineUuid = lineUuid)
            // Success only when the response code, as a string, equals "1"; a null response gives
            // false.
            _bindMemberLive.value = MemberPageViewModel.LogoutResp(
                response?.code?.toString()?.equals("1") ?: false,
                response?.message
            )
        }
    }

    fun setPagingStarted(started: Boolean) {
        pagingStarted = started
    }

    fun initTrackingHelper(userInfoHelper: UserInfoHelper) {
        trackingHelper = TrackingHelper(viewModelScope, userInfoHelper, collectionRepo)
    }

    fun setMemberFlag(b: Boolean) {
        _memberDataLive.value = b
    }


    /**
     * The current liked ids are passed in, and the callback then swaps in the returned wish list
     * before reporting the product.
     */
    fun updateTrackProduct(product: AiProduct?, isLike: Boolean) {
        viewModelScope.launch {
            trackingHelper.updateTrackProduct(
                product,
                isLike,
                pagingSource?.likedPageIds,
                object : TrackingHelper.WishListCallback {
                    override fun onWishListLoaded(wishList: List<String>) {
                        pagingSource?.likedPageIds?.clear()
                        pagingSource?.likedPageIds?.addAll(wishList)
                        // The position falls back to -1 when the product or its position is null.
                        _trackProductLive.value =
                            TrackProduct(product?.uiPosition ?: -1, product)
                    }
                })
        }
    }

    /**
     * Outcome of a claim or discount-code redeem, tagged with the campaign it belongs to.
     */
    data class DrawSuccessData(
        val isSuccessful: Boolean,
        val campaignId: String?,
    )


    /**
     * The product whose like state changed and its position in the list, so the view can update
     * that row.
     */
    data class TrackProduct(
        val position: Int,
        val product: AiProduct?,
    )

    /**
     * Shopping coin and coin balances fetched together; each is null when its request gives
     * nothing.
     */
    data class FetnetBenefit(
        val shoppingCoin: Float?,
        val fCoin: Int?,
    )
}
