/*
 * Shows a product list for a search, a shortcut or a site's storefront, and lets the user sort,
 * filter by spec items or keyword chips, switch between list and grid, track products and open
 * product pages. It runs in one of two modes fixed by usePaging before the view model is first
 * created. In paging mode results flow from the view model's pagingData into the AdapterContract
 * and are reloaded through searchPaging. Otherwise the productList LiveData feeds the
 * ProductAdapter, and sorting or filtering is asked of the view model over the products it has
 * already loaded. Arguments from newInstance are read in onCreate, onCreateView inflates the
 * binding, and onViewCreated builds the views, subscribes to the view model and starts the first
 * search, in that order.
 */
package com.fe.calroro.ui.fragment

import app.elveno.KeywordAdapter2
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fe.calroro.App
import com.fe.calroro.AppUtils
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.DimensionItemVO
import com.fe.calroro.model.ProductViewType
import com.fe.calroro.model.SiteLogoInfo
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.repository.SearchRepo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.AdvanceSearchPageActivity
import com.fe.calroro.ui.adapter.DimensionSubItemAdapter
import com.fe.calroro.ui.adapter.BaseListAdapter
import com.fe.calroro.ui.adapter.MenuItemGridLayoutManager
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.ui.customview.LoadingOverlay
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.customview.SearchBar
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.ProductListFragmentViewModel
import com.calroro.mobileapp.R
import app.binding.ProductListBinding
import app.binding.PromoProductItemBinding
import util.dp
import java.io.Serializable
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.attrs.LoginSession
import unnamed.AdapterContract
import unnamed.ProductAdapter

// 商品搜尋或是商家首頁的商品列表
class ProductListFragment : Fragment(), SearchBar.SearchListener {

    /**
     * Callbacks to the hosting activity. onAttach picks it up only when the activity implements
     * this interface; otherwise every call through listener is skipped.
     */
    interface ProductListHost {
        fun onProductGroupSelected(level: ProductGroupListActivityContract.AiMenuLevel?, menuId: String?, title: String?, siteInfo: BSite?)
        fun onSiteSelected(supplierId: String?, site: BSite)
    }

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment is started. The output is not inspected: onLoginResult only hides the
     * loading view that onLoginRequested showed.
     */
    private val loginLauncher: ActivityResultLauncher<LoginProcessorActivityContract.LoginProcessorActivityInput?> =
        registerForActivityResult(LoginProcessorActivityContract()) { output ->
            this.onLoginResult(output)
        }
    private val placeholderRes = R.drawable.bg_svg_round_item_place_holder
    private val className = ProductListFragment::class.java.simpleName

    /**
     * Lazy, so the view model is built on first use with the usePaging value current at that
     * moment. onCreateView is the first caller, so setUsePaging must come before it. A later
     * change leaves the view model with the old value while the fragment's own branches follow the
     * new one.
     */
    private val viewModel by lazy { this.createViewModel() }
    /**
     * Built from the binding's context, so it may only be touched after the binding is inflated,
     * as onCreateView does right after inflating.
     */
    private val userInfoHelper by lazy { this.createUserInfoHelper() }
    /**
     * Falls back to the binding's context when the fragment has no context, and that fallback
     * needs the binding to exist.
     */
    private val productNavigator by lazy {
        ProductViewLauncher(this.context ?: this.getBinding().root.context)
    }
    private val filterAdapter by lazy { this.createFilterAdapter() }
    /**
     * The keyword chips work in two modes, told apart by whether keywordText is visible. While it
     * is visible, a tap toggles the chip as a keyword filter, drops all spec filters, closes the
     * condition panel and reloads the results. After onKeywordListLoaded has hidden it, the chips
     * are related keywords. A tap then looks up the matching AI menu and sends the host to that
     * product group.
     */
    private val keywordClickListener = object : KeywordAdapter2.OnKeywordSelectedListener {
        override fun onKeywordSelected(keyword: String) {
            if (getBinding().keywordLayout.keywordText.isVisible) {
                // Tapping the selected chip clears the filter and tapping another replaces it, so
                // at most one keyword filter is active.
                if (getFilterAdapter().isSelected(keyword)) {
                    getFilterAdapter().setKeyword(null)
                } else {
                    getFilterAdapter().setKeyword(keyword)
                }
                getFilterAdapter().notifyDataSetChanged()
                // A new keyword filter starts with no spec selection. The view model's list, the
                // saved selection and the adapter's selection are all emptied before the reload.
                getViewModel().specFilters.clear()
                filterSelections.clear()
                getSpecFilterAdapter().setSelectedSubItems(filterSelections)
                getSpecFilterAdapter().notifyDataSetChanged()
                setConditionVisible(false)
                reloadWithFilter()
            } else {
                val menu = getViewModel().findAiMenu(keyword)
                if (menu != null) {
                    // An unknown nextLevel code falls back to level L. A keyword with no matching
                    // menu does nothing.
                    val level = ProductGroupListActivityContract.AiMenuLevel.fromCode(menu.nextLevel) ?: ProductGroupListActivityContract.AiMenuLevel.L
                    listener?.onProductGroupSelected(level, menu.id, menu.name, site)
                }
            }
        }
    }
    /**
     * Selection saved when the condition panel opens or is confirmed. Closing the panel hands it
     * back to the spec adapter, so the adapter's own list holds only unconfirmed taps.
     */
    private val filterSelections = mutableListOf<DimensionItemVO.DimensionItem>()
    private val specItemClickListener = BaseListAdapter.ItemCallback { bundle ->
        this.onSpecItemClicked(bundle)
    }
    private val specFilterAdapter by lazy { this.createSpecFilterAdapter() }
    private val pagingAdapter by lazy { this.createPagingAdapter() }
    private val gridAdapter by lazy { this.createGridAdapter() }
    /**
     * Shared by both product adapters, so clicks behave the same in either mode.
     */
    private val productCallback = object : AdapterContract.ProductActionListener {
        override fun onCoverPriceClick(product: AiProduct) {
            this@ProductListFragment.requestCoverPrice(product)
        }

        override fun onProductClick(product: AiProduct) {
            // Site branding extras are added only when both site and its logo are present.
            // Otherwise the product page gets at most searchTextInfo.
            val extras = Bundle()
            product.searchTextInfo?.let {
                extras.putSerializable("searchTextInfo", it)
            }
            site?.let { site ->
                site.logo?.let { logo ->
                    val data = SiteLogoInfo(logo, site.headerColor, site.siteId)
                    // Each flag is true only when this fragment was given a siteId and the site
                    // sets the flag. A null flag or a missing siteId gives false; for example,
                    // siteId "s1" with isAccessRestricted null gives false.
                    val accessRestricted = this@ProductListFragment.siteId?.let { site.isAccessRestricted ?: false } ?: false
                    val hiddenPrice = this@ProductListFragment.siteId?.let { site.hiddenPrice ?: false } ?: false
                    val logoDisplay = getBinding().siteBar.logoView.isVisible
                    extras.putSerializable("bsite_display", data)
                    extras.putBoolean("accessRestricted", accessRestricted)
                    extras.putBoolean("productHiddenPrice", hiddenPrice)
                    extras.putBoolean("bsite_logo_display", logoDisplay)
                }
            }
            productNavigator.startProductView(
                pid = product.pid,
                doComparePrice = product.doComparePrice,
                extras = extras
            )
        }

        override fun onTrackClick(product: AiProduct, toolkitVisible: Boolean) {
            getViewModel().updateTrackProduct(product, toolkitVisible)
        }

        override fun onLoginRequired() {
            onLoginRequested()
        }

    }

