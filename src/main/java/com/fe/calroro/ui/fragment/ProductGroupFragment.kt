/*
 * Shows one menu's product groups in a grid, using the menu id, title, level, supplier id and site
 * that newInstance packs into the arguments. onCreate reads those arguments back and builds the
 * view model from them. onViewCreated builds the views and starts observing the view model, and
 * every onResume asks it to post the collection again. Each productGroup update refills the
 * adapter and toggles the empty view. Adapter callbacks for product, menu, login and campaign
 * clicks are routed to the host activity through ProductGroupNavigator, the web view, or the login
 * contract.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.elveno.ElveNoRecommendHolder.ElveNoListener
import app.binding.ProductGroupBinding
import com.fe.calroro.AppUtils
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract.AiMenuLevel
import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiGroupStyleVO
import com.fe.calroro.model.ProductGroupVO
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.SiteLogoInfo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.WebviewActivity
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.ui.adapter.ProductGroupAdapter
import com.fe.calroro.ui.customview.CustomGridLayoutManager
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.customview.SearchBar
import com.fe.calroro.viewmodel.ProductGroupFragmentViewModel
import com.fe.calroro.viewmodel.ViewModelFactory
import com.calroro.mobileapp.R
import decoration.GridSpacingDecoration
import app.ui.attrs.LoginSession

/** 主題分類頁 */
class ProductGroupFragment : Fragment(), SearchBar.SearchListener {

    private val TAG = ProductGroupFragment::class.java.simpleName

    /**
     * Set in onCreateView; every view access goes through requireBinding.
     */
    private var binding: ProductGroupBinding? = null

    /**
     * Throws NullPointerException if called before onCreateView has inflated the layout.
     */
    private fun requireBinding(): ProductGroupBinding = binding!!

    private lateinit var viewModel: ProductGroupFragmentViewModel
    /**
     * Null when the host activity does not implement ProductGroupNavigator; every navigation call
     * then does nothing.
     */
    private var listener: ProductGroupNavigator? = null

    private var menuLevel: AiMenuLevel? = null
    private var menuId: String? = null
    private var menuTitle: String? = null
    private var supplierId: String? = null
    /**
     * Its logo decides both whether the site bar is shown and whether product clicks carry the
     * site extras.
     */
    private var site: BSite? = null

    private lateinit var loadingView: LoadingView
    /**
     * Only initialised when the site has a non-empty logo, so it must not be touched otherwise.
     */
    private lateinit var siteSearchBar: SearchBar
    /**
     * Assigned in onAttach, which runs before the lazy adapter first needs it.
     */
    private lateinit var userInfoHelper: UserInfoHelper

    // Span taken by a product item in the grid
    private val spanSize = 1

    companion object {
        private const val KEY_MENU_LEVEL = "menuLevel"
        private const val KEY_MENU_ID = "menuId"
        private const val KEY_MENU_TITLE = "menuTitle"
        private const val KEY_SUPPLIER_ID = "supplierId"
        private const val KEY_SITE_INFO = "siteInfo"

        fun newInstance(menuLevel: String?, menuId: String?, menuTitle: String?, supplierId: String?, site: BSite?): ProductGroupFragment {
            val fragment = ProductGroupFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MENU_LEVEL, menuLevel)
            bundle.putString(KEY_MENU_ID, menuId)
            bundle.putString(KEY_MENU_TITLE, menuTitle)
            bundle.putString(KEY_SUPPLIER_ID, supplierId)
            bundle.putParcelable(KEY_SITE_INFO, site)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These getters expose the argument keys so other code can read the same Bundle entries.
         */
        fun getMenuLevelKey(): String = KEY_MENU_LEVEL

        fun getMenuIdKey(): String = KEY_MENU_ID

        fun getMenuTitleKey(): String = KEY_MENU_TITLE

        fun getSupplierIdKey(): String = KEY_SUPPLIER_ID

        fun getSiteInfoKey(): String = KEY_SITE_INFO
    }

    /**
     * Implemented by the host activity, which owns all navigation the fragment triggers.
     */
    interface ProductGroupNavigator {
        fun onDataLoaded()
        fun onProductClicked(product: AiProduct, imageBundle: Bundle?)
        fun onMenuNavigated(menuId: String, menuTitle: String?, site: BSite?)
        fun onSiteBarUpdated(supplierId: String?, site: BSite)
        fun onMenuClicked(menuLevel: AiMenuLevel, menuId: String, menuTitle: String?, supplierId: String?, site: BSite?)
        fun onAttached()
    }

    /**
     * Reads menuId and site, so it only gives correct values once onCreate has filled them.
     */
    private fun createViewModel(): ProductGroupFragmentViewModel {
        return ProductGroupFragmentViewModel(menuId, site?.siteId)
    }

