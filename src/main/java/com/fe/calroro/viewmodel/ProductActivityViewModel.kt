/*
 * init records the ids the page was opened with, and fetchProductDetail uses them to load the
 * product into sharedProductDetailLiveData and sharedDetailStateLiveData, then, in the same
 * coroutine, makes the follow-up calls for campaigns, supplier score, description, AI discount,
 * view logging and event points. The spec dialog builds on that loaded detail:
 * fetchProductPurchaseOptions does nothing before it arrives, and variant choices and add-on
 * quantities are kept in maps that each successful load clears. Coroutines run in viewModelScope
 * on the main dispatcher, which is why LiveData values are set directly; saveAiHs alone switches
 * to Dispatchers.IO.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.api.data.ProductAiDiscountInfoVO
import com.fe.calroro.helper.CartItemsBuilder
import com.fe.calroro.model.CampaignDiscountCodeResp
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.ClaimCampaignResponse
import com.fe.calroro.model.ClientActivity
import com.fe.calroro.model.EventPointAddType
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.ProductAccessoryItem
import com.fe.calroro.model.ProductAdditionItem
import com.fe.calroro.model.ProductCampaignResp
import com.fe.calroro.model.ProductCombo
import com.fe.calroro.model.ProductPurchaseOptions
import com.fe.calroro.model.ProductVariant
import com.fe.calroro.model.SearchTextInfo
import com.fe.calroro.model.SimpleProductDetail
import com.fe.calroro.model.SpecSelectionResponse
import com.fe.calroro.model.SupplierReviewInfo
import com.fe.calroro.model2.ShoppingCart
import com.fe.calroro.repository.AiLogRepo
import com.fe.calroro.repository.MemberDataRepo
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.repository.PointCollectionRepo
import com.fe.calroro.repository.ProductCampaignRepo
import com.fe.calroro.repository.ProductDataRepo
import com.fe.calroro.repository.ProductDetailRepo
import com.fe.calroro.repository.ShoppingCartDataRepo
import com.fe.calroro.state.UserSessionManager
import app.store.entity.AiHsEntity
import com.fe.calroro.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.fe.calroro.viewmodel.claimCampaign as claimCampaignOnServer

/**
 * The product page: the product, its campaigns, supplier score and description, the purchase
 * options the spec dialog is built from, and what the page's own actions send (discount codes,
 * campaign claims, stock notices, event points).
 */
class ProductActivityViewModel : ViewModel() {

    /**
     * Published through sharedDetailStateLiveData; a load with an id posts Loading, then Success
     * or Fail.
     */
    sealed class ProductDetailState {
        object Loading : ProductDetailState()
        data class Success(val detail: SimpleProductDetail) : ProductDetailState()
        /** The server holds no product under this id, or the request failed. */
        data class Fail(val message: String?) : ProductDetailState()
    }

    /**
     * Starts as Idle; fetchProductPurchaseOptions moves it to Loading and then to Ready or Fail,
     * and resetPurchaseOptions puts it back to Idle.
     */
    sealed class PurchaseOptionsState {
        object Idle : PurchaseOptionsState()
        object Loading : PurchaseOptionsState()
        data class Ready(val options: ProductPurchaseOptions) : PurchaseOptionsState()
        data class Fail(val message: String?) : PurchaseOptionsState()
    }

    /**
     * Success carries the email of the member the notice was sent for; Fail carries the server
     * message, or null when no member could be found.
     */
    sealed class ProductNotifyState {
        class Success(val email: String?) : ProductNotifyState()
        class Fail(val message: String? = null) : ProductNotifyState()
    }

    data class ClaimCampaignResult(
        val campaign: CampaignInfo,
        val extraCampaign: CampaignInfo?,
        val claimResult: List<ClaimCampaignResponse>?
    )

    /**
     * Each repo is built lazily on first use; the internal ones can also be reached by other code
     * in the same module.
     */
    internal val productDataRepo by lazy { ProductDataRepo() }
    internal val campaignRepo by lazy { ProductCampaignRepo() }
    internal val aiLogRepo by lazy { AiLogRepo() }
    private val productDetailRepo by lazy { ProductDetailRepo() }
    private val memberDataRepo by lazy { MemberDataRepo() }
    private val shoppingCartRepo by lazy { ShoppingCartDataRepo() }
    private val pointCollectionRepo by lazy { PointCollectionRepo() }
    private val messageRepo by lazy { MessageRepo() }

