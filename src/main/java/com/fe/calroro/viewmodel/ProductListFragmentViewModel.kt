/*
 * Holds a product list in one of two modes chosen at construction. With usePaging, a Pager builds
 * a fresh SearchResultPagingSource on each refresh from the current filterCondition and posts its
 * pages to pagingData. Otherwise search fetches a whole list once, stores it as originalProducts,
 * and later sorts or filters it locally without a request. Both paths fill the shared specFilters,
 * keywordFilters and menuItems that drive the filter UI, and both mark likes against the wish
 * list. setUserInfoHelper must come first, because wish-list calls do nothing until trackingHelper
 * exists.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.fe.calroro.model.AiMenu
import com.fe.calroro.model.AiPostMarketPid
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.AiSearchResult
import com.fe.calroro.model.DimensionItemVO
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.paging.SearchResultPagingSource
import com.fe.calroro.repository.CollectionRepo
import com.fe.calroro.repository.ProductDataRepo
import com.fe.calroro.repository.SearchRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.TrackingHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The product list of a search or a store: either paged keyword results (usePaging) or one whole
 * list fetched by menu, market pids, keyword, supplier, description, shortcut or pinned pids and
 * then sorted and filtered here.
 */
class ProductListFragmentViewModel(private val usePaging: Boolean) : ViewModel() {

    /**
     * The sort orders of the list; sort is the value the search service takes.
     */
    enum class SortType(val sort: String) {
        DEFAULT("RELEVANT"),
        LATEST("NEW_ARRIVAL"),
        PRICE_LOW("PRICE_LOW"),
        PRICE_HIGH("PRICE_HIGH")
    }

    /**
     * A product whose wish state changed, at its place in the shown list (-1 when not shown).
     */
    data class TrackProduct(val position: Int, val product: AiProduct?)

    private val searchRepo by lazy { SearchRepo() }
    private val productDataRepo by lazy { ProductDataRepo() }
    private val collectionRepo by lazy { CollectionRepo() }
    /**
     * Stays null until setUserInfoHelper runs, so refreshWishList and updateTrackProduct are
     * silent no-ops before then.
     */
    private var trackingHelper: TrackingHelper? = null

    private val mutableCoverPrice = MutableLiveData<Int?>()
    val coverPrice: LiveData<Int?> = mutableCoverPrice

    private val mutablePagingData = MutableLiveData<PagingData<AiProduct>>()
    val pagingData: LiveData<PagingData<AiProduct>> = mutablePagingData

    private val mutableProductList = MutableLiveData<List<AiProduct>?>()
    val productList: LiveData<List<AiProduct>?> = mutableProductList

    private val mutableTrackProduct = MutableLiveData<TrackProduct>()
    val trackProduct: LiveData<TrackProduct> = mutableTrackProduct

    private val mutableWishList = MutableLiveData<List<String>?>()
    val wishList: LiveData<List<String>?> = mutableWishList

    private val mutableSortType = MutableLiveData(SortType.DEFAULT)
    val sortType: LiveData<SortType> = mutableSortType

    private val mutableSpecFilterVisible = MutableLiveData<Boolean>()
    val specFilterVisible: LiveData<Boolean> = mutableSpecFilterVisible

    private val mutableNoticeText = MutableLiveData<String?>()
    val noticeText: LiveData<String?> = mutableNoticeText

    private val mutableKeywordFilterVisible = MutableLiveData<Boolean>()
    val keywordFilterVisible: LiveData<Boolean> = mutableKeywordFilterVisible

    private val mutableHotSale = MutableLiveData<ElveNoSale?>()
    val hotSale: LiveData<ElveNoSale?> = mutableHotSale

    private val mutableRelatedKeywords = MutableLiveData<List<String>?>()
    val relatedKeywords: LiveData<List<String>?> = mutableRelatedKeywords

    /** Products as the last fetch gave them. */
    private val mutableOriginalProducts = MutableLiveData<List<AiProduct>?>()
    val originalProducts: LiveData<List<AiProduct>?> = mutableOriginalProducts

    /** Products as now shown, after sort and filter. */
    private val mutableLoadedProducts = MutableLiveData<List<AiProduct>?>()
    val loadedProducts: LiveData<List<AiProduct>?> = mutableLoadedProducts

