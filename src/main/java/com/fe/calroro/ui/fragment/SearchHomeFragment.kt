/*
 * Builds a store's home page from the LiveData streams of a fragment-scoped view model. The
 * arguments are read in onCreate. onViewCreated then wires the views, registers one observer per
 * page section, and only then calls fetchHome. Each observer redraws its own section. Clicks from
 * the group adapter, chips and banners go to one of four places: the host's HomeCallback for
 * menus, searches, progress and login failure; the product launcher; a web view; or back to the
 * view model for cover prices and favourites. The binding exists only between onCreateView and
 * onDestroyView, and every observer is tied to viewLifecycleOwner.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.PromoProductItemBinding
import app.binding.SiteHomeBinding
import app.elveno.ElveNoRecommendHolder
import app.elveno.KeywordAdapter2
import com.calroro.mobileapp.R
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.SiteLogoInfo
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.WebviewActivity
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.ui.adapter.ProductGroupAdapter
import com.fe.calroro.ui.customview.LoadingOverlay
import com.fe.calroro.ui.viewholder.BannerView
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.SiteHomeFragmentViewModel

/**
 * A store's (B-site's) home: its banners, its menus as keyword chips, its hot-sale pair and its
 * product groups. A store open to members only asks for a login first.
 */
class SearchHomeFragment : Fragment() {

    /**
     * The hosting screen: it opens searches and menus and shows the page's progress.
     */
    interface HomeCallback {
        /**
         * Called with the chip text when no store menu matches it.
         */
        fun onKeywordSearched(counterSearch: String, siteInfo: BSite?)
        fun onMenuSelected(level: ProductGroupListActivityContract.AiMenuLevel?, menuId: String?, title: String?, siteInfo: BSite?)
        fun showProgress()
        fun hideProgress()
        fun onLoginFailed()
    }