    /**
     * One shared instance, so updateItemDecoration removes exactly the decoration it added.
     */
    private val gridDecoration = GridSpaceItemDecoration(false, 5.dp, 5.dp)
    private val imageLoader by lazy { this.createImageLoader() }

    /**
     * Storefront data from the arguments. Its hiddenPrice and logo decide hidden prices, the
     * branding extras and the header.
     */
    private var site: BSite? = null

    private lateinit var coverPriceView: LoadingOverlay
    /**
     * Set on every pause, so onResume refreshes the wish list only when returning and not on the
     * first resume.
     */
    private var pausedForRefresh = false
    /**
     * The current wish-state collector in paging mode. It is kept so a new wish list cancels the
     * previous collector instead of stacking another one.
     */
    private var wishStateJob: Job? = null

    /**
     * Set in onCreateView and read through getBinding, which throws while it is still null.
     */
    private var binding: ProductListBinding? = null
    lateinit var loadingView: LoadingView

    /**
     * Chooses the paging path (AdapterContract fed by pagingData) or the list path (ProductAdapter
     * fed by productList). Set with setUsePaging.
     */
    private var usePaging = false

    private var title: String? = null
    private var keyword: String? = null
    private var shortcutsKeyword: String? = null
    private var shortcutSupplierId: String? = null
    private var aiDescribe: String? = null
    private var cid: String? = null
    private var shortcutsId: String? = null
    /**
     * Scope of paging searches. An all-site keyword search clears it and onSearch restores it from
     * site. Its presence also gates hidden prices and access restriction.
     */
    private var siteId: String? = null
    private var marketPids: List<String>? = null
    private var pinTopPids: String? = null
    /**
     * Current layout. The layout button flips only between LIST and GRID.
     */
    private var viewType = ProductViewType.LIST

    private lateinit var siteSearchBar: SearchBar

    private var listener: ProductListHost? = null

    /**
     * The output is not inspected; the loading view is hidden in every case.
     */
    private fun onLoginResult(output: LoginProcessorActivityContract.LoginProcessorActivityOutput?) {
        loadingView.hide()
    }

    private fun requestCoverPrice(product: AiProduct?) {
        // A missing or blank pid is ignored without showing the loader. Otherwise the loader stays
        // up until coverPrice delivers a non-null price.
        val productId = product?.pid?.takeIf { it.isNotBlank() }
        productId?.let {
            loadingView.show()
            getViewModel().postProductCoverPrice(it)
        }
    }

    /**
     * Toggles one spec item in the adapter's live selection. filterSelections is left untouched
     * until the panel is confirmed. A bundle without "data" still refreshes the clear button's
     * selected state and the list.
     */
    private fun onSpecItemClicked(bundle: Bundle?) {
        if (bundle != null) {
            val item = if (bundle.containsKey("data")) {
                bundle.getSerializable("data") as DimensionItemVO.DimensionItem?
            } else {
                null
            }
            if (item != null) {
                // hasSameName decides membership, so tapping a selected item removes it and
                // tapping any other item adds it.
                if (this.getSpecFilterAdapter().hasSameName(item)) {
                    this.getSpecFilterAdapter().selectedSubItems.remove(item)
                } else {
                    this.getSpecFilterAdapter().selectedSubItems.add(item)
                }
            }
            this.getBinding().tvClearCondition.isSelected = this.getSpecFilterAdapter().selectedSubItems.isNotEmpty()
            this.getSpecFilterAdapter().notifyDataSetChanged()
        }
    }

    /**
     * Every LiveData observer is tied to viewLifecycleOwner, so the observers stop with the view
     * and are added again if the view is recreated.
     */
    private fun bindLiveData() {
        this.getViewModel().coverPrice.observe(this.viewLifecycleOwner) { price ->
            this.onCoverPriceLoaded(price)
        }
        this.getViewModel().pagingData.observe(this.viewLifecycleOwner) { data ->
            this.onPagingDataChanged(data)
        }
        this.getViewModel().productList.observe(this.viewLifecycleOwner) {
            this.onProductListChanged(it)
        }
        this.getViewModel().trackProduct.observe(this.viewLifecycleOwner) {
            this.onPagingItemChanged(it)
        }
        // Each wishList emission reaches two observers: this one redraws the active adapter, and
        // the one further down rewrites the wish state.
        this.getViewModel().wishList.observe(this.viewLifecycleOwner) { products ->
            if (this@ProductListFragment.usePaging) {
                this.getBindingAdapter().notifyDataSetChanged()
            } else {
                this.getPagingAdapter().notifyDataSetChanged()
            }
        }
        // The mode is checked once, when the coroutine starts. collectLatest then keeps mapping
        // the refresh load state to the loader and the empty view for as long as the fragment's
        // lifecycleScope lives.
        this.lifecycleScope.launch {
            if (this@ProductListFragment.isUsePaging()) {
                this@ProductListFragment.getBindingAdapter().loadStateFlow.collectLatest { loadStates ->
                    this@ProductListFragment.onLoadStateChanged(loadStates.refresh)
                }
            }
        }
        this.getViewModel().sortType.observe(this.viewLifecycleOwner) {
            this.onSortTypeChanged(it)
        }
        this.getViewModel().specFilterVisible.observe(this.viewLifecycleOwner) {
            this.onSpecFilterVisibilityChanged(it)
        }
        this.getViewModel().wishList.observe(this.viewLifecycleOwner) { products ->
            this.onWishListChanged(products)
        }
        this.getViewModel().noticeText.observe(this.viewLifecycleOwner) {
            this.showSiteTitle(it)
        }
        this.getViewModel().keywordFilterVisible.observe(this.viewLifecycleOwner) { visible ->
            this.onFilterVisibilityChanged(visible)
        }
        this.getViewModel().hotSale.observe(this.viewLifecycleOwner) { hotSale ->
            this.onHotSaleChanged(hotSale)
        }
        this.getViewModel().relatedKeywords.observe(this.viewLifecycleOwner) {
            this.onKeywordListLoaded(it)
        }
    }