    /**
     * productId, siteId and searchTextInfo can be read from outside but are set only through init.
     */
    var productId: String? = null
        private set
    var siteId: String? = null
        private set
    var searchTextInfo: SearchTextInfo? = null
        private set
    /**
     * channelId and siteUrlSuffix are sent to the detail request as empty strings when null.
     */
    private var channelId: String? = null
    private var siteUrlSuffix: String? = null
    private var discountSource: String? = null

    /**
     * These LiveData fields and productExtraCampaignList are public and mutable, so any holder of
     * this view model can write them.
     */
    val sharedDetailStateLiveData = MutableLiveData<ProductDetailState>()
    val sharedProductDetailLiveData = MutableLiveData<SimpleProductDetail?>()
    val sharedCampaignsLiveData = MutableLiveData<ProductCampaignResp?>()
    val sharedReviewLiveData = MutableLiveData<SupplierReviewInfo?>()
    val sharedClaimResultLiveData = MutableLiveData<ClaimCampaignResult>()
    val productExtraCampaignList = mutableListOf<CampaignInfo>()

    private val descriptionUrl = MutableLiveData<String?>()
    private val purchaseOptions = MutableLiveData<PurchaseOptionsState>(PurchaseOptionsState.Idle)
    private val notifyState = MutableLiveData<ProductNotifyState>()
    private val discountCodeResult = MutableLiveData<CampaignDiscountCodeResp?>()
    private val cartCount = MutableLiveData<Int>()
    private val memberCampaigns = MutableLiveData<ProductCampaignResp?>()

    private var aiDiscountInfo: ProductAiDiscountInfoVO? = null
    private var extraSpecList: List<ProductAccessoryItem>? = null
    /**
     * Keyed by the variant's pageId, or its pid when pageId is null; the LinkedHashMap keeps the
     * order of the choices, and a later choice for the same page replaces the earlier one.
     */
    private val selectedVariantsByPage = LinkedHashMap<String, ProductVariant>()
    /**
     * Keyed by pid; only positive quantities are stored.
     */
    private val addOnQuantities = LinkedHashMap<String, Int>()
    /**
     * True from a load whose countdownSellTime was positive until resetCountdown is called.
     */
    private var countdownPending = false

    /**
     * productDetail, getProductDetail and getPageProductDetail all return the same LiveData;
     * getProductDetail gives it out as the mutable type.
     */
    fun productDetail(): LiveData<SimpleProductDetail?> = sharedProductDetailLiveData
    fun getProductDetail(): MutableLiveData<SimpleProductDetail?> = sharedProductDetailLiveData
    fun getPageProductDetail(): LiveData<SimpleProductDetail?> = sharedProductDetailLiveData
    fun detailState(): LiveData<ProductDetailState> = sharedDetailStateLiveData
    fun descriptionUrl(): LiveData<String?> = descriptionUrl
    fun purchaseOptionsState(): LiveData<PurchaseOptionsState> = purchaseOptions
    fun getNotifyState(): MutableLiveData<ProductNotifyState> = notifyState
    fun discountCodeResult(): LiveData<CampaignDiscountCodeResp?> = discountCodeResult
    fun cartCount(): LiveData<Int> = cartCount
    fun memberCampaigns(): LiveData<ProductCampaignResp?> = memberCampaigns
    fun getProductDataRepo(): ProductDataRepo = productDataRepo
    /**
     * Java callers see this getter as provideMemberDataRepo().
     */
    @JvmName("provideMemberDataRepo")
    fun getMemberDataRepo(): MemberDataRepo = memberDataRepo
    fun getSelectedVariantsByPage(): Map<String, ProductVariant> = selectedVariantsByPage
    fun getAiDiscountInfo(): ProductAiDiscountInfoVO? = aiDiscountInfo
    fun getExtraSpecList(): List<ProductAccessoryItem>? = extraSpecList
    /**
     * Returns discountSource as given to init.
     */
    fun getDescribeInfo(): String? = discountSource

    /**
     * The product the page shows, as the page was opened.
     */
    fun init(pid: String?, channelId: String?, siteId: String?, siteUrlSuffix: String?, searchTextInfo: SearchTextInfo?, discountSource: String?) {
        productId = pid
        this.channelId = channelId
        this.siteId = siteId
        this.siteUrlSuffix = siteUrlSuffix
        this.searchTextInfo = searchTextInfo
        this.discountSource = discountSource
    }