    /** Spec (brand and dimension) values offered by the last result. */
    val specFilters = mutableListOf<DimensionItemVO.DimensionItem>()

    /** Keywords offered as chips by the last result. */
    var keywordFilters: List<String> = emptyList()
        private set

    /**
     * searchPaging sets this to true and nothing in this class clears it, so whoever reads it must
     * reset it.
     */
    var scrollToTopPending = false

    private var menuItems: List<AiMenu>? = null
    private var searchKeyword: String? = null
    private var searchSiteId: String? = null
    private var searchSupplierId: String? = null
    private var loadError: Throwable? = null

    /**
     * Each new paging source copies this when it is created, so a change only takes effect on the
     * next refresh.
     */
    private var filterCondition: SearchRepo.FilterCondition? = null
    private var pagingSource: SearchResultPagingSource? = null

    /**
     * In non-paging mode pagingData is never posted.
     */
    init {
        if (usePaging) {
            viewModelScope.launch {
                // The factory lambda runs again on every invalidation, so each refresh gets a new
                // source that sees the latest filterCondition; cachedIn keeps the loaded pages for
                // as long as the view model lives.
                Pager(PagingConfig(pageSize = 20)) { createPagingSource() }
                    .flow
                    .cachedIn(viewModelScope)
                    .collectLatest { mutablePagingData.value = it }
            }
        }
    }

    private fun createPagingSource(): SearchResultPagingSource =
        SearchResultPagingSource(viewModelScope, true).also {
            it.searchParams = filterCondition
            // Kept so that onPagingLoaded reads the dimensions and keywords of the newest source,
            // not a stale one.
            pagingSource = it
        }

    fun setUserInfoHelper(helper: UserInfoHelper) {
        trackingHelper = TrackingHelper(viewModelScope, helper, collectionRepo)
    }

    fun refreshWishList() {
        trackingHelper?.postCollectionList { mutableWishList.value = it }
    }

    fun postProductCoverPrice(pid: String) {
        viewModelScope.launch {
            mutableCoverPrice.value = productDataRepo.postProductCoverPrice(pid)
        }
    }

    /**
     * Only records the choice; the list is reordered when a caller passes type.sort to
     * sortProducts or a search.
     */
    fun changeSortType(type: SortType) {
        mutableSortType.value = type
    }

    fun setLoadError(error: Throwable?) {
        loadError = error
    }

    /**
     * After a page arrives, the filters the paged search offers are shown.
     */
    fun onPagingLoaded() {
        // Filters are filled only while they are empty, so the first page that offers values wins
        // and later pages cannot overwrite them until resetFilters clears them.
        val source = pagingSource ?: return
        val items = source.searchDimension?.flatMap { it.items.orEmpty() }.orEmpty()
        if (specFilters.isEmpty() && items.isNotEmpty()) {
            specFilters.addAll(items)
            mutableSpecFilterVisible.value = true
        }
        val keywords = source.keywords.orEmpty()
        if (keywordFilters.isEmpty() && keywords.isNotEmpty()) {
            keywordFilters = keywords
            mutableKeywordFilterVisible.value = true
        }
    }

    /**
     * Clearing here lets the next onPagingLoaded fill the filters again from the new search.
     */
    fun resetFilters() {
        specFilters.clear()
        keywordFilters = emptyList()
        mutableKeywordFilterVisible.value = false
        mutableSpecFilterVisible.value = false
    }

    /**
     * Leaves specFilters untouched and hides the chip row when the list is empty.
     */
    fun setRelatedKeywords(keywords: List<String>) {
        keywordFilters = keywords
        mutableKeywordFilterVisible.value = keywords.isNotEmpty()
    }

    /**
     * The menu the last result offered under this name, if any.
     */
    fun findAiMenu(keyword: String): AiMenu? = menuItems?.firstOrNull { it.name == keyword }

    /**
     * Sets the condition of the paged search; the list's next refresh loads it.
     */
    fun searchPaging(keyword: String?, siteId: String?, sort: String?, searchFilter: SearchRepo.SearchFilter?, selectedKeyword: String?) {
        filterCondition = SearchRepo.FilterCondition(keyword, siteId, sort, searchFilter, null, selectedKeyword)
        scrollToTopPending = true
    }