    /**
     * A null price leaves the loader showing. A value is formatted as dollars and shown in the
     * cover overlay.
     */
    private fun onCoverPriceLoaded(price: Int?) {
        if (price != null) {
            loadingView.hide()
            this.showCoverPrice(ViewUtils.formatDollars(price.toLong()))
        }
    }

    /**
     * Only the refresh state is passed in. NotLoading ends a load: it clears the error, tells the
     * view model, hides the loader and shows the empty view when the adapter has no items. Loading
     * shows the loader. An error is logged and hides the loader without showing the empty view.
     */
    private fun onLoadStateChanged(loadState: LoadState) {
        when (loadState) {
            is LoadState.NotLoading -> {
                this.getViewModel().setLoadError(null)
                this.getViewModel().onPagingLoaded()
                loadingView.hide()
                if (this.getBindingAdapter().itemCount <= 0) {
                    this.getBinding().tvEmptyView.isVisible = true
                } else {
                    this.getBinding().tvEmptyView.isVisible = false
                }
            }
            is LoadState.Loading -> {
                loadingView.show()
            }
            else -> {
                App.logError(this.className, "product list fragment load error")
                loadingView.hide()
            }
        }
    }

    /**
     * Ignored in list mode. The hidden-price flag is set before the data is submitted, so the
     * first bind already uses it.
     */
    private fun onPagingDataChanged(pagingData: PagingData<AiProduct>?) {
        if (this.usePaging) {
            this.lifecycleScope.launch {
                this@ProductListFragment.getBindingAdapter().setHiddenPrice(this@ProductListFragment.site?.hiddenPrice == true && this@ProductListFragment.siteId != null)
                // submitData suspends for as long as this data is active, so it runs in a child
                // coroutine to let the lines below run. A null pagingData throws inside that
                // child.
                launch { this@ProductListFragment.getBindingAdapter().submitData(pagingData!!) }
                this@ProductListFragment.getBindingAdapter().notifyDataSetChanged()
                // The pending flag is consumed once. Only the first data after it was set jumps to
                // the top, without animation.
                if (this@ProductListFragment.getViewModel().scrollToTopPending) {
                    this@ProductListFragment.getViewModel().scrollToTopPending = false
                    this@ProductListFragment.scrollToTop(true)
                }
            }
        }
    }

    /**
     * Ignored in paging mode. The adapter is emptied first if it holds items, then given the new
     * list and the hidden-price flag, and the view scrolls smoothly back to the top.
     */
    private fun onProductListChanged(products: List<AiProduct>?) {
        if (!this.usePaging) {
            if (this.getPagingAdapter().itemCount > 0) {
                this.getPagingAdapter().setProducts(null)
            }
            this.getPagingAdapter().setHiddenPrice(this@ProductListFragment.siteId != null && this@ProductListFragment.site?.hiddenPrice == true)

            this.getPagingAdapter().setProducts(products)
            this.getPagingAdapter().notifyDataSetChanged()

            loadingView.hide()

            // A null list counts as empty and shows the empty view.
            if (products.isNullOrEmpty()) {
                this.getBinding().tvEmptyView.isVisible = true
            } else {
                this.getBinding().tvEmptyView.isVisible = false
            }

            this.scrollToTop()
        }
    }

    /**
     * A position below 0 means the product is not in the list, so nothing is redrawn. Otherwise
     * the product is passed as the change payload for that single row.
     */
    private fun onPagingItemChanged(track: ProductListFragmentViewModel.TrackProduct) {
        if (track.position > -1) {
            if (this@ProductListFragment.usePaging) {
                this.getBindingAdapter().notifyItemChanged(track.position, track.product)
            } else {
                this.getPagingAdapter().notifyItemChanged(track.position, track.product)
            }
        }
    }

    /**
     * In paging mode the wish state cannot be applied just once, because pages keep loading.
     * Instead it is reapplied to the adapter's current snapshot each time the refresh state
     * changes. In list mode it is applied to loadedProducts and the whole list is resubmitted, but
     * only when something has been loaded.
     */
    private fun onWishListChanged(wishList: List<String>?) {
        if (this.usePaging) {
            this.wishStateJob?.cancel()
            this.wishStateJob = this.lifecycleScope.launch {
                // distinctUntilChangedBy skips emissions where only the append or prepend state
                // changed. Its first emission always passes, so the current snapshot is updated at
                // once and then again after each refresh transition.
                this@ProductListFragment.getBindingAdapter().loadStateFlow
                    .distinctUntilChangedBy { it.refresh }
                    .collect {
                        this@ProductListFragment.getViewModel().updateWishState(
                            this@ProductListFragment.getBindingAdapter().snapshot(),
                            wishList
                        )
                        this@ProductListFragment.getBindingAdapter().notifyDataSetChanged()
                    }
            }
        } else {
            val loadedProducts = this.getViewModel().loadedProducts
            if (!loadedProducts.value.isNullOrEmpty()) {
                this.getViewModel().updateWishState(this.getViewModel().loadedProducts.value, wishList)
                val hiddenPrice = this.siteId != null && (this.site?.hiddenPrice ?: false)
                this.getPagingAdapter().setHiddenPrice(hiddenPrice)
                this.getPagingAdapter().setProducts(this.getViewModel().loadedProducts.value)
                this.getPagingAdapter().notifyDataSetChanged()
            }
        }
    }