    /**
     * Loads the product; with it, its campaigns, supplier score, description and AI discount. A
     * missing id fails at once.
     */
    fun fetchProductDetail() {
        // Copied into a local val so the null check still holds inside the coroutine even if init
        // changes productId in the meantime.
        val pid = productId
        if (pid.isNullOrEmpty()) {
            // Loading is not posted first here, so observers go straight to Fail.
            sharedDetailStateLiveData.value = ProductDetailState.Fail(null)
            return
        }
        sharedDetailStateLiveData.value = ProductDetailState.Loading
        viewModelScope.launch {
            val response = productDetailRepo.fetchProductDetail(pid, channelId.orEmpty(), siteId.orEmpty(), siteUrlSuffix.orEmpty())
            val detail = response?.resultData
            if (detail == null) {
                // A null response gives Fail(null); otherwise resultMsg is used, or message when
                // resultMsg is null.
                sharedDetailStateLiveData.value = ProductDetailState.Fail(response?.resultMsg ?: response?.message)
                return@launch
            }
            // Cleared only after a successful load, so a failed refresh keeps the earlier choices.
            selectedVariantsByPage.clear()
            addOnQuantities.clear()
            // A null countdownSellTime counts as 0: null or 0 gives false, and 120 gives true.
            countdownPending = (detail.countdownSellTime ?: 0) > 0
            // The detail is set before the state, so an observer reacting to Success can already
            // read sharedProductDetailLiveData.
            sharedProductDetailLiveData.value = detail
            sharedDetailStateLiveData.value = ProductDetailState.Success(detail)
            // Campaigns are looked up by the pid the server returned and the review by its pageId,
            // not by the id given to init.
            fetchProductCampaign(detail.pid)
            fetchProductsReviewInfo(detail.pageId)
            descriptionUrl.value = productDetailRepo.fetchProductDescription(pid)
            // Only channelId3 is copied into a new VO; when the repo returns null, aiDiscountInfo
            // becomes null and any earlier value is dropped.
            aiDiscountInfo = messageRepo.fetchProductAiDiscountInfo(pid, siteId)?.let { info ->
                ProductAiDiscountInfoVO().apply { channel_Id3 = info.channelId3 }
            }
            logShowProduct(detail)
            // postEventPointAdd checks the login itself and launches its own coroutine, so guests
            // add no points.
            postEventPointAdd(EventPointAddType.VIEW_PRODUCT)
        }
    }

    /**
     * The options of the product's page (specs, combos, add-ons) for the spec dialog, tagged with
     * the action that opened it.
     */
    fun fetchProductPurchaseOptions(clientActivity: ClientActivity?) {
        // Does nothing until a detail has loaded; options are looked up by pageId, or by pid when
        // pageId is null, and nothing happens when both are null.
        val detail = sharedProductDetailLiveData.value ?: return
        val groupId = detail.pageId ?: detail.pid ?: return
        // Set before the launch, so observers see Loading while the request is in flight.
        purchaseOptions.value = PurchaseOptionsState.Loading
        viewModelScope.launch {
            val options = productDetailRepo.fetchProductPurchaseOptionsV3(groupId, siteId.orEmpty())
            purchaseOptions.value = if (options != null) {
                // The returned options object is changed in place; a null clientActivity
                // overwrites whatever value it came with.
                options.clientActivity = clientActivity
                PurchaseOptionsState.Ready(options)
            } else {
                // A null result gives Fail with no message.
                PurchaseOptionsState.Fail(null)
            }
        }
    }

    /**
     * Lets the next tap fetch the options again.
     */
    fun resetPurchaseOptions() {
        purchaseOptions.value = PurchaseOptionsState.Idle
    }

    /**
     * The specs the dialog offers: the page's variants; none when there are none.
     */
    suspend fun fetchSpecData(clientActivity: ClientActivity?, options: ProductPurchaseOptions): List<ProductVariant>? =
        options.variantList?.variants

    /**
     * The cart lines the dialog's choice fills in: the product, its combo children, its add-ons
     * and its accessories.
     */
    fun buildSpecItems(
        detail: SimpleProductDetail,
        comboChildList: List<ProductCombo>?,
        addOnList: List<ProductAdditionItem>?,
        aiDiscountInfo: ProductAiDiscountInfoVO?,
        extraSpecList: List<ProductAccessoryItem>?
    ): List<ShoppingCart> = CartItemsBuilder().buildCartItems(detail, comboChildList, addOnList, aiDiscountInfo, extraSpecList)