    companion object {
        private const val KEY_SUPPLIER_ID = "supplierId"
        private const val KEY_SITE_INFO = "siteInfo"
        private const val KEY_PIN_TOP_PIDS = "pinTopPids"
        /**
         * Sets the grid's column count, and is also passed to fetchSiteHomeData, so the view model
         * lays out groups for the same width.
         */
        private const val SPAN_COUNT = 2

        /**
         * Any argument may be null; the site travels as a Parcelable and is read back with
         * BundleCompat in onCreate.
         */
        fun newInstance(supplierId: String?, site: BSite?, pinTopPids: String?): SearchHomeFragment =
            SearchHomeFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_SUPPLIER_ID, supplierId)
                    putParcelable(KEY_SITE_INFO, site)
                    putString(KEY_PIN_TOP_PIDS, pinTopPids)
                }
            }
    }

    private val viewModel: SiteHomeFragmentViewModel by viewModels()
    /**
     * Non-null only while the view exists; access it through requireBinding, which throws outside
     * that window.
     */
    private var binding: SiteHomeBinding? = null
    private var callback: HomeCallback? = null
    /**
     * Starts from the arguments and is replaced by the siteInfo observer, so later clicks carry
     * the server's store data.
     */
    private var site: BSite? = null
    private var supplierId: String? = null
    private var pinTopPids: String? = null
    /**
     * Assigned in setupViews, which runs before observeViewModel registers the cover-price
     * observer that uses it.
     */
    private lateinit var coverPriceView: LoadingOverlay

    /**
     * These are lazy because requireContext only works once the fragment is attached.
     */
    private val userInfoHelper by lazy { UserInfoHelper.getOrCreate(requireContext()) }
    private val productLauncher by lazy { ProductViewLauncher(requireContext()) }
    private val imageLoader by lazy { ImageLoader.getInstance() }

    /**
     * Registered as a field initializer, since result launchers must be registered before the
     * fragment starts. The result is judged by the session, not by the returned data: a logged-in
     * user gets the whole home fetched again, and anyone else is reported to the host.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) {
        if (UserSessionManager.getInstance().isLoggedIn()) fetchHome() else callback?.onLoginFailed()
    }

    /**
     * Handles clicks inside group cards; a null product, pid or URL, or an empty URL, is ignored.
     */
    private val groupListener = object : ElveNoRecommendHolder.ElveNoListener {
        override fun onPriceClick(product: AiProduct?) {
            product?.pid?.let { viewModel.postProductCoverPrice(it) }
        }

        override fun onMenuClick(level: ProductGroupListActivityContract.AiMenuLevel?, menuId: String, title: String?) {
            callback?.onMenuSelected(level, menuId, title, site)
        }

        override fun onProductClick(product: AiProduct?) {
            product?.let { openProduct(it) }
        }

        override fun onCampaignClick(url: String?) {
            url?.takeIf { it.isNotEmpty() }?.let { openUrl(it) }
        }
    }

    private val productListener = object : AiProductListener {
        override fun onProductClicked(product: AiProduct) = openProduct(product)

        override fun onProductFavoriteChanged(product: AiProduct, isUp: Boolean, position: Int?) {
            viewModel.updateProductTrack(userInfoHelper, product, isUp)
        }

        override fun onLoginRequested() {
            // Uses the same launcher as a restricted store, so a successful login reloads the
            // whole page.
            loginLauncher.launch(LoginProcessorActivityContract.LoginProcessorActivityInput(siteId = site?.siteId.orEmpty()))
        }

        override fun onCoverPriceClick(product: AiProduct) {
            product.pid?.let { viewModel.postProductCoverPrice(it) }
        }
    }

    /**
     * Lazy because it needs userInfoHelper, and therefore a context; it outlives each view and is
     * detached in onDestroyView.
     */
    private val adapter by lazy {
        ProductGroupAdapter(userInfoHelper).apply {
            callback = groupListener
            productListener = this@SearchHomeFragment.productListener
        }
    }

    private val keywordAdapter by lazy {
        KeywordAdapter2().apply {
            setListener(object : KeywordAdapter2.OnKeywordSelectedListener {
                override fun onKeywordSelected(keyword: String) = onMenuKeyword(keyword)
            })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host does not implement HomeCallback, and then every callback call
        // is skipped.
        callback = context as? HomeCallback
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supplierId = arguments?.getString(KEY_SUPPLIER_ID)
        site = arguments?.let { BundleCompat.getParcelable(it, KEY_SITE_INFO, BSite::class.java) }
        pinTopPids = arguments?.getString(KEY_PIN_TOP_PIDS)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SiteHomeBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unhooks the adapter, which lives on in this fragment, from the RecyclerView that is
        // being destroyed.
        binding?.rvSiteProducts?.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: views and coverPriceView must exist before observers touch them, and
        // observers must be registered before the fetch delivers.
        setupViews()
        observeViewModel()
        fetchHome()
    }

    private fun requireBinding(): SiteHomeBinding = binding!!

    private fun setupViews() {
        val b = requireBinding()
        coverPriceView = LoadingOverlay(b.coverView)
        // Tapping the overlay closes it.
        b.coverView.root.setOnClickListener { coverPriceView.hideOverlay(b.root) }
        b.rvSiteProducts.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT).apply {
            // Headers, group cards and dividers take a whole row; single products sit two a row.
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // groupStyles must be indexed like the adapter's positions. For example, styles
                // [header, PRODUCT, PRODUCT] give spans 2, 1, 1, so the two products share one
                // row. A position past the list's end takes the full row.
                override fun getSpanSize(position: Int): Int =
                    if (viewModel.groupStyles.getOrNull(position)?.style == AiGroupStyle.PRODUCT) 1 else SPAN_COUNT
            }
        }
        b.rvSiteProducts.adapter = adapter
        // A one-row horizontal grid, so the chips scroll sideways.
        b.keywordLayout.keywordList.layoutManager = GridLayoutManager(requireContext(), 1, GridLayoutManager.HORIZONTAL, false)
        b.keywordLayout.keywordList.adapter = keywordAdapter
        // One listener serves both banner strips; an action URL that is missing or empty is
        // ignored.
        val bannerListener = object : BannerView.BannerListener {
            override fun onBannerClick(item: BannerViewItem) {
                item.actionUrl?.takeIf { it.isNotEmpty() }?.let { openUrl(it) }
            }
        }
        b.banner.setBannerListener(bannerListener)
        b.a1Banner.setBannerListener(bannerListener)
    }

    private fun fetchHome() {
        // The progress shown here is hidden by the accessState or productGroups observer.
        callback?.showProgress()
        viewModel.fetchSiteHomeData(SPAN_COUNT, site?.siteId, site?.urlSuffix, pinTopPids)
        // The collection is posted only for logged-in users.
        if (UserSessionManager.getInstance().isLoggedIn()) viewModel.postCollection(userInfoHelper)
        site?.siteId?.let { viewModel.sendAiLog(it) }
    }

    private fun observeViewModel() {
        viewModel.siteInfo.observe(viewLifecycleOwner) { info ->
            info ?: return@observe
            site = info
            requireBinding().siteTitle.text = info.siteName
        }
        viewModel.accessState.observe(viewLifecycleOwner) { restricted ->
            callback?.hideProgress()
            val b = requireBinding()
            // A restricted store shows the empty view in place of the content.
            b.emptyView.visibility = if (restricted) View.VISIBLE else View.GONE
            b.contentLayout.visibility = if (restricted) View.GONE else View.VISIBLE
            // A members-only store asks a visitor to log in; a member who may not enter sees the
            // notice only.
            if (restricted && !UserSessionManager.getInstance().isLoggedIn()) {
                loginLauncher.launch(LoginProcessorActivityContract.LoginProcessorActivityInput(siteId = site?.siteId.orEmpty()))
            }
        }
        viewModel.bsiteMenus.observe(viewLifecycleOwner) { menus ->
            keywordAdapter.setItems(viewModel.menuNames.toList())
            keywordAdapter.notifyDataSetChanged()
            requireBinding().keywordLayout.root.visibility = if (menus.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.topBanners.observe(viewLifecycleOwner) { banners ->
            requireBinding().banner.setBanners(banners)
            requireBinding().banner.visibility = if (banners.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.a1Banners.observe(viewLifecycleOwner) { banners ->
            requireBinding().a1Banner.setBanners(banners)
            requireBinding().a1Banner.visibility = if (banners.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.s1Banner.observe(viewLifecycleOwner) { banner ->
            val image = requireBinding().bannerImage
            // Hidden when there is no image URL. The click listener is still set, and does nothing
            // without an action URL.
            image.visibility = if (banner?.imgUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            banner?.imgUrl?.let { imageLoader.loadImageWithPlaceholder(it, R.drawable.ic_svg_placeholder_banner, image) }
            image.setOnClickListener { banner?.actionUrl?.takeIf { it.isNotEmpty() }?.let { openUrl(it) } }
        }
        viewModel.hotSale.observe(viewLifecycleOwner, ::bindHotSale)
        viewModel.productGroups.observe(viewLifecycleOwner) { groups ->
            callback?.hideProgress()
            // The adapter's showTitles flag is driven by the store's hiddenPrice setting.
            adapter.showTitles = viewModel.hiddenPrice
            // The styles are copied before the list is submitted; the span lookup reads
            // viewModel.groupStyles directly.
            adapter.groups = viewModel.groupStyles.toList()
            adapter.submitList(groups?.toList())
            // This also writes emptyView, so whichever of this observer and accessState runs last
            // decides its visibility.
            requireBinding().emptyView.visibility = if (groups.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.productCoverPrice.observe(viewLifecycleOwner) { price ->
            price?.let { coverPriceView.showPriceOverlay(ViewUtils.formatDollars(it.toLong()), requireBinding().root) }
        }
        // Any change to the liked ids redraws every item.
        viewModel.likedPageIds.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
    }

    private fun bindHotSale(hotSale: ElveNoSale?) {
        val layout = requireBinding().hotSaleLayout
        // No hot sale hides the whole section.
        if (hotSale == null) {
            layout.root.visibility = View.GONE
            return
        }
        imageLoader.loadImageWithPlaceholder(hotSale.background, R.drawable.bg_svg_round_item_place_holder, layout.imgBackground)
        bindHotSaleProduct(hotSale.first, layout.viewFirstProduct)
        bindHotSaleProduct(hotSale.second, layout.viewSecondProduct)
        layout.root.visibility = View.VISIBLE
    }

    private fun bindHotSaleProduct(product: AiProduct?, item: PromoProductItemBinding) {
        imageLoader.loadImageWithPlaceholder(product?.imageUrl, R.drawable.bg_svg_round_item_place_holder, item.ivImage)
        item.tvName.text = product?.name
        // A missing price shows empty text rather than a formatted zero.
        item.tvPrice.text = product?.price?.let { ViewUtils.formatMoneyWithSuffix(it.toString()) } ?: ""
        // Tapping does nothing when there is no product.
        item.root.setOnClickListener { product?.let { openProduct(it) } }
    }

    /**
     * A chip names a menu of the store; without such a menu the chip is searched in the store.
     */
    private fun onMenuKeyword(keyword: String) {
        val menu = viewModel.findMenuByClickWord(keyword)
        if (menu?.id != null) {
            // The menu's nextLevel code is turned into a level for the host's menu screen.
            callback?.onMenuSelected(ProductGroupListActivityContract.AiMenuLevel.fromCode(menu.nextLevel), menu.id, menu.name, site)
        } else {
            callback?.onKeywordSearched(keyword, site)
        }
    }

    private fun openProduct(product: AiProduct) {
        val extras = Bundle()
        // Store branding and access flags are added only when the site is known; otherwise the
        // product view gets an empty bundle.
        site?.let { s ->
            extras.putSerializable("bsite_display", SiteLogoInfo(s.logo, s.headerColor, s.siteId))
            extras.putBoolean("accessRestricted", viewModel.accessRestricted)
            extras.putBoolean("productHiddenPrice", viewModel.hiddenPrice)
            extras.putBoolean("bsite_logo_display", !s.logo.isNullOrEmpty())
        }
        productLauncher.startProductView(pid = product.pid, site = site, doComparePrice = product.doComparePrice, extras = extras)
    }

    private fun openUrl(url: String) {
        // The web view is titled with the store name, which may be null.
        WebviewActivity.startWebview(requireContext(), url, site?.siteName)
    }
}