    /**
     * Fetches the whole list the way the action type says.
     */
    fun search(actionType: SearchRepo.SearchActionType, params: SearchRepo.AiSearchKey, siteId: String?) {
        // These are saved for searchWithKeywordFilter, which repeats the search with the same
        // keyword, site and supplier.
        searchSiteId = siteId
        searchSupplierId = params.supplierId
        searchKeyword = params.shortcutKeyword
        viewModelScope.launch {
            // BY_CID and BY_AI_DESCRIBE turn plain brand names into filter items, and the
            // applyResult branches also take dimensions, keywords, menus and the hot sale.
            // BY_MARKET_PID and BY_SHORTCUT_ID skip applyFilters, so the previous search's filters
            // stay shown.
            val products: List<AiProduct>? = when (actionType) {
                SearchRepo.SearchActionType.BY_CID -> {
                    val category = searchRepo.fetchMenuProduct(params.searchCid, params.supplierId)
                    applyFilters(category?.brands?.map { brandItem(it) }, category?.keywords, category?.menus, null)
                    category?.pids
                }
                SearchRepo.SearchActionType.BY_MARKET_PID ->
                    searchRepo.fetchProductDetail(AiPostMarketPid(params.marketPids))?.filterNotNull()
                SearchRepo.SearchActionType.BY_SHORTCUT_KEYWORDS ->
                    applyResult(searchRepo.searchAiKeyword(params.shortcutKeyword, siteId ?: params.supplierId, null, params.withHotSale))
                SearchRepo.SearchActionType.BY_SUPPLIER_ID ->
                    applyResult(searchRepo.searchSupplierId(params.supplierId))
                SearchRepo.SearchActionType.BY_AI_DESCRIBE -> {
                    val response = searchRepo.searchAiChatProducts(params.aiSearchDescribe)
                    applyFilters(response?.brands?.map { brandItem(it) }, null, null, null)
                    response?.pids
                }
                SearchRepo.SearchActionType.BY_SHORTCUT_ID ->
                    searchRepo.fetchMenuCacheProduct(params.shortcutId, params.supplierId)?.filterNotNull()
                SearchRepo.SearchActionType.BY_PIN_TOP_PINDS ->
                    applyResult(searchRepo.fetchFetLifeProduct(params.pinTopPids))
                // A null list is still posted below, which clears all three lists.
                SearchRepo.SearchActionType.ACTION_UNKNOWN -> null
            }
            // This runs before posting so observers see the like flags already set; it changes the
            // product objects in place.
            markLiked(products)
            // The original list is kept apart from the shown one so that sortProducts can always
            // start again from the unfiltered fetch.
            mutableOriginalProducts.value = products
            mutableLoadedProducts.value = products
            mutableProductList.value = products
        }
    }

    /**
     * A new search of the list's keyword narrowed to the chosen keyword chip; without a chip the
     * list fetched first is shown again.
     */
    fun searchWithKeywordFilter(selectedKeyword: String?, sort: String?, searchFilter: SearchRepo.SearchFilter?) {
        // With no chip selected, no request is made and the first fetch is re-sorted locally.
        if (selectedKeyword == null) {
            sortProducts(sort, searchFilter)
            return
        }
        viewModelScope.launch {
            // The chip narrows the saved keyword; if no keyword was saved, the chip text itself
            // becomes the query.
            val result = searchRepo.search(
                searchKeyword = searchKeyword ?: selectedKeyword,
                siteId = searchSiteId,
                supplierId = searchSupplierId,
                sort = sort,
                searchFilter = searchFilter,
                page = 1,
                pageSize = 100,
                useFilter = false,
                keywordForFilter = selectedKeyword,
                loadedCount = null
            )
            val products = result?.products
            markLiked(products)
            // originalProducts is left as it was, so clearing the chip later restores the first
            // fetch.
            mutableLoadedProducts.value = products
            mutableProductList.value = products
            // The keywords are posted for the UI to pick up; keywordFilters does not change here.
            mutableRelatedKeywords.value = result?.keywords
        }
    }