    /**
     * The accessories (gifts) the page shows go into the dialog as extra lines.
     */
    fun setExtraSpecList(list: List<ProductAccessoryItem>?) {
        extraSpecList = list
    }

    fun selectVariant(variant: ProductVariant) {
        // Variants with neither pageId nor pid are ignored.
        val pageId = variant.pageId ?: variant.pid ?: return
        selectedVariantsByPage[pageId] = variant
    }

    fun setAddOnQuantity(variant: ProductVariant, quantity: Int) {
        val id = variant.pid ?: return
        // Quantity 3 stores 3 for that pid; a later 0 or a negative value removes the entry.
        if (quantity > 0) addOnQuantities[id] = quantity else addOnQuantities.remove(id)
    }

    /**
     * Event points are only added for a member.
     */
    fun postEventPointAdd(type: EventPointAddType) {
        if (!UserSessionManager.getInstance().isLoggedIn()) return
        viewModelScope.launch {
            pointCollectionRepo.postAddEventPoint(type)
        }
    }

    fun syncShoppingCartCount() {
        viewModelScope.launch {
            cartCount.value = shoppingCartRepo.getShoppingCartCount()
        }
    }

    fun fetchMemberCampaigns() {
        // Guests send no request, so memberCampaigns keeps its previous value.
        if (!UserSessionManager.getInstance().isLoggedIn()) return
        viewModelScope.launch {
            memberCampaigns.value = campaignRepo.fetchMemberCampaigns()
        }
    }

    /**
     * Keeps the AI recommendation tag of a discount that led to a cart add, so the purchase can
     * be credited to it.
     */
    fun saveAiHs() {
        // Returns early when there is no AI discount info, its AI_HS is null or empty, or the Room
        // database or its DAO is null.
        val aiHs = aiDiscountInfo?.AI_HS?.takeIf { it.isNotEmpty() } ?: return
        val dao = App.getRoomDb()?.getAiHsListDao() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // The second field is the current time in epoch milliseconds, as text.
            val entity = AiHsEntity(aiHs, System.currentTimeMillis().toString())
            dao.insert(entity)
        }
    }

    /**
     * Applies a discount code, then reloads the product's campaigns.
     */
    fun postMemberDiscountCode(discountCode: String, productDetail: CampaignInfo?) {
        viewModelScope.launch {
            // In order: the code's result is posted first, then campaigns are reloaded with the
            // productId from init rather than the loaded detail's pid.
            discountCodeResult.value = fetchMemberDiscountCodeResult(discountCode)
            fetchProductCampaign(productId)
        }
    }

    fun claimCampaign(campaign: CampaignInfo, extraCampaign: CampaignInfo?, isPromoCampaign: Boolean) {
        viewModelScope.launch {
            // Calls the top-level claimCampaign imported under another name; a plain claimCampaign
            // call here would resolve to this member and call itself.
            claimCampaignOnServer(campaign, extraCampaign, isPromoCampaign)
        }
    }

    /**
     * Asks to be told when the chosen spec is back in stock, as the member with this email.
     */
    fun registerNotify(selectedSpec: SpecSelectionResponse) {
        viewModelScope.launch {
            // The member cached in the session is used first, and the server is asked only when it
            // is null.
            val member = UserSessionManager.getInstance().getMemberDetail() ?: memberDataRepo.fetchMemberDetail()?.data
            if (member == null) {
                // Fail with no message when neither the session nor the server gives a member.
                notifyState.value = ProductNotifyState.Fail()
            } else {
                sendNotifyWithMember(member, selectedSpec)
            }
        }
    }

    suspend fun sendNotifyWithMember(member: MemberInfoDetail, choices: SpecSelectionResponse) {
        // A null spec is sent as an empty string.
        val response = productDataRepo.postProductNotification(choices.id, choices.spec.orEmpty())
        // Success needs the response code's text to be exactly "1"; a null response or any other
        // code gives Fail with the response's message, if there is one.
        notifyState.value = if (response?.code?.toString() == "1") {
            ProductNotifyState.Success(member.email)
        } else {
            ProductNotifyState.Fail(response?.message)
        }
    }

    /**
     * The sale countdown ended: the next refresh loads the product as now on sale.
     */
    fun resetCountdown() {
        countdownPending = false
    }

    fun isCountdownPending(): Boolean = countdownPending
}