    /**
     * Fills one hot-sale card. A non-empty priceDesc wins: it is shown as the label and the price
     * text is blanked. Otherwise, when the price is known, a positive promoPrice is shown under
     * the promo label; for example, price 1200 with promoPrice 990 shows 990. A promoPrice of 0 or
     * null hides the label and shows 1200. With a null price, the label and price keep whatever
     * the card showed before.
     */
    private fun bindProductView(product: AiProduct?, itemVb: PromoProductItemBinding) {
        this.getImageLoader().loadImageWithPlaceholder(product?.imageUrl, this.placeholderRes, itemVb.ivImage)
        itemVb.tvName.text = product?.name
        val promoPrice = product?.promoPrice ?: 0
        val priceDesc = product?.priceDesc
        if (!priceDesc.isNullOrEmpty()) {
            itemVb.tvPromoLabel.isVisible = true
            itemVb.tvPromoLabel.text = priceDesc
            itemVb.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.friday_theme))
            itemVb.tvPrice.text = ""
        } else if (product != null) {
            val price = product.price?.toInt()
            if (price != null) {
                if (promoPrice > 0) {
                    itemVb.tvPromoLabel.isVisible = true
                    itemVb.tvPromoLabel.text = App.appContext.getString(R.string.campaign_promo_price_label)
                    itemVb.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.ltblue))
                    itemVb.tvPrice.text = ViewUtils.formatMoneyWithSuffix(promoPrice.toString())
                } else {
                    itemVb.tvPromoLabel.isVisible = false
                    itemVb.tvPrice.text = ViewUtils.formatMoneyWithSuffix(price.toString())
                }
            }
        }
        // A null product hides the store-delivery tag and makes the click do nothing.
        itemVb.tvCvsTag.isVisible = product?.isStoreDelivery == true
        itemVb.root.setOnClickListener { view ->
            val extras = Bundle()
            extras.putBoolean("bsite_logo_display", this.getBinding().siteBar.logoView.isVisible)
            product?.let { aiProduct ->
                this.productNavigator.startProductView(
                    pid = aiProduct.pid,
                    doComparePrice = aiProduct.doComparePrice,
                    extras = extras
                )
            }
        }
    }

    /**
     * A null hotSale hides the whole block. Otherwise both cards are bound and the block is shown.
     */
    private fun onHotSaleChanged(hotSale: ElveNoSale?) {
        if (hotSale != null) {
            this.getBinding().hotSaleLayout.root.radius = 0f
            this.getImageLoader().loadImageWithPlaceholder(hotSale.background, this.placeholderRes, this.getBinding().hotSaleLayout.imgBackground)
            bindProductView(hotSale.first, this.getBinding().hotSaleLayout.viewFirstProduct)
            bindProductView(hotSale.second, this.getBinding().hotSaleLayout.viewSecondProduct)
            this.getBinding().hotSaleLayout.root.visibility = View.VISIBLE
        } else {
            this.getBinding().hotSaleLayout.root.visibility = View.GONE
        }
    }

    /**
     * Any sort change closes the panel and reruns the search with the current spec selection, so
     * this observer is what actually sends the sorted query.
     */
    private fun onSortTypeChanged(type: ProductListFragmentViewModel.SortType) {
        this.updateSortLabels(type)
        this.setConditionVisible(false)
        this.applySpecFilter()
    }

    /**
     * When the filter is shown, the adapter is refilled from the view model's specFilters each
     * time, replacing any earlier items.
     */
    private fun onSpecFilterVisibilityChanged(visible: Boolean) {
        when (visible) {
            true -> {
                this.getSpecFilterAdapter().clear()
                this.getSpecFilterAdapter().addAll(getViewModel().specFilters)
                this.getSpecFilterAdapter().notifyDataSetChanged()
                this.getBinding().brandView.visibility = View.VISIBLE
            }
            false -> {
                this.getBinding().brandView.visibility = View.GONE
            }
        }
    }

    /**
     * A non-null list switches the chips to related-keyword mode by hiding keywordText, which
     * changes what keywordClickListener does on a tap. The keywords themselves are stored through
     * the view model.
     */
    private fun onKeywordListLoaded(keywords: List<String>?) {
        if (keywords != null) {
            this.getFilterAdapter().setBackgroundRes(R.drawable.border_gray_d7dae1_round5_bg)
            this.getBinding().keywordLayout.keywordText.visibility = View.GONE
            this.getBinding().keywordLayout.titleLayout.visibility = View.VISIBLE
            this.getViewModel().setRelatedKeywords(keywords)
        }
    }

    /**
     * When the filter is shown, the chips are reset to the view model's keywordFilters.
     */
    private fun onFilterVisibilityChanged(visible: Boolean) {
        when (visible) {
            true -> {
                this.getFilterAdapter().setItems(getViewModel().keywordFilters)
                this.getFilterAdapter().notifyDataSetChanged()
                this.getBinding().keywordLayout.root.visibility = View.VISIBLE
            }
            false -> {
                this.getBinding().keywordLayout.root.visibility = View.GONE
            }
        }
    }

    /**
     * Only stores the value. It takes effect when setupViews calls applyLayout, so call it before
     * the view is created.
     */
    fun setViewType(value: ProductViewType) {
        this.viewType = value
    }

    /**
     * Starts a fresh keyword search: filters, spec selection and sort are reset first. In paging
     * mode, an all-site search drops siteId and hides the title bar. In list mode, the keyword
     * goes into the slot that performSearch fills with shortcutsKeyword, as a shortcut-keyword
     * search.
     */
    fun searchByKeyword(keyword: String, supplierId: String?, isAllSiteSearch: Boolean) {
        this.clearFilterState()
        this.setConditionVisible(false)

        this.keyword = keyword

        if (this.usePaging) {
            if (isAllSiteSearch) this.siteId = null
            this.getBinding().topTitleLayout.isVisible = !isAllSiteSearch
            this.search(keyword, this.getViewModel().sortType.value, null)
        } else {
            val params = SearchRepo.AiSearchKey(null, keyword, supplierId, null, null, null, pinTopPids = null)
            val searchActionType = SearchRepo.SearchActionType.BY_SHORTCUT_KEYWORDS
            getViewModel().search(searchActionType, params, site?.siteId)
        }
    }

    /**
     * The search bar searches inside the site, so siteId is restored from site in case an earlier
     * all-site search cleared it.
     */
    override fun onSearch(keyword: String) {
        this.siteId = this.site?.siteId
        this.searchByKeyword(keyword, this.shortcutSupplierId, false)
    }

    /**
     * An empty query reruns the search built from the fragment arguments. In paging mode this does
     * nothing.
     */
    override fun onEmptySearch() {
        this.performSearch()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.listener = this.activity as? ProductListHost
    }

    /**
     * Only reads arguments. Without arguments every field stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title = arguments?.getString(TITLE_KEY)
        this.cid = arguments?.getString(CID_KEY)
        this.keyword = arguments?.getString(KEYWORD_KEY)
        this.shortcutsKeyword = arguments?.getString(SHORTCUTS_KEYWORD_KEY)
        this.shortcutSupplierId = arguments?.getString(SHORTCUT_SUPPLIER_ID_KEY)
        this.aiDescribe = arguments?.getString(AI_DESCRIBE_KEY)
        this.shortcutsId = arguments?.getString(SHORTCUTS_ID_KEY)
        this.siteId = arguments?.getString(SITE_ID_KEY)
        this.pinTopPids = arguments?.getString(PIN_TOP_PIDS_KEY)
        // marketPids is present only when newInstance was given a non-null list.
        this.marketPids = arguments?.getSerializable(MARKET_PIDS_KEY) as List<String>?
        this.site = arguments?.getParcelable(SITE_INFO_KEY) as BSite?
    }

    /**
     * The view model is first created here, which fixes its usePaging value. In list mode the wish
     * list is loaded up front; paging mode skips this load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.binding = ProductListBinding.inflate(layoutInflater, container, false)
        this.getViewModel().setUserInfoHelper(this.userInfoHelper)
        if (!this.usePaging) {
            this@ProductListFragment.getViewModel().refreshWishList()
        }
        return this.getBinding().root
    }

    override fun onPause() {
        super.onPause()
        this.pausedForRefresh = true
    }

    override fun onResume() {
        super.onResume()
        if (this.pausedForRefresh) {
            this.pausedForRefresh = false
            this.getViewModel().refreshWishList()
        }
    }

    /**
     * Order matters. setupViews creates loadingView and attaches the adapters that the observers
     * and the load-state collector use. performSearch comes last, so its results find everything
     * bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.setupViews()
        this.bindLiveData()
        this.performSearch()
    }

    /**
     * An existing token is handed to the login screen. The loader shown here stays until
     * onLoginResult.
     */
    private fun onLoginRequested() {
        loadingView.show()

        val sessionManager = LoginSession()
        if (sessionManager.hasToken()) {
            val originalToken = sessionManager.getToken()
            val input = LoginProcessorActivityContract.LoginProcessorActivityInput(originalToken, true)
            this.loginLauncher.launch(input)
        } else {
            val input = LoginProcessorActivityContract.LoginProcessorActivityInput("")
            this.loginLauncher.launch(input)
        }
    }

    private fun setupViews() {
        // The loader is visible from the start. It is hidden by the first result, load state or
        // error.
        val loadingView = LoadingView(this.getBinding().loadingView)
        loadingView.setupClick()
        loadingView.show()
        this.loadingView = loadingView

        this.coverPriceView = LoadingOverlay(this.getBinding().coverView)
        // Tapping the overlay dismisses the cover price.
        this.getBinding().coverView.root.setOnClickListener {
            this.coverPriceView.hideOverlay(this.getBinding().root)
        }

        // The chat strip hands the searched keyword to the AI shopping assistant.
        this.getBinding().chatLayout.setOnClickListener {
            startActivity(Intent(requireContext(), AdvanceSearchPageActivity::class.java).putExtra("com.fe.calroro.data", this.keyword))
        }

        this.getBinding().keywordLayout.keywordText.let { keywordTextView ->
            this.tintCompoundDrawables(keywordTextView, ContextCompat.getColor(App.appContext, R.color.white))
        }
        this.siteSearchBar = SearchBar(this.getBinding().siteBar, this)
        this.siteSearchBar.setupListeners()

        // With a site that has a logo, the header is the site search bar. A title turns into its
        // subtitle and hides the search field, while no title shows the search field. Without such
        // a site, the plain title shows only when there is no keyword; otherwise the title bar is
        // hidden.
        val site = this.site
        if (site != null && !site.logo.isNullOrEmpty()) {
            val logoData = SiteLogoInfo(site.logo, site.headerColor, site.siteId)
            this.siteSearchBar.bindSiteInfo(logoData)
            val searchBar = this.siteSearchBar.subTitle

            val title = this.title
            if (title == null) {
                searchBar.visibility = View.GONE
                this.siteSearchBar.setSearchVisible(true)
            } else {
                searchBar.text = title
                this.getBinding().tvSiteTitle.visibility = View.GONE
                searchBar.visibility = View.VISIBLE
                this.siteSearchBar.setSearchVisible(false)
            }

            // A shortcut keyword is prefilled into the site search bar.
            if (!this.shortcutsKeyword.isNullOrEmpty()) {
                this.siteSearchBar.setKeyword(this.shortcutsKeyword!!)
            }
            this.getBinding().topTitleLayout.visibility = View.VISIBLE
        } else {
            val titleView = this.getBinding().tvSiteTitle
            this.title
                ?.takeIf { this.keyword.isNullOrBlank() }
                ?.let { title ->
                    this.getBinding().siteBar.logoView.isVisible = false
                    this.getBinding().topTitleLayout.isVisible = true
                    titleView.text = title
                }
                ?: run {
                    this.getBinding().topTitleLayout.isVisible = false
                }

        }

        // recyclerview
        this.getBinding().rvProducts.let { recyclerView ->
            this.applyLayout(this.viewType)
            // The adapter is chosen once here, so usePaging must not change after the view is
            // created.
            recyclerView.adapter = when (this.usePaging) {
                true -> this.getBindingAdapter()
                false -> this.getPagingAdapter()
            }
        }

        this.getBinding().rvDimension.run {
            // Spec items are laid out in two columns.
            this@run.layoutManager = MenuItemGridLayoutManager(context, 2)
            this@run.isNestedScrollingEnabled = false
            this@run.adapter = this@ProductListFragment.getSpecFilterAdapter()
        }

        // Selected means the list layout is showing. Each tap flips the selection and the layout
        // together: LIST goes to GRID, and any other type, HOR_GRID included, goes to LIST.
        this.getBinding().ivLayoutMode.run {
            isSelected = viewType == ProductViewType.LIST
            setOnClickListener {
                isSelected = !isSelected
                viewType = when (viewType) {
                    ProductViewType.LIST -> ProductViewType.GRID
                    else -> ProductViewType.LIST
                }
                applyLayout(viewType)
            }
        }

        // Confirming saves the adapter's selection into filterSelections before the search and
        // before closing, so closing keeps the selection instead of reverting it.
        this.getBinding().tvConfirm.setOnClickListener {
            this.filterSelections.clear()
            this.filterSelections.addAll(this.getSpecFilterAdapter().selectedSubItems)
            this.applySpecFilter()
            this.setConditionVisible(false)
        }

        // Clears only the live selection. Nothing is searched until confirm, and closing without
        // confirming restores filterSelections.
        this.getBinding().tvClearCondition.setOnClickListener {
            this.getSpecFilterAdapter().selectedSubItems.clear()
            this.getSpecFilterAdapter().notifyDataSetChanged()
            this.getBinding().tvClearCondition.isSelected = this.getSpecFilterAdapter().selectedSubItems.isNotEmpty()
        }

        // Collapses the app bar, then toggles the panel based on its current visibility.
        this.getBinding().brandView.setOnClickListener {
            this.getBinding().appbarLayout.setExpanded(false)
            val expand = this.getBinding().conditionLayout.visibility != View.VISIBLE
            this.setConditionVisible(expand)
        }

        this.getBinding().tvDefaultSorting.setOnClickListener {
            this.getViewModel().changeSortType(ProductListFragmentViewModel.SortType.DEFAULT)
        }

        this.getBinding().tvLatestSorting.setOnClickListener {
            this.getViewModel().changeSortType(ProductListFragmentViewModel.SortType.LATEST)
        }

        // Price sorting toggles: PRICE_LOW goes to PRICE_HIGH and PRICE_HIGH goes to PRICE_LOW.
        // Any other sort, or none, starts at PRICE_LOW.
        this.getBinding().tvPriceSorting.setOnClickListener {
            val nextSort = when (this.getViewModel().sortType.value) {
                ProductListFragmentViewModel.SortType.PRICE_LOW -> ProductListFragmentViewModel.SortType.PRICE_HIGH
                ProductListFragmentViewModel.SortType.PRICE_HIGH -> ProductListFragmentViewModel.SortType.PRICE_LOW
                null -> ProductListFragmentViewModel.SortType.PRICE_LOW
                else -> ProductListFragmentViewModel.SortType.PRICE_LOW
            }
            this.getViewModel().changeSortType(nextSort)
        }

        // 搜尋關鍵字
        this.getBinding().keywordLayout.keywordList.run {
            // Chips are laid out in two horizontal rows that scroll sideways.
            this@run.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            this@run.adapter = this@ProductListFragment.getFilterAdapter()
            this@run.addItemDecoration(ItemSpacingDecoration())
        }
    }

    /**
     * The first call creates the layout manager, with 1 span for LIST and
     * AppUtils.getGridSpanCount() spans otherwise. Later calls only change the span count of an
     * existing MenuItemGridLayoutManager; a manager of another type is left alone. The decoration,
     * the icon and the active adapter's view type follow, then the list scrolls to the top.
     */
    private fun applyLayout(type: ProductViewType) {
        this.getBinding().rvProducts.let { recyclerView ->
            val spanCount = AppUtils.getGridSpanCount()
            when (recyclerView.layoutManager) {
                null -> {
                    recyclerView.layoutManager = when (type) {
                        ProductViewType.LIST -> MenuItemGridLayoutManager(recyclerView.context, 1)
                        else -> MenuItemGridLayoutManager(recyclerView.context, spanCount)
                    }
                }
                else -> {
                    (recyclerView.layoutManager as? MenuItemGridLayoutManager)?.run {
                        when (type) {
                            ProductViewType.LIST -> this.spanCount = 1
                            else -> this.spanCount = spanCount
                        }
                    }
                }
            }
            this@ProductListFragment.updateItemDecoration(type)
            this@ProductListFragment.updateLayoutIcon(type)
            if (this@ProductListFragment.usePaging) {
                this.getBindingAdapter().setViewType(type)
                this.getBindingAdapter().notifyDataSetChanged()
            } else {
                this.getPagingAdapter().setViewType(type)
                this.getPagingAdapter().notifyDataSetChanged()
            }
            this@ProductListFragment.scrollToTop()
        }
    }

    /**
     * GRID adds the shared spacing and LIST removes it. HOR_GRID leaves whatever is present.
     */
    private fun updateItemDecoration(type: ProductViewType) {
        when (type) {
            ProductViewType.LIST -> this.getBinding().rvProducts.removeItemDecoration(this.gridDecoration)
            ProductViewType.GRID -> this.getBinding().rvProducts.addItemDecoration(this.gridDecoration)
            ProductViewType.HOR_GRID -> Unit
        }
    }

    /**
     * The icon shows the layout that a tap would switch to.
     */
    private fun updateLayoutIcon(type: ProductViewType) {
        when (type) {
            ProductViewType.LIST -> this.getBinding().ivLayoutMode.setImageResource(R.drawable.ic_svg_grid)
            else -> this.getBinding().ivLayoutMode.setImageResource(R.drawable.ic_svg_list)
        }
    }

    /**
     * All three labels are reset to black, then the active one is coloured. The price label also
     * switches its text to the price direction, or back to the plain label.
     */
    private fun updateSortLabels(type: ProductListFragmentViewModel.SortType) {
        val labelColor = this.resources.getColor(R.color.black_000000, null)
        val activeColor = this.resources.getColor(R.color.friday_theme, null)
        this.getBinding().tvDefaultSorting.setTextColor(labelColor)
        this.getBinding().tvLatestSorting.setTextColor(labelColor)
        this.getBinding().tvPriceSorting.setTextColor(labelColor)
        when (type) {
            ProductListFragmentViewModel.SortType.DEFAULT -> {
                this.getBinding().tvPriceSorting.text = this.getText(R.string.price_sorting)
                this.getBinding().tvDefaultSorting.setTextColor(activeColor)
            }
            ProductListFragmentViewModel.SortType.LATEST -> {
                this.getBinding().tvPriceSorting.text = this.getText(R.string.price_sorting)
                this.getBinding().tvLatestSorting.setTextColor(activeColor)
            }
            ProductListFragmentViewModel.SortType.PRICE_LOW -> {
                this.getBinding().tvPriceSorting.text = this.getText(R.string.price_low_sorting)
                this.getBinding().tvPriceSorting.setTextColor(activeColor)
            }
            ProductListFragmentViewModel.SortType.PRICE_HIGH -> {
                this.getBinding().tvPriceSorting.text = this.getText(R.string.price_high_sorting)
                this.getBinding().tvPriceSorting.setTextColor(activeColor)
            }
        }
    }

    /**
     * Builds a SearchFilter from the names in the adapter's live selection, skipping null names;
     * no selection sends no filter. For example, items named A and B give SearchFilter([A, B]).
     */
    private fun applySpecFilter() {
        val filterList = this.getSpecFilterAdapter().selectedSubItems.mapNotNull { item ->
            item.name
        }
        val searchFilter = if (this.getSpecFilterAdapter().selectedSubItems.size > 0) {
            SearchRepo.SearchFilter(filterList)
        } else {
            null
        }
        this.search(this.keyword, this.getViewModel().sortType.value, searchFilter)
    }

    private fun tintCompoundDrawables(textView: TextView, color: Int) {
        textView.compoundDrawables.forEach { drawable ->
            drawable?.setTint(color)
        }
    }

    /**
     * Resets everything a new keyword search must not inherit: spec filters and both selections,
     * keyword-chip mode and its selected keyword, the brand highlight, and the sort.
     */
    private fun clearFilterState() {
        this.getViewModel().specFilters.clear()
        this.filterSelections.clear()
        this.getSpecFilterAdapter().setSelectedSubItems(this.filterSelections)
        this.getSpecFilterAdapter().clear()
        this.getSpecFilterAdapter().notifyDataSetChanged()
        this.getBinding().keywordLayout.keywordText.visibility = View.VISIBLE
        this.getBinding().keywordLayout.titleLayout.visibility = View.GONE
        this.getViewModel().resetFilters()
        this.getFilterAdapter().setKeyword(null)
        this.getBinding().brandView.isSelected = false
        this.getBinding().tvBrandName.isSelected = false
        // Set last so that, if sortType emits, the search started by onSortTypeChanged already
        // sees the cleared filters.
        this.getViewModel().changeSortType(ProductListFragmentViewModel.SortType.DEFAULT)
    }

    /**
     * Builds the same filter as applySpecFilter. In list mode, however, it always goes through
     * searchWithKeywordFilter, even with no chip selected, and it neither returns early nor shows
     * the loader.
     */
    private fun reloadWithFilter() {
        val filterList = this.getSpecFilterAdapter().selectedSubItems.mapNotNull { item ->
            item.name
        }
        val searchFilter = if (this.getSpecFilterAdapter().selectedSubItems.size > 0) {
            SearchRepo.SearchFilter(filterList)
        } else {
            null
        }
        if (this.usePaging) {
            this.getViewModel().searchPaging(
                this@ProductListFragment.keyword,
                this@ProductListFragment.siteId,
                this@ProductListFragment.getViewModel().sortType.value?.sort,
                searchFilter,
                this@ProductListFragment.getFilterAdapter().getKeyword(),
            )
            this.getBindingAdapter().refresh()
            this.getBindingAdapter().notifyDataSetChanged()
        } else {
            this.getViewModel().searchWithKeywordFilter(
                this@ProductListFragment.getFilterAdapter().getKeyword(),
                this@ProductListFragment.getViewModel().sortType.value?.sort,
                searchFilter,
            )
        }
    }

    /**
     * Opening saves the live selection into filterSelections and lights the clear button when
     * something is selected. Closing hands filterSelections back to the adapter, so unconfirmed
     * taps are dropped. With a selection, the brand button stays highlighted and only its arrow
     * follows the panel; without one, the highlight follows the panel.
     */
    private fun setConditionVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        this.getBinding().conditionLayout.visibility = visibility
        if (this.getBinding().conditionLayout.visibility == View.VISIBLE) {
            this.filterSelections.clear()
            this.filterSelections.addAll(this.getSpecFilterAdapter().selectedSubItems)
            this.getBinding().rvDimension.visibility = View.VISIBLE
            this.getBinding().tvClearCondition.isSelected = this.getSpecFilterAdapter().selectedSubItems.size > 0
        } else {
            this.getSpecFilterAdapter().setSelectedSubItems(this.filterSelections)
            this.getSpecFilterAdapter().notifyDataSetChanged()
        }
        if (this.getSpecFilterAdapter().selectedSubItems.size > 0) {
            this.getBinding().brandView.isSelected = true
            this.getBinding().tvBrandName.isSelected = true
            this.getBinding().tvBrandArrow.isSelected = isVisible
        } else {
            this.getBinding().brandView.isSelected = isVisible
            this.getBinding().brandView.isSelected = isVisible
            this.getBinding().tvBrandName.isSelected = isVisible
        }

    }

    /**
     * Paging mode passes siteId and the selected keyword chip to searchPaging, then refreshes the
     * adapter so the pager reloads. List mode works only on products already loaded: nothing
     * happens until originalProducts holds items. After that, a selected keyword chip asks for a
     * filtered search and no chip just re-sorts.
     */
    private fun search(keyword: String?, sortType: ProductListFragmentViewModel.SortType?, searchFilter: SearchRepo.SearchFilter?) {
        val sort = sortType?.sort
        if (this@ProductListFragment.usePaging) {
            this.getViewModel().searchPaging(
                keyword,
                this@ProductListFragment.siteId,
                sort,
                searchFilter,
                this@ProductListFragment.getFilterAdapter().getKeyword(),
            )
            this.getBindingAdapter().refresh()
            this.getBindingAdapter().notifyDataSetChanged()
        } else {
            if (this.getViewModel().originalProducts.value.isNullOrEmpty()) return
            this.loadingView.show()
            if (this.getFilterAdapter().getKeyword() != null) {
                this.getViewModel().searchWithKeywordFilter(
                    this@ProductListFragment.getFilterAdapter().getKeyword(),
                    sort,
                    searchFilter,
                )
            } else {
                this.getViewModel().sortProducts(sort, searchFilter)
            }
        }

    }

    /**
     * immediate jumps without animation; the default animates the scroll.
     */
    private fun scrollToTop(immediate: Boolean = false) {
        if (immediate) {
            getBinding().rvProducts.scrollToPosition(0)
        } else {
            getBinding().rvProducts.smoothScrollToPosition(0)
        }
    }

    private fun showCoverPrice(price: String?) {
        if (price != null) {
            this.coverPriceView.showPriceOverlay(price, this.getBinding().root)
        }
    }

    private fun showSiteTitle(title: String?) {
        // A null or empty notice hides the notice layout, except that a keyword search then offers the AI assistant.
        val displayTitle = title?.ifEmpty { null } ?: this.keyword?.let { getString(R.string.ask_gtp) }
        if (displayTitle != null) {
            this.getBinding().tvChatRecommend.text = displayTitle
            this.getBinding().chatLayout.visibility = View.VISIBLE
        } else {
            this.getBinding().chatLayout.visibility = View.GONE
        }
    }

    /**
     * Only a storefront list has a way back: the host is sent to the site with its supplierId.
     * Without a site nothing happens.
     */
    override fun onBackClick() {
        val site = this.site
        if (site != null) {
            this.listener?.onSiteSelected(site.supplierId, site)
        }
    }

    private fun createImageLoader(): ImageLoader = ImageLoader.getInstance()

    /**
     * The first search, built from the arguments, runs in list mode only. In paging mode,
     * searching starts when searchByKeyword calls search.
     */
    private fun performSearch() {
        if (this.usePaging) return

        val params = SearchRepo.AiSearchKey(
            this@ProductListFragment.cid,
            this.shortcutsKeyword,
            this.shortcutSupplierId,
            this.aiDescribe,
            this.shortcutsId,
            this.marketPids,
            pinTopPids = this.pinTopPids,
        )
        this.getViewModel().search(
            this.resolveSearchActionType(params),
            params,
            this.site?.siteId,
        )
    }

    /**
     * Picks the first non-empty field in a fixed order, so a cid beats every other field and
     * pinTopPids counts only when all others are empty. For example, cid "c1" with marketPids
     * ["p1"] gives BY_CID. Only pinTopPids "p2" gives BY_PIN_TOP_PINDS, and all fields empty gives
     * ACTION_UNKNOWN.
     */
    private fun resolveSearchActionType(params: SearchRepo.AiSearchKey): SearchRepo.SearchActionType {
        return when {
            params.searchCid?.isNotEmpty() == true -> SearchRepo.SearchActionType.BY_CID
            params.marketPids?.isNotEmpty() == true -> SearchRepo.SearchActionType.BY_MARKET_PID
            params.shortcutKeyword?.isNotEmpty() == true -> SearchRepo.SearchActionType.BY_SHORTCUT_KEYWORDS
            params.supplierId?.isNotEmpty() == true -> SearchRepo.SearchActionType.BY_SUPPLIER_ID
            params.aiSearchDescribe?.isNotEmpty() == true -> SearchRepo.SearchActionType.BY_AI_DESCRIBE
            params.shortcutId?.isNotEmpty() == true -> SearchRepo.SearchActionType.BY_SHORTCUT_ID
            params.pinTopPids?.isNotEmpty() == true -> SearchRepo.SearchActionType.BY_PIN_TOP_PINDS
            else -> SearchRepo.SearchActionType.ACTION_UNKNOWN
        }
    }

    /**
     * Valid only from onCreateView on; before that it throws.
     */
    private fun getBinding(): ProductListBinding {
        return this.binding!!
    }

    /**
     * Passes the current usePaging into the view model, which is why it has to be set before first
     * use.
     */
    private fun createViewModel(): ProductListFragmentViewModel = ProductListFragmentViewModel(this@ProductListFragment.usePaging)

    private fun createUserInfoHelper(): UserInfoHelper = UserInfoHelper.getOrCreate(this.getBinding().root.context)

    @JvmName("provideViewModel")
    private fun getViewModel(): ProductListFragmentViewModel {
        return this.viewModel
    }

    @JvmName("provideFilterAdapter")
    private fun getFilterAdapter(): KeywordAdapter2 {
        return this.filterAdapter
    }

    @JvmName("provideSpecFilterAdapter")
    private fun getSpecFilterAdapter(): DimensionSubItemAdapter {
        return this.specFilterAdapter
    }

    private fun createSpecFilterAdapter(): DimensionSubItemAdapter {
        return DimensionSubItemAdapter(R.layout.item_sub_spec_filter, this.specItemClickListener)
    }

    /**
     * The ProductAdapter used when usePaging is false.
     */
    @JvmName("providePagingAdapter")
    private fun getPagingAdapter(): ProductAdapter = this.pagingAdapter

    /**
     * The AdapterContract used when usePaging is true.
     */
    private fun getBindingAdapter(): AdapterContract = this.gridAdapter

    @JvmName("provideImageLoader")
    private fun getImageLoader(): ImageLoader {
        return this.imageLoader
    }

    fun isUsePaging(): Boolean {
        return this@ProductListFragment.usePaging
    }

    fun setUsePaging(usePaging: Boolean) {
        this.usePaging = usePaging
    }

    private fun createFilterAdapter(): KeywordAdapter2 {
        return KeywordAdapter2().apply {
            this@apply.setListener(this@ProductListFragment.keywordClickListener)
        }
    }

    private fun createPagingAdapter(): ProductAdapter {
        return ProductAdapter().apply {
            this@apply.setListener(this@ProductListFragment.productCallback)
        }
    }

    private fun createGridAdapter(): AdapterContract = AdapterContract().apply {
        this.setListener(this@ProductListFragment.productCallback)
    }

    /**
     * Spacing for the two-row keyword chips. Even positions get 10 dp below and odd positions
     * none. Positions 0 and 1 get 5 dp on both sides, later ones only on the right. For example,
     * position 0 gives (5, 0, 5, 10) dp and position 3 gives (0, 0, 5, 0) dp. A view with no
     * adapter position reports -1, which is odd and not 0 or 1, so it gets (0, 0, 5, 0).
     */
    private class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            val bottomOffset = when (pos % 2 == 0) {
                true -> 10.dp
                false -> 0.dp
            }
            when (pos) {
                0, 1 -> outRect.set(5.dp, 0, 5.dp, bottomOffset)
                else -> outRect.set(0, 0, 5.dp, bottomOffset)
            }
        }
    }

    /**
     * Argument keys shared by newInstance and onCreate. The getters expose them outside the class.
     */
    companion object {

        private val TITLE_KEY = "title"
        private val CID_KEY = "cid"
        private val KEYWORD_KEY = "keyword"
        private val SHORTCUTS_KEYWORD_KEY = "shortcutsKeyword"
        private val SHORTCUT_SUPPLIER_ID_KEY = "shortcutSupplierId"
        private val AI_DESCRIBE_KEY = "aiDescribe"
        private val SHORTCUTS_ID_KEY = "shortcutsId"
        private val SITE_ID_KEY = "siteId"
        private val MARKET_PIDS_KEY = "marketPids"
        private val SITE_INFO_KEY = "siteInfo"
        private val PIN_TOP_PIDS_KEY = "pinTopPids"

        fun getAiDescribeKey(): String {
            return AI_DESCRIBE_KEY
        }

        fun getCidKey(): String {
            return CID_KEY
        }

        fun getKeywordKey(): String {
            return KEYWORD_KEY
        }

        fun getMarketPidsKey(): String {
            return MARKET_PIDS_KEY
        }

        fun getPinTopPidsKey(): String {
            return PIN_TOP_PIDS_KEY
        }

        fun getShortcutsIdKey(): String {
            return SHORTCUTS_ID_KEY
        }

        fun getShortcutsKeywordKey(): String {
            return SHORTCUTS_KEYWORD_KEY
        }

        fun getShortcutSupplierIdKey(): String {
            return SHORTCUT_SUPPLIER_ID_KEY
        }

        fun getSiteIdKey(): String {
            return SITE_ID_KEY
        }

        fun getSiteInfoKey(): String {
            return SITE_INFO_KEY
        }

        fun getTitleKey(): String {
            return TITLE_KEY
        }

        /**
         * Every argument is stored even when null, except marketPids. That list is added only when
         * non-null, cast to Serializable, and read back in onCreate with getSerializable.
         */
        fun newInstance(
            title: String?,
            keyword: String?,
            cid: String?,
            shortcutsKeyword: String?,
            shortcutSupplierId: String?,
            aiDescribe: String?,
            shortcutsId: String?,
            siteId: String?,
            marketPids: List<String>?,
            site: BSite?,
            pinTopPids: String?
        ): ProductListFragment {
            val fragment = ProductListFragment()
            val args = Bundle()
            args.putString(getTitleKey(), title)
            args.putString(getKeywordKey(), keyword)
            args.putString(getShortcutsKeywordKey(), shortcutsKeyword)
            args.putString(getShortcutSupplierIdKey(), shortcutSupplierId)
            args.putString(getCidKey(), cid)
            args.putString(getAiDescribeKey(), aiDescribe)
            args.putString(getShortcutsIdKey(), shortcutsId)
            args.putString(getSiteIdKey(), siteId)
            args.putParcelable(getSiteInfoKey(), site)
            args.putString(getPinTopPidsKey(), pinTopPids)
            if (marketPids != null) {
                args.putSerializable(getMarketPidsKey(), marketPids as Serializable)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