    /**
     * Sorts and filters the fetched list here, without a request.
     */
    fun sortProducts(sort: String?, searchFilter: SearchRepo.SearchFilter?) {
        // Starting from the original list rather than the loaded one keeps successive calls from
        // stacking, so a brand removed from the filter reappears.
        val products = sortAndFilter(mutableOriginalProducts.value, sort, searchFilter?.brandFilter)
        mutableLoadedProducts.value = products
        mutableProductList.value = products
    }

    fun updateTrackProduct(product: AiProduct, isLike: Boolean) {
        // The current wish list is passed in, and on completion both the list and the changed
        // product are posted; a product without uiPosition reports -1.
        trackingHelper?.updateTrackProduct(product, isLike, mutableWishList.value) { list ->
            mutableWishList.value = list
            mutableTrackProduct.value = TrackProduct(product.uiPosition ?: -1, product)
        }
    }

    /**
     * Sets each product's like flag from the wish list (by pageId, else pid).
     */
    fun updateWishState(products: List<AiProduct?>?, wishList: List<String>?) {
        // A null wish list leaves every flag as it was, while an empty list sets every flag to
        // false.
        val ids = wishList ?: return
        products?.forEach { product ->
            product ?: return@forEach
            // The pageId is preferred, so a product with pageId "p1" and pid "x" is liked only if
            // "p1" is listed.
            product.isLike = ids.contains(product.pageId ?: product.pid)
        }
    }

    private fun applyResult(result: AiSearchResult?): List<AiProduct>? {
        // Dimension groups are flattened into one list of values, and groups with null items add
        // nothing.
        val dimensionItems = result?.searchDimension?.flatMap { it.items.orEmpty() }
        applyFilters(dimensionItems, result?.keywords, result?.menuItems, result?.hotSaleBanner)
        return result?.products
    }

    private fun applyFilters(
        items: List<DimensionItemVO.DimensionItem>?,
        keywords: List<String>?,
        menus: List<AiMenu>?,
        hotSale: ElveNoSale?
    ) {
        // specFilters is cleared and refilled in place, so anyone holding the list sees the new
        // values.
        specFilters.clear()
        items?.let { specFilters.addAll(it) }
        mutableSpecFilterVisible.value = specFilters.isNotEmpty()
        keywordFilters = keywords.orEmpty()
        mutableKeywordFilterVisible.value = keywordFilters.isNotEmpty()
        menuItems = menus
        mutableHotSale.value = hotSale
        // The notice is null whenever there is no hot sale or it has no price comment.
        mutableNoticeText.value = hotSale?.siteConfig?.priceComment
    }

    private fun markLiked(products: List<AiProduct>?) {
        updateWishState(products, mutableWishList.value)
    }

    /**
     * Name and value are both the brand, so the brand filter that sortAndFilter matches against
     * it.brand uses the same string.
     */
    private fun brandItem(brand: String) = DimensionItemVO.DimensionItem().apply {
        name = brand
        value = brand
    }

    companion object {
        /**
         * Keeps the products whose brand is one of the chosen ones (all when none is chosen), then
         * orders them: by price for PRICE_LOW / PRICE_HIGH (a promotion price above 0 counts as
         * the price), newest first for NEW_ARRIVAL, as given otherwise.
         */
        fun sortAndFilter(products: List<AiProduct>?, sort: String?, brands: List<String>?): List<AiProduct>? {
            products ?: return null
            // A null or empty brand list keeps every product.
            val filtered = if (brands.isNullOrEmpty()) products else products.filter { it.brand in brands }
            fun price(product: AiProduct): Int =
                product.promoPrice?.takeIf { it > 0 } ?: product.price ?: 0
            // The sort string is matched against SortType.sort values, so "RELEVANT", null or any
            // unknown string keeps the list in its given order.
            return when (sort) {
                SortType.PRICE_LOW.sort -> filtered.sortedBy { price(it) }
                SortType.PRICE_HIGH.sort -> filtered.sortedByDescending { price(it) }
                // Dates are compared as strings, newest first, and a null date becomes "" so it
                // sorts last; the sort is stable, so equal dates keep their order.
                SortType.LATEST.sort -> filtered.sortedByDescending { it.latestDate.orEmpty() }
                else -> filtered
            }
        }
    }
}
