/*
 * Drives the product page: reads the product and store from the intent, asks
 * ProductActivityViewModel to fetch the detail, and reacts to its LiveData. The sections live in a
 * RecyclerView whose list is the base layouts minus those that reported themselves hidden. Shared
 * LiveData such as productDetailLiveData, and callbacks such as Refreshable and
 * ShoppingCartListener, connect the sections to the page. The buy buttons lead to a spec dialog.
 * Its fragment result comes back to listenToSpecDialog, and addToCart then builds cart lines from
 * the last purchase options and hands them to FlutterSpecDialogFragmentViewModel. Its
 * cartResultLive decides between the cart screen and a toast.
 */
package com.fe.calroro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ComponentBottomDrawerWebviewBinding
import app.binding.InstallmentPeriodsBinding
import app.binding.PricingTiersBinding
import app.binding.ProductActivityBinding
import app.elveno.AiKeywordAdapter
import com.calroro.mobileapp.R
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.helper.CartToolbarController
import com.fe.calroro.helper.CmsProductHelper
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.ActivePeriod
import com.fe.calroro.model.AiKeyword
import com.fe.calroro.model.BSite
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.ClientActivity
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.model.PricingTiers
import com.fe.calroro.model.ProductAccessoryItem
import com.fe.calroro.model.ProductAdditionVO
import com.fe.calroro.model.ProductCampaignResp
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.model.ProductVariant
import com.fe.calroro.model.SearchTextInfo
import com.fe.calroro.model.SiteLogoInfo
import com.fe.calroro.model.SpecSelectionResponse
import com.fe.calroro.model.SupplierReviewInfo
import com.fe.calroro.model.UiProductStatus
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.model2.ShoppingCart
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.WebviewActivity
import com.fe.calroro.ui.adapter.ActivePeriodAdapter
import com.fe.calroro.ui.adapter.PricingTierAdapter
import com.fe.calroro.ui.adapter.ProductDetailFuncAdapter
import com.fe.calroro.ui.customview.SearchBar
import com.fe.calroro.ui.fragment.AdditionalFragment
import com.fe.calroro.ui.fragment.GiftListCallback
import com.fe.calroro.ui.fragment.ListCallback
import com.fe.calroro.ui.fragment.ProductCreditInstallmentFragment
import com.fe.calroro.ui.fragment.ProductDetailView
import com.fe.calroro.ui.fragment.ProductGiftFragment
import com.fe.calroro.ui.fragment.ProductRelativesFragment
import com.fe.calroro.ui.fragment.VariantSelectionListener
import com.fe.calroro.ui.viewholder.ProductFuncViewHolder
import com.fe.calroro.viewmodel.FlutterSpecDialogFragmentViewModel
import com.fe.calroro.viewmodel.ProductActivityViewModel
import kotlinx.coroutines.launch
import listener.AdditionalActionListener
import listener.ProductFuncListener
import listener.ShoppingCartListener
import listeners.PurchaseTermListener
import util.setSystemBarColors

/**
 * The product page. Its sections (description, installments, combo, related items, intro, gifts,
 * add-ons, related keywords, categories, details, purchase terms) are fragments in a list; a
 * section with nothing to show reports itself hidden and leaves the list. The bottom panel opens
 * the spec dialog for add to cart, buy now and stock notices.
 */
