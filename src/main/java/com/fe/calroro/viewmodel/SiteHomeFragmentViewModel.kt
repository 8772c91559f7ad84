/*
 * Loads one site's home page into LiveData for a fragment and tracks which products the user has
 * liked. fetchSiteHomeData picks a source, keeps the response in siteHome, sets the access and
 * price flags, and only if access is open calls updateSiteHomeData. That call posts the site info,
 * menus and banners, and turns the menu list into rows through groupMenuList. groupMenuList fills
 * groupStyles in step with the rows. postCollection and updateProductTrack keep likedPageIds
 * current and set isLike on single-product rows through markLikedProducts.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.model.AILog
import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiGroupStyleVO
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.ProductGroupVO
import com.fe.calroro.model.SiteHome
import com.fe.calroro.repository.AiLogRepo
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.ProductDataRepo
import com.fe.calroro.repository.SiteHomeRepo
import com.fe.calroro.state.UserInfoHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SiteHomeFragmentViewModel : ViewModel() {

    /**
     * True only when the fetched siteInfo flag is exactly true; null counts as false. It is
     * updated only when a fetch returns data.
     */
    var accessRestricted = false
    /**
     * Set the same way as accessRestricted, from siteInfo.hiddenPrice.
     */
    var hiddenPrice = false
    /**
     * The last fetched response; updateSiteHomeData does nothing while this is null, so
     * fetchSiteHomeData has to succeed first.
     */
    private var siteHome: SiteHome? = null

    private val aiLogRepo: AiLogRepo by lazy { AiLogRepo() }

    private val productDataRepo: ProductDataRepo by lazy { ProductDataRepo() }

    private val siteHomeRepo: SiteHomeRepo by lazy { SiteHomeRepo() }

    private val collectionRepo: CollectionRepo by lazy { CollectionRepo() }

    // 熱銷商品
    private val mutableHotSale = MutableLiveData<ElveNoSale?>()
    val hotSale: LiveData<ElveNoSale?> = mutableHotSale

    // 首頁資訊
    private val mutableSiteInfo = MutableLiveData<BSite?>()
    val siteInfo: LiveData<BSite?> = mutableSiteInfo

    // 主選單
    private val mutableBsiteMenus = MutableLiveData<List<AiMenu>?>()
    val bsiteMenus: LiveData<List<AiMenu>?> = mutableBsiteMenus

    /**
     * updateSiteHomeData appends each non-null menu name here, and nothing in this class clears
     * it, so each call adds the names again.
     */
    val menuNames = mutableListOf<String>()

    // s1Banner
    private val mutableS1Banner = MutableLiveData<BannerViewItem?>()
    val s1Banner: LiveData<BannerViewItem?> = mutableS1Banner

    // topBanners
    private val mutableTopBanners = MutableLiveData<List<BannerViewItem>?>()
    val topBanners: LiveData<List<BannerViewItem>?> = mutableTopBanners

    // a1Banners
    private val mutableA1Banners = MutableLiveData<List<BannerViewItem>?>()
    val a1Banners: LiveData<List<BannerViewItem>?> = mutableA1Banners

    private val mutableLoading = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = mutableLoading
    val status: LiveData<Boolean> get() = this.loading;

    private val mutableProductGroups = MutableLiveData<List<ProductGroupVO>?>()
    val productGroups: LiveData<List<ProductGroupVO>?> = mutableProductGroups

    /**
     * Cleared and refilled by each groupMenuList run before productGroups is posted, so observers
     * can read styles for the new rows.
     */
    val groupStyles: ArrayList<AiGroupStyleVO> = ArrayList()

    private val mutableAccessState = MutableLiveData<Boolean>()
    /**
     * Posted only when a fetch returns data: true when access is restricted, false otherwise.
     */
    val accessState: LiveData<Boolean> get() = mutableAccessState

    private val mutableProductCoverPrice = MutableLiveData<Int>()
    val productCoverPrice: LiveData<Int> = mutableProductCoverPrice

    private val mutableLikedPageIds = MutableLiveData<List<String>>()
    /**
     * updateProductTrack copies this list as its starting point, so postCollection is what seeds
     * it from the server.
     */
    val likedPageIds: LiveData<List<String>> = mutableLikedPageIds

    /**
     * Returns one group per list row and refills groupStyles with the matching style in the same
     * order, so groupStyles[i] describes groups[i]. For example, a
     * levelled menu with 5 products yields a 3-product group plus 2 single-product groups, with
     * styles HEADER, PRODUCT, PRODUCT.
     */
    private suspend fun groupMenuList(menus: List<AiMenu>): MutableList<ProductGroupVO> = withContext(Dispatchers.Default) {
        val groups = mutableListOf<ProductGroupVO>()
        // Cleared first so styles from an earlier call do not shift the indexes of the new rows.
        groupStyles.clear()
        menus.forEach { menu ->
            when {
                // A menu with a level but no products matches neither count branch and adds no
                // row.
                menu.level != null -> {
                    val count = menu.products?.size ?: 0
                    when {
                        count >= 3 -> {
                            // The first three products form one group, the rest are listed one by one
                            val aiProducts = menu.products!!.subList(0, 3)
                            val otherProducts = menu.products!!.subList(3, menu.products!!.size)

                            groups.add(ProductGroupVO(
                                products = aiProducts
                            ))

                            groupStyles.add(AiGroupStyleVO(AiGroupStyle.HEADER, menu.id, ProductGroupListActivityContract.AiMenuLevel.fromCode(menu.nextLevel),
                                menu.name, menu.campaigns))

                            otherProducts.forEach { aiProduct ->
                                groups.add(ProductGroupVO(
                                    product = aiProduct
                                ))
                                groupStyles.add(AiGroupStyleVO(AiGroupStyle.PRODUCT, null, null, null, null))
                            }
                        }
                        // For example, a levelled menu with 2 products gives one LESS_THREE row
                        // holding both products.
                        count in 1..2 -> {
                            groups.add(ProductGroupVO(
                                products = menu.products!!
                            ))

                            groupStyles.add(AiGroupStyleVO(AiGroupStyle.LESS_THREE, menu.id, ProductGroupListActivityContract.AiMenuLevel.fromCode(menu.nextLevel),
                                menu.name, menu.campaigns))
                        }
                    }
                }
                // Menus with no level and no products are skipped. For example, 2 products give 3
                // rows: DIVIDER_HEADER, PRODUCT, PRODUCT.
                !menu.products.isNullOrEmpty() -> {
                    groupStyles.add(AiGroupStyleVO(AiGroupStyle.DIVIDER_HEADER,
                        menu.id, null, menu.name, menu.campaigns))
                    // The empty group sits at the header's index so groups and groupStyles stay
                    // the same length.
                    groups.add(ProductGroupVO(
                                products = emptyList()))

                    menu.products?.forEach { aiProduct ->
                        groups.add(ProductGroupVO(
                            product = aiProduct
                        ))
                        groupStyles.add(AiGroupStyleVO(AiGroupStyle.PRODUCT, null, null, null, null))
                    }
                }
            }
        }
        groups
    }

    fun postCollection(userInfoHelper: UserInfoHelper) {
        viewModelScope.launch {
            // Only non-null page ids are kept. If the server returns null the list stays empty,
            // every single-product row gets isLike false, and an empty list is saved.
            var likedPageIds: MutableList<String> = mutableListOf()
            collectionRepo.postCollectionList()?.let {
                it.forEach {
                    if (it.pageId != null) {
                        likedPageIds.add(it.pageId)
                    }
                }
            }
            // Only rows holding a single product are marked; products inside multi-product groups
            // keep their flags.
            mutableProductGroups.value?.forEach { productGroupVO ->
                productGroupVO?.product?.let { product ->
                    markLikedProducts(mutableListOf(product), likedPageIds)
                }
            }

            // The list is saved through userInfoHelper before it is posted, so both hold the same
            // ids.
            userInfoHelper.saveTrackingList(likedPageIds)

            mutableLikedPageIds.value = likedPageIds
        }
    }

    fun postProductCoverPrice(pid: String) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared
            // and nothing is posted.
            val productCoverPrice = productDataRepo.postProductCoverPrice(pid)
            mutableProductCoverPrice.value = productCoverPrice;
        }
    }

    fun sendAiLog(siteId: String) {
        viewModelScope.launch {
            // The response is not read; the log is sent once per call.
            aiLogRepo.postSendAiLog(AILog(siteId = siteId))
        }
    }

    /**
     * A null liked list changes nothing, so flags already set stay as they were.
     */
    fun markLikedProducts(products: MutableList<AiProduct>?, likedPageIds: List<String>?) {
        if (likedPageIds != null) {
            products?.forEach { product ->
                val id = product.pageId
                // Reset before the check so a product whose id has left the list becomes unliked.
                // A null pageId never matches, because the list holds non-null strings.
                product.isLike = false
                if (likedPageIds.any { it == id }) {
                    product.isLike = true
                }
            }
        }
    }

    fun updateProductTrack(userInfoHelper: UserInfoHelper, product: AiProduct, isTracking: Boolean) {
        viewModelScope.launch {
            // Both npid and pageId must be non-empty, or no request is sent and nothing changes.
            if (product.npid.isNullOrEmpty())
                return@launch

            val pageId = product.pageId
            if (pageId.isNullOrEmpty())
                return@launch

            val basicResponse = if (!isTracking)
                collectionRepo.postDeleteCollect(product.npid, pageId)
            else
                collectionRepo.postAddCollect(product.npid, pageId)

            // Only a code whose string form is "1" counts as success. A null response gives
            // "null", so a failed call leaves the liked list and flags untouched.
            if (basicResponse?.code.toString() == "1") {
                // Works on a copy so the list already posted to observers is not changed in place.
                val likedPageIds: MutableList<String> = if (mutableLikedPageIds.value != null)
                    mutableLikedPageIds.value!!.toMutableList()
                else
                    mutableListOf()

                if (pageId.isNotEmpty()) {
                    if (isTracking)
                        likedPageIds.add(pageId)
                    else
                        likedPageIds.remove(pageId)
                }

                // Same marking as in postCollection: only single-product rows are updated.
                mutableProductGroups.value?.forEach { productGroupVO ->
                    productGroupVO.product?.let { aiProduct ->
                        markLikedProducts(mutableListOf(aiProduct), likedPageIds)
                    }
                }

                userInfoHelper.saveTrackingList(likedPageIds)

                mutableLikedPageIds.value = likedPageIds
            }
        }
    }

    fun updateSiteHomeData() {
        viewModelScope.launch {
            // Inside run, bare names such as siteInfo, topBanners, a1Banners, hotSale and
            // productGroups refer to the SiteHome's properties, which shadow this ViewModel's
            // LiveData of the same names.
            siteHome?.run {
                mutableSiteInfo.value = siteInfo
                siteHome!!.bsiteMenus
                    ?.forEach {
                        it.name?.let { name -> menuNames.add(name) }
                    }
                mutableBsiteMenus.value = siteHome!!.bsiteMenus
                mutableTopBanners.value = topBanners
                mutableS1Banner.value = s1Banner

                // Hot sale is posted only when there are no a1 banners; otherwise hotSale keeps
                // its earlier value.
                if (a1Banners.isNullOrEmpty()) {
                    mutableA1Banners.value = null
                    hotSale.let { mutableHotSale.value = it }
                } else {
                    mutableA1Banners.value = a1Banners
                }
                if (productGroups == null) {
                    mutableProductGroups.value = null
                } else {
                    // Suspends while groupMenuList runs on Dispatchers.Default, then posts the
                    // rows on the main thread.
                    mutableProductGroups.value = groupMenuList(productGroups!!)
                }
            }
        }
    }

    fun findMenuByClickWord(clickWord: String): AiMenu? {
        var menu: AiMenu? = null
        mutableBsiteMenus.value?.let {
            it.forEach {
                // Returns the first menu whose name contains clickWord as a case-sensitive
                // substring. An empty clickWord matches the first menu, and null is returned when
                // menus are not loaded or none match.
                if (it.name!!.contains(clickWord)) {
                    menu = it
                    return menu
                }
            }
        }
        return menu
    }

    fun fetchSiteHomeData(spanCount: Int, siteId: String?, urlSuffix: String?, pids: String?) {
        viewModelScope.launch {
            // A non-empty urlSuffix takes precedence and spanCount, siteId and pids are ignored.
            // Otherwise siteId is used with a null pids sent as "". If both are missing, nothing
            // is fetched or posted.
            val siteHomeData =
                if (!urlSuffix.isNullOrEmpty() && urlSuffix.isNotEmpty())
                    siteHomeRepo.fetchSiteHomeDataByUrlSuffix(urlSuffix)
                else
                    if (siteId != null)
                        siteHomeRepo.fetchSiteHomeData(spanCount, siteId, pids.orEmpty())
                    else
                        null
            siteHomeData?.let { siteHome ->
                accessRestricted = siteHome.siteInfo?.isAccessRestricted == true
                hiddenPrice = siteHome.siteInfo?.hiddenPrice == true
                // Stored before the access check, so a later updateSiteHomeData call can still
                // read the data of a restricted site.
                this@SiteHomeFragmentViewModel.siteHome = siteHome
                mutableSiteInfo.value = siteHome.siteInfo

                // When access is restricted, only siteInfo and accessState are posted; menus,
                // banners and rows are left as they were.
                if (accessRestricted) {
                    mutableAccessState.value = true
                } else {
                    mutableAccessState.value = false
                    // Starts its own coroutine, so the menus and rows are posted after this block
                    // returns.
                    updateSiteHomeData()
                }
            }
        }
    }
}