    /**
     * First built in setupViews when it is attached to the RecyclerView, after userInfoHelper is
     * set.
     */
    private val adapter: ProductGroupAdapter by lazy {
        createAdapter()
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment is started,
     * as the Activity Result API requires.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) { output ->
        onLoginResult(output)
    }

    /**
     * The output is not used; the loading view shown by onLoginRequested is hidden whatever the
     * result.
     */
    private fun onLoginResult(output: LoginProcessorActivityContract.LoginProcessorActivityOutput?) {
        loadingView.hide()
    }

    private fun createAdapter(): ProductGroupAdapter {
        return ProductGroupAdapter(userInfoHelper).apply {
            productListener = object : AiProductListener {
                override fun onProductFavoriteChanged(product: AiProduct, state: Boolean, position: Int?) {
                    viewModel.updateProductTrack(userInfoHelper, product, state)
                }

                override fun onProductSelected(product: AiProduct) = Unit

                // A logged-in session relaunches login with its site id and true; otherwise the
                // input carries only an empty id.
                override fun onLoginRequested() {
                    loadingView.show()
                    val loginSession = LoginSession()
                    if (loginSession.isLoggedIn()) {
                        loginLauncher.launch(
                            LoginProcessorActivityContract.LoginProcessorActivityInput(loginSession.getSiteId(), true)
                        )
                    } else {
                        loginLauncher.launch(
                            LoginProcessorActivityContract.LoginProcessorActivityInput("")
                        )
                    }
                }

                override fun onProductDetailOpened(product: AiProduct) {
                    // The extras are added only when both site and its logo are non-null;
                    // otherwise an empty Bundle is passed on.
                    val imageBundle = Bundle()
                    site?.logo?.let {
                        site?.let { site ->
                            imageBundle.putSerializable("bsite_display", SiteLogoInfo(it, site.headerColor, site.siteId))
                            imageBundle.putBoolean("accessRestricted", site.isAccessRestricted ?: false)
                            imageBundle.putBoolean("productHiddenPrice", site.hiddenPrice ?: false)
                            // Tells the next screen whether this screen was showing the logo
                            // layout.
                            imageBundle.putBoolean("bsite_logo_display", requireBinding().logoLayout.visibility == View.VISIBLE)
                        }
                    }
                    listener?.onProductClicked(product, imageBundle)
                }
            }
            callback = object : ElveNoListener {
                // The typed onMenuClicked path, which also carries supplierId, is used only when a
                // level is given and a host listener exists; otherwise onMenuNavigated is called.
                override fun onMenuClick(menuLevel: AiMenuLevel?, menuId: String, menuTitle: String?) {
                    if (menuLevel != null && listener != null) {
                        listener?.onMenuClicked(menuLevel, menuId, menuTitle, supplierId, site)
                    } else {
                        listener?.onMenuNavigated(menuId, menuTitle, site)
                    }
                }

                override fun onCampaignClick(bannerHref: String?) {
                    // A null or empty banner link is ignored, and nothing is opened.
                    if (!bannerHref.isNullOrEmpty()) {
                        val intent = Intent(context, WebviewActivity::class.java)
                        intent.putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign))
                        intent.putExtra("com.fe.calroro.weburl", bannerHref)
                        startActivity(intent)
                    }
                }

                override fun onProductClick(product: AiProduct?) {
                    // Builds the same site extras as onProductDetailOpened; a null product is
                    // dropped.
                    if (product != null) {
                        val imageBundle = Bundle()
                        site?.logo?.let {
                            site?.let { site ->
                                imageBundle.putSerializable("bsite_display", SiteLogoInfo(it, site.headerColor, site.siteId))
                                imageBundle.putBoolean("accessRestricted", site.isAccessRestricted ?: false)
                                imageBundle.putBoolean("productHiddenPrice", site.hiddenPrice ?: false)
                                imageBundle.putBoolean("bsite_logo_display", requireBinding().logoLayout.visibility == View.VISIBLE)
                            }
                        }
                        listener?.onProductClicked(product, imageBundle)
                    }
                }

                override fun onPriceClick(product: AiProduct?) = Unit
            }
        }
    }

    /**
     * A PRODUCT item takes one column and any other style takes the whole row; with spanCount 2,
     * products sit two to a row and each header fills a row. Position indexes adapter.groups
     * directly, so groups must cover every adapter position. While groups is null, every item
     * takes one span.
     */
    private fun setupSpanSizeLookup(layoutManager: GridLayoutManager, spanCount: Int) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                adapter.groups?.let {
                    val styleVO = it[position]
                    return if (styleVO.style == AiGroupStyle.PRODUCT) {
                        spanSize
                    } else {
                        spanCount
                    }
                }
                return spanSize
            }

        }
    }

    private fun setupViews() {
        loadingView = LoadingView(requireBinding().loadingView)
        loadingView.setupClick()

        // The site bar, with the menu title as its subtitle and search hidden, is shown only for
        // sites that have a logo.
        if (!site?.logo.isNullOrEmpty()) {
            siteSearchBar = SearchBar(requireBinding().siteBar, this)
            val siteLogo = SiteLogoInfo(site?.logo, site?.headerColor, site?.siteId)
            siteSearchBar.setupListeners()
            siteSearchBar.bindSiteInfo(siteLogo)
            siteSearchBar.subTitle.let { subTitle ->
                if (menuTitle != null) {
                    subTitle.text = menuTitle
                    subTitle.visibility = View.VISIBLE
                } else {
                    subTitle.visibility = View.GONE
                }
            }
            siteSearchBar.setSearchVisible(false)
            requireBinding().siteLogoGroup.visibility = View.VISIBLE
        } else {
            requireBinding().siteLogoGroup.visibility = View.GONE
        }

        val rvGroupProducts = requireBinding().rvGroupProducts
        // The same span count feeds the layout manager, the span lookup and the spacing
        // decoration, so the gaps line up with the columns.
        val spanCount = AppUtils.getGridSpanCount()
        val gridLayoutManager = CustomGridLayoutManager(rvGroupProducts.context, spanCount)
        val spacingDecoration = GridSpacingDecoration(spanCount)
        setupSpanSizeLookup(gridLayoutManager, spanCount)
        rvGroupProducts.adapter = adapter
        rvGroupProducts.layoutManager = gridLayoutManager
        rvGroupProducts.addItemDecoration(spacingDecoration)
    }

    private fun applyProducts() {
        // Resubmits the current list and forces a full rebind, so favourite states are redrawn
        // even when the list itself is unchanged.
        viewModel.productGroup.value?.let {
            adapter.submitList(it)
            adapter.notifyDataSetChanged()
        }
    }

    private fun observeViewModel() {
        // A change to liked pages only redraws the existing groups; it does not reload them.
        viewModel.likedPages.observe(viewLifecycleOwner) {
            applyProducts()
        }
        viewModel.productGroup.observe(viewLifecycleOwner) { groups ->
            onAiGroupsLoaded(groups)
        }
    }

    /**
     * Reports the supplier and site to the host only when a site is known.
     */
    override fun onBackClick() {
        site?.let {
            listener?.onSiteBarUpdated(supplierId, it)
        }
    }

    /**
     * Search is hidden in setupViews, so search callbacks are ignored.
     */
    override fun onSearch(keyword: String) = Unit

    override fun onEmptySearch() = Unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        // A host that does not implement the navigator leaves listener null without failing.
        listener = activity as? ProductGroupNavigator
        listener?.onAttached()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An unrecognised level falls back to L
        menuLevel = when (arguments?.getString(KEY_MENU_LEVEL)) {
            // A missing argument stays null instead of taking the fallback.
            null -> null
            AiMenuLevel.L.toString() -> AiMenuLevel.L
            AiMenuLevel.M.toString() -> AiMenuLevel.M
            AiMenuLevel.B.toString() -> AiMenuLevel.B
            AiMenuLevel.b.toString() -> AiMenuLevel.b
            else -> AiMenuLevel.L
        }
        menuId = arguments?.getString(KEY_MENU_ID)
        menuTitle = arguments?.getString(KEY_MENU_TITLE)
        supplierId = arguments?.getString(KEY_SUPPLIER_ID)
        site = arguments?.getParcelable(KEY_SITE_INFO)

        // Created only after the arguments are read, because createViewModel depends on menuId and
        // site.
        viewModel = androidx.lifecycle.ViewModelProvider(
            this,
            ViewModelFactory(this, { createViewModel() })
        )[ProductGroupFragmentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProductGroupBinding.inflate(layoutInflater, container, false)
        return requireBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from login or detail screens, so the
        // collection is posted again each time.
        viewModel.postCollection(userInfoHelper)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views must be set up first, because the observers use the adapter and binding that
        // setupViews prepares.
        setupViews()
        observeViewModel()
    }

    private fun onAiGroupsLoaded(groups: List<ProductGroupVO>?) {
        if (groups != null) {
            // Group styles are set before submitList so that the span lookup sees styles that
            // match the new items.
            adapter.showTitles = site?.hiddenPrice ?: false
            adapter.groups = viewModel.styleVoList
            adapter.submitList(groups)
            adapter.notifyDataSetChanged()
        }

        // Checks the view model's current value, so a null or empty list shows the empty view.
        if (viewModel.productGroup.value.isNullOrEmpty()) {
            requireBinding().tvEmptyView.visibility = View.VISIBLE
        } else {
            requireBinding().tvEmptyView.visibility = View.GONE
        }

        // The host is notified even when the groups are null.
        listener?.onDataLoaded()  //通知 Activity 請求完畢
    }
}