class ProductActivity : AppCompatActivity(),
    ProductDetailView,
    ProductFuncListener,
    ProductFuncViewHolder.ProductFuncListener,
    PurchaseTermListener,
    GiftListCallback,
    ListCallback,
    ProductCreditInstallmentFragment.InstallmentPeriodListener,
    AiKeywordAdapter.OnKeywordClickListener,
    AdditionalActionListener,
    VariantSelectionListener,
    ProductRelativesFragment.ProductActionListener {

    /**
     * A section that reloads its extras when the page is pulled to refresh.
     */
    interface Refreshable {
        /**
         * Called by refreshFromView on every directly attached fragment that implements this
         * interface.
         */
        fun refresh()
    }

    companion object {
        /**
         * REQUEST_SPEC and REQUEST_BUY_NOW are bundle keys inside a fragment result;
         * KEY_REQUEST_SPEC and KEY_NOTIFY_SPEC are the request keys listenToSpecDialog registers
         * for.
         */
        const val REQUEST_SPEC = "com.fe.calroro.request_spec"
        const val REQUEST_BUY_NOW = "com.fe.calroro.request_buy_now"
        const val REQUEST_CLIENT_ACTIVITY = "com.fe.calroro.request_client_activity"
        const val KEY_REQUEST_SPEC = "com.fe.calroro.key_request_spec"
        const val KEY_NOTIFY_SPEC = "com.fe.calroro.key_notify_spec"
    }

    internal lateinit var binding: ProductActivityBinding

    /**
     * Uses the default factory scoped to this activity; sections reach it through getViewModel,
     * named provideViewModel on the JVM.
     */
    private val viewModel: ProductActivityViewModel by lazy {
        ViewModelProvider(this)[ProductActivityViewModel::class.java]
    }

    /** Adds the spec dialog's choice to the cart, as the dialog's own view model does. */
    private val cartViewModel: FlutterSpecDialogFragmentViewModel by lazy {
        ViewModelProvider(this)[FlutterSpecDialogFragmentViewModel::class.java]
    }

    private val funcAdapter by lazy { ProductDetailFuncAdapter() }
    /**
     * Section types whose fragments reported themselves hidden; the shown list is always the base
     * layouts without these.
     */
    private val hiddenSections = mutableSetOf<ProductDetailFuncType>()
    private val productLauncher by lazy { ProductViewLauncher(this) }
    private var toolbar: CartToolbarController? = null
    /**
     * At most one timer runs: startCountdown cancels the previous one and onDestroy cancels the
     * last.
     */
    private var sellCountDownTimer: SellCountDownTimer? = null
    /**
     * The last cart lines from notifyShoppingCartList, already filtered to ShoppingCart.
     */
    private var shoppingCartList: List<ShoppingCart> = emptyList()
    /**
     * Set when purchase options become Ready and read by addToCart; before the first spec dialog
     * it is null, so the combo and add-on lists passed on are null.
     */
    private var purchaseOptions: com.fe.calroro.model.ProductPurchaseOptions? = null

    /** The store the product was opened from, if any. */
    var site: BSite? = null
        private set

    /**
     * Registered in onCreate, before the activity starts; launching one before onCreate throws
     * because the lateinit is still unset.
     */
    private lateinit var loginLauncher: ActivityResultLauncher<LoginProcessorActivityContract.LoginProcessorActivityInput?>
    private lateinit var siteHomeLauncher: ActivityResultLauncher<SiteHomeActivityContract.SiteHomeActivityContractInput>
    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityContract.ProductListActivityInput>

    /** The product with the page's compare-price flag and discount source, for the sections. */
    val productDetailLiveData: LiveData<ProductDescribeData> by lazy {
        // Each new product detail restarts the liveData block; a null detail yields a LiveData
        // that never emits.
        viewModel.productDetail().switchMap { detail ->
            liveData {
                if (detail != null) emitProductDescribe(detail, this@ProductActivity)
            }
        }
    }

    /** The product's campaigns. */
    val statusLiveData: LiveData<ProductCampaignResp?> by lazy { viewModel.sharedCampaignsLiveData }

    /** The supplier's review score. */
    val supplierReviewLiveData: LiveData<SupplierReviewInfo?> by lazy { viewModel.sharedReviewLiveData }

    /** The address of the product's detail page. */
    val campaignLiveData: LiveData<String?> by lazy { viewModel.descriptionUrl() }

    fun getBinding(): ProductActivityBinding = binding

    /**
     * The JVM name differs because the lazily delegated viewModel property already has a private
     * getter with this signature.
     */
    @JvmName("provideViewModel")
    fun getViewModel(): ProductActivityViewModel = viewModel

    fun getUserStateForView(): UserSessionManager = UserSessionManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After login, onDataLoaded only hides the loading view and the refresh spinner; the
        // result itself is not read.
        loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) { onDataLoaded() }
        siteHomeLauncher = registerForActivityResult(SiteHomeActivityContract()) {}
        productListLauncher = registerForActivityResult(ProductListActivityContract()) {}
        binding = ProductActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)

        // readIntent must run before fetchProductDetail, since it passes the pid, site and
        // discount source to viewModel.init.
        readIntent(intent?.extras)
        setupToolbar()
        setupSections()
        setupBottomPanel()
        listenToSpecDialog()
        binding.swipeRefresh.setOnRefreshListener { refreshFromView() }
        lifecycleScope.launch { observeProductViewModel() }
        viewModel.fetchProductDetail()
    }

    override fun onResume() {
        super.onResume()
        // The cart count is synced on every resume, so it is correct again after returning from
        // the cart or checkout.
        viewModel.syncShoppingCartCount()
    }

    override fun onDestroy() {
        sellCountDownTimer?.cancel()
        sellCountDownTimer = null
        super.onDestroy()
    }

    private fun readIntent(extras: Bundle?) {
        // bSite arrives as JSON; the site id comes from it first and from the logo info otherwise,
        // so with no bSite but a logo whose siteId is "12", "12" is used.
        site = extras?.getString("bSite")?.let { GsonHolder.getGson().fromJson(it, BSite::class.java) }
        val logo = extras?.let { BundleCompat.getSerializable(it, "bsite_display", SiteLogoInfo::class.java) }
        val searchTextInfo = extras?.let { BundleCompat.getSerializable(it, "searchTextInfo", SearchTextInfo::class.java) }
        viewModel.init(
            pid = extras?.getString("pid"),
            channelId = extras?.getString("channelData"),
            siteId = site?.siteId ?: logo?.siteId,
            siteUrlSuffix = extras?.getString("siteUrlSuffix"),
            searchTextInfo = searchTextInfo,
            discountSource = extras?.getString("aiDiscountSource")
        )
        val siteBar = SearchBar(binding.siteBar, object : SearchBar.SearchListener {
            override fun onBackClick() = finish()
            override fun onSearch(keyword: String) = openProductList(keyword)
            override fun onEmptySearch() = Unit
        })
        siteBar.setupListeners()
        // The store's bar shows only for a product opened from a store that shows its logo.
        val showLogo = extras?.getBoolean("bsite_logo_display") == true && logo != null
        binding.siteBar.root.visibility = if (showLogo) View.VISIBLE else View.GONE
        if (showLogo) siteBar.bindSiteInfo(logo)
    }

    private fun setupToolbar() {
        toolbar = CartToolbarController(binding.toolBar)
            .setBackListener { finish() }
            .setCartLayoutListener {
                startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.ShoppingCart))
            }
            .setSearchVisible(false)
            .setMoreVisible(false)
            .setCartVisible(true)
    }

    private fun setupSections() {
        funcAdapter.setOnCategoryListener(this)
        funcAdapter.setOnPurchaseTermListener(this)
        binding.rvProductDetailFunction.layoutManager = LinearLayoutManager(this)
        binding.rvProductDetailFunction.adapter = funcAdapter
        // The full base layout list is shown first; sections drop out later through
        // setSectionShown.
        funcAdapter.submitList(ProductDetailFuncType.getBaseLayouts())
    }

    private fun setupBottomPanel() {
        binding.addCartBottomPanel.btnAddCart.setOnClickListener {
            // With no detail loaded yet the flag is false and the ordinary add-to-cart action is
            // used.
            val storeDelivery = viewModel.productDetail().value?.isStoreDelivery == true
            goToSpecQuantityPage(if (storeDelivery) ClientActivity.TAP_ADD_TO_STORE_DELIVERY_CART else ClientActivity.TAP_ADD_TO_CART)
        }
        binding.addCartBottomPanel.btnBuyNow.setOnClickListener { goToSpecQuantityPage(ClientActivity.TAP_BUY_NOW) }
        binding.addCartBottomPanel.btnNotify.setOnClickListener { goToSpecQuantityPage(ClientActivity.TAP_NOTIFY) }
    }

    /**
     * The spec dialog hands back the chosen spec: for a notice it is registered, otherwise it goes
     * to the cart (and, for buy now, on to checkout).
     */
    private fun listenToSpecDialog() {
        // Bound to this activity's lifecycle, so results arrive only while it is started; a bundle
        // without a spec is ignored.
        supportFragmentManager.setFragmentResultListener(KEY_REQUEST_SPEC, this) { _, bundle ->
            val spec = BundleCompat.getParcelable(bundle, REQUEST_SPEC, SpecSelectionResponse::class.java)
                ?: return@setFragmentResultListener
            addToCart(spec, bundle.getBoolean(REQUEST_BUY_NOW))
        }
        supportFragmentManager.setFragmentResultListener(KEY_NOTIFY_SPEC, this) { _, bundle ->
            BundleCompat.getParcelable(bundle, REQUEST_SPEC, SpecSelectionResponse::class.java)
                ?.let { viewModel.registerNotify(it) }
        }
    }

    private fun addToCart(spec: SpecSelectionResponse, isBuyNow: Boolean) {
        // Without a loaded detail nothing happens and the loading view is not shown; otherwise
        // cartResultLive hides it again.
        val detail = viewModel.productDetail().value ?: return
        showLoading()
        // The cart lines of the options the dialog was opened with, filled in with the choice.
        val lines = viewModel.buildSpecItems(
            detail,
            purchaseOptions?.comboChildList,
            purchaseOptions?.addOnList,
            viewModel.getAiDiscountInfo(),
            viewModel.getExtraSpecList()
        )
        // Every line gets the chosen spec before addToCart runs; the coroutine is cancelled if the
        // activity is destroyed first.
        lifecycleScope.launch {
            lines.forEach { cartViewModel.setSelectedSpec(it, spec) }
            cartViewModel.addToCart(spec, detail.deliveryInfoList, detail, isBuyNow, lines)
        }
    }

    /**
     * All observers use this activity as lifecycle owner, so they stop at destroy and get the
     * latest value again after recreation.
     */
    internal fun observeViewModel(productViewModel: ProductActivityViewModel) {
        productViewModel.detailState().observe(this) { state ->
            when (state) {
                is ProductActivityViewModel.ProductDetailState.Loading -> showLoading()
                is ProductActivityViewModel.ProductDetailState.Success -> {
                    onDataLoaded()
                    CmsProductHelper().saveProductDetailAsync(this, state.detail)
                }
                is ProductActivityViewModel.ProductDetailState.Fail -> {
                    onDataLoaded()
                    showEmptyState()
                }
            }
        }
        productViewModel.productDetail().observe(this) { detail ->
            detail ?: return@observe
            binding.emptyView.hide()
            binding.rvProductDetailFunction.visibility = View.VISIBLE
            binding.addCartBottomPanel.root.visibility = View.VISIBLE
            toolbar?.setTitleText(detail.productName)
            // A missing start-sale time is passed as an empty string, which getProductStatus
            // treats as having no preorder date.
            v3BottomPanel(detail.purchaseBtnStatus, detail.startSaleTime.orEmpty(), detail.fullRedeem, detail.isStoreDelivery)
            // A null countdown becomes 0, and startCountdown then clears any running timer without
            // starting another.
            startCountdown(detail.countdownSellTime ?: 0)
        }
        productViewModel.purchaseOptionsState().observe(this) { state ->
            when (state) {
                is ProductActivityViewModel.PurchaseOptionsState.Loading -> showLoading()
                is ProductActivityViewModel.PurchaseOptionsState.Ready -> {
                    hideLoading()
                    // The options state is reset as soon as it is read, and the options are kept
                    // for addToCart before the dialog opens.
                    productViewModel.resetPurchaseOptions()
                    purchaseOptions = state.options
                    lifecycleScope.launch { showSpecDialog(productViewModel, state.options) }
                }
                is ProductActivityViewModel.PurchaseOptionsState.Fail -> {
                    hideLoading()
                    productViewModel.resetPurchaseOptions()
                    showMessage(getString(R.string.response_error))
                }
                else -> Unit
            }
        }
        productViewModel.getNotifyState().observe(this) { state ->
            when (state) {
                is ProductActivityViewModel.ProductNotifyState.Success -> state.email?.let { showNotifyDoneFromView(it) }
                is ProductActivityViewModel.ProductNotifyState.Fail -> showMessage(state.message ?: getString(R.string.response_error))
            }
        }
        productViewModel.cartCount().observe(this) { count -> toolbar?.setCount(count) }
        productViewModel.sharedClaimResultLiveData.observe(this) { result ->
            val message = result.claimResult?.firstOrNull()?.msg
            if (!message.isNullOrEmpty()) showMessage(message)
            productViewModel.fetchMemberCampaigns()
        }
        productViewModel.discountCodeResult().observe(this) { result ->
            result?.msg?.takeIf { it.isNotEmpty() }?.let { showMessage(it) }
        }
        cartViewModel.cartResultLive.observe(this) { value ->
            hideLoading()
            when (val result = value?.consume()) {
                is FlutterSpecDialogFragmentViewModel.CartResult.Success -> {
                    productViewModel.postEventPointAdd(com.fe.calroro.model.EventPointAddType.ADD_TO_CART)
                    productViewModel.syncShoppingCartCount()
                    productViewModel.saveAiHs()
                    productViewModel.fetchMemberCampaigns()
                    notifyShoppingCartList(result.resultList)
                    // Buy now opens the cart directly with the cart type, the default-order flag
                    // and entry step 1; an ordinary add only shows a toast.
                    if (result.isBuyNow) {
                        startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.ShoppingCart).apply {
                            putExtra("cartType", result.cartType)
                            putExtra("defaultOrder", true)
                            putExtra("extra_entry_flow_step", 1)
                        })
                    } else {
                        showMessage(getString(R.string.add_to_cart_already))
                    }
                }
                is FlutterSpecDialogFragmentViewModel.CartResult.Fail ->
                    showMessage(result.apiException?.errorMessage ?: getString(R.string.msg_caradded_failed))
                is FlutterSpecDialogFragmentViewModel.CartResult.TokenExpired -> showLoginAgainFromView(result.msg)
                else -> Unit
            }
        }
    }

    private fun startCountdown(millis: Long) {
        sellCountDownTimer?.cancel()
        // A timer starts only for a positive time while the view model reports the countdown
        // pending; for 0 or a negative value, the field becomes null.
        sellCountDownTimer = if (millis > 0 && viewModel.isCountdownPending()) {
            SellCountDownTimer(millis, this).also { it.start() }
        } else {
            null
        }
    }

    /**
     * The label of a purchase status: for a store-delivery product the full lookup names the
     * delivery; a product not yet on sale shows when it will be.
     */
    internal fun getProductStatus(
        status: String,
        startSaleTime: String,
        isStoreDelivery: Boolean = false,
        withDelivery: Boolean = false,
        isFullRedeem: Boolean? = false
    ): UiProductStatus = when {
        // The checks run in order. SOLD_OUT wins. NOT_ON_SALE with a start time gives the preorder
        // label, and without one it falls to the off-shelf label together with NO_PRICE. The
        // delivery labels apply only when withDelivery is true, for example a full-redeem product
        // on sale gives the redeemed label. Anything else gets an empty label.
        status == "SOLD_OUT" -> UiProductStatus(R.drawable.bg_round_light_gray_border_gray, R.color.gray_969aa6, getString(R.string.soldout))
        status == "NOT_ON_SALE" && startSaleTime.isNotEmpty() ->
            UiProductStatus(R.drawable.bg_round_white_border_red, R.color.red_f34f59, getString(R.string.preorder_prefix, startSaleTime))
        status == "NOT_ON_SALE" || status == "NO_PRICE" ->
            UiProductStatus(R.drawable.bg_round_light_gray_border_gray, R.color.gray_969aa6, getString(R.string.detail_wording_product_been_off_the_shelf))
        withDelivery && isStoreDelivery -> UiProductStatus(R.drawable.bg_round_red_border_20, R.color.red_f34f59, getString(R.string.cart_cvs_store))
        withDelivery && isFullRedeem == true -> UiProductStatus(R.drawable.bg_round_white_border_red, R.color.red_f34f59, getString(R.string.e_ticket_redeemed))
        else -> UiProductStatus(R.drawable.bg_round_white_border_red, R.color.red_f34f59, "")
    }

    /**
     * A product that cannot be bought shows its status instead of the buy buttons; a sold-out one
     * offers a stock notice.
     */
    internal fun updateSpecialBottomPanel(status: String, startSaleTime: String, isFullRedeem: Boolean?) {
        val panel = binding.addCartBottomPanel
        panel.priceContent.visibility = View.GONE
        panel.specialContent.visibility = View.VISIBLE
        // The store-delivery flag is passed as false, so from here the store-delivery label never
        // appears, while the full-redeem label can.
        panel.tvSpecialStatus.text = getProductStatus(status, startSaleTime, false, true, isFullRedeem).describe
        // Only a sold-out product gets the stock-notice button.
        panel.btnNotify.visibility = if (status == "SOLD_OUT") View.VISIBLE else View.GONE
    }

    /**
     * Loads the page again, as the pull to refresh does.
     */
    fun refreshFromView() {
        viewModel.fetchProductDetail()
        // Only fragments directly attached to this activity's manager are refreshed; nested child
        // fragments are not reached.
        supportFragmentManager.fragments.filterIsInstance<Refreshable>().forEach { it.refresh() }
    }

    fun openWebPage(url: String, title: String? = null) {
        WebviewActivity.startWebview(this, url, title)
    }

    /**
     * The cart lines the dialog will fill in go to the sections that show the chosen combo.
     */
    fun notifyShoppingCartList(list: List<*>?) {
        // Items that are not ShoppingCart are dropped, and a null list keeps the previous lines
        // untouched. An empty list still notifies the sections.
        val lines = list?.filterIsInstance<ShoppingCart>() ?: return
        shoppingCartList = lines
        supportFragmentManager.fragments.filterIsInstance<ShoppingCartListener>()
            .forEach { it.onShoppingCartUpdated(lines) }
    }

    fun showNotifyDialogFromView(selectedSpec: SpecSelectionResponse, memberInfo: MemberInfoDetail) {
        // The outcome comes back through the getNotifyState observer.
        viewModel.registerNotify(selectedSpec)
    }

    fun showNotifyDoneFromView(email: String) {
        showMessage(email)
    }

    fun showLoginAgainFromView(message: String) {
        showMessage(message)
        // The message is shown first, then the login screen opens for the current site.
        requestLogin()
    }

    private fun openProductList(keyword: String) {
        productListLauncher.launch(ProductListActivityContract.ProductListActivityInput(keyword = keyword))
    }

    /**
     * Only one drawer shows at a time: earlier contents are removed, and the close view clears and
     * hides the container.
     */
    private fun showDrawer(content: View, close: View) {
        binding.bottomDrawerContainer.removeAllViews()
        binding.bottomDrawerContainer.addView(content)
        binding.bottomDrawerContainer.visibility = View.VISIBLE
        close.setOnClickListener {
            binding.bottomDrawerContainer.removeAllViews()
            binding.bottomDrawerContainer.visibility = View.GONE
        }
    }

    // ProductDetailView

    override fun showEmptyState() {
        binding.rvProductDetailFunction.visibility = View.GONE
        binding.addCartBottomPanel.root.visibility = View.GONE
        binding.emptyView.show()
    }

    override fun showError(message: String?) {
        message?.let { showMessage(it) }
    }

    override fun showMessage(message: String?) {
        // Null or empty messages are ignored.
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The product page has no filters, so these callbacks do nothing.
     */
    override fun showFilters(filters: MutableList<Any?>?, attrValueList: MutableList<Any?>?) = Unit

    override fun hideFilters() = Unit

    override fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    override fun onDataLoaded() {
        hideLoading()
        // Also stops the pull-to-refresh spinner, which is why the login result uses this.
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showPricingTiers(pricingTiers: PricingTiers?) {
        // Only tiers with a positive discount are listed: discounts 0, 5 and 10 give two rows.
        // Null tiers or rows open no drawer, but an empty filtered list still does.
        val rows = pricingTiers?.rows?.filter { it.discount > 0 } ?: return
        val drawer = PricingTiersBinding.inflate(LayoutInflater.from(this), binding.bottomDrawerContainer, false)
        drawer.pricingTiersList.layoutManager = LinearLayoutManager(this)
        drawer.pricingTiersList.adapter = PricingTierAdapter().apply { tiers = rows }
        showDrawer(drawer.root, drawer.closeButton)
    }

    override fun showSite(pickupDetail: BSite?) {
        // With no site there is nothing to open.
        pickupDetail ?: return
        siteHomeLauncher.launch(SiteHomeActivityContract.SiteHomeActivityContractInput(siteInfo = pickupDetail, supplierId = pickupDetail.supplierId))
    }

    override fun onRebateLoginRequired() = requestLogin()

    override fun requestLogin() {
        // A missing site id is sent as an empty string.
        loginLauncher.launch(LoginProcessorActivityContract.LoginProcessorActivityInput(siteId = viewModel.siteId.orEmpty()))
    }

    override fun updateCoverPrice(priceText: String?) {
        hideLoading()
        binding.coverView.coveredPrice.text = priceText
        binding.coverView.root.visibility = View.VISIBLE
        // Tapping the cover hides it until the next price update.
        binding.coverView.root.setOnClickListener { it.visibility = View.GONE }
    }

    override fun showDrawnCampaigns(selected: MutableList<CampaignInfo>?, drawn: MutableList<CampaignInfo>?) {
        hideLoading()
        // Any non-null drawn list, even an empty one, refetches the member's campaigns and reloads
        // the whole page.
        if (drawn != null) {
            viewModel.fetchMemberCampaigns()
            refreshFromView()
        }
    }

    // Sections

    override fun onCategoriesShown(type: ProductDetailFuncType) = setSectionShown(type, true)

    override fun onCategoriesHidden(type: ProductDetailFuncType) = setSectionShown(type, false)

    override fun onFuncShown(type: ProductDetailFuncType) = setSectionShown(type, true)

    override fun onFuncHidden(type: ProductDetailFuncType) = setSectionShown(type, false)

    private fun setSectionShown(type: ProductDetailFuncType, shown: Boolean) {
        // remove and add report whether the set changed, so hiding an already hidden section
        // twice, or showing a shown one, does not resubmit the list.
        val changed = if (shown) hiddenSections.remove(type) else hiddenSections.add(type)
        if (changed) {
            // The list is always rebuilt from the base layouts, so a section shown again returns
            // to its original position.
            funcAdapter.submitList(ProductDetailFuncType.getBaseLayouts().filterNot { it in hiddenSections })
        }
    }

    /** The related-products button of the category row: items like this one. */
    override fun onPrimaryAction() {
        // The product's own pid is sent to the product list as the "EXTENSION" type, "ACCESSORY"
        // for the secondary action; with no detail nothing opens.
        viewModel.productDetail().value?.pid?.let { onShowMore(it, "EXTENSION") }
    }

    /** The related-category button of the category row. */
    override fun onSecondaryAction() {
        viewModel.productDetail().value?.pid?.let { onShowMore(it, "ACCESSORY") }
    }

    override fun onShowMore(pid: String, type: String) {
        productListLauncher.launch(ProductListActivityContract.ProductListActivityInput(compassType = type, pid = pid))
    }

    override fun onPurchaseTermClick() {
        val terms = viewModel.productDetail().value?.purchaseTerm ?: return
        val drawer = ComponentBottomDrawerWebviewBinding.inflate(LayoutInflater.from(this), binding.bottomDrawerContainer, false)
        // The purchase terms are HTML rendered with no base URL, so relative links in them have
        // nothing to resolve against.
        drawer.viewWeb.loadDataWithBaseURL(null, terms, "text/html", "UTF-8", null)
        showDrawer(drawer.root, drawer.bottomDrawerClose)
        // Confirm reuses the close button's listener, so both close the drawer the same way.
        drawer.bottomDrawerConfirm.setOnClickListener { drawer.bottomDrawerClose.performClick() }
    }

    override fun onGiftSelected(itemGiftDescription: ProductGiftFragment.GiftDescription?) {
        itemGiftDescription?.promotionDescription?.takeIf { it.isNotEmpty() }?.let { showMessage(it) }
    }

    override fun onGiftsLoaded(gifts: MutableList<Any?>?) {
        // Only ProductAccessoryItem entries are kept for addToCart's extra spec list; a null gift
        // list passes null.
        viewModel.setExtraSpecList(gifts?.filterIsInstance<ProductAccessoryItem>())
    }

    override fun onListLoaded(list: MutableList<Any?>?) = Unit

    override fun onPeriodsSelected(periods: List<ActivePeriod>) {
        val drawer = InstallmentPeriodsBinding.inflate(LayoutInflater.from(this), binding.bottomDrawerContainer, false)
        drawer.rvInstallmentDetail.layoutManager = LinearLayoutManager(this)
        drawer.rvInstallmentDetail.adapter = ActivePeriodAdapter().apply { setItems(periods) }
        showDrawer(drawer.root, drawer.imgCloseButton)
    }

    override fun onKeywordClick(keyword: AiKeyword) {
        keyword.content?.takeIf { it.isNotEmpty() }?.let { openProductList(it) }
    }

    override fun onAdditionItemClick(data: ProductAdditionVO) = openAddition(data)

    override fun onAdditionItemClicked(data: ProductAdditionVO) = openAddition(data)

    private fun openAddition(data: ProductAdditionVO) {
        // The v3 pid is preferred over the v2 aid; with neither, nothing opens.
        val pid = data.v3?.pid ?: data.v2?.aid ?: return
        productLauncher.openProduct(pid)
    }

    override fun onVariantQuantityChanged(data: ProductVariant, quantity: Int) {
        viewModel.setAddOnQuantity(data, quantity)
    }

    override fun onMoreClicked(items: List<Any>) {
        // The fragment's simple class name is used as its tag in the manager.
        AdditionalFragment().show(supportFragmentManager, AdditionalFragment::class.java.simpleName)
    }

    override fun onVariantSelected(variantTitle: String?, variant: ProductVariant, isSoldOut: Boolean) {
        // Only the variant goes to the view model.
        viewModel.selectVariant(variant)
    }

    override fun onItemSelected(itemTitle: String?) = Unit
}
