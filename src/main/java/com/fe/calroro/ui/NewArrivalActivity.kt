/*
 * Shows a store home screen as a two-column grid of products, sites and headers; an intent flag
 * picks between the view model's new-store and regular home fetch. onCreate wires things in a
 * fixed order: search launcher observer, intent flag, views and loading overlay, back handling,
 * LiveData observers, and finally the fetch. Each home result hides the loading overlay, stops the
 * refresh spinner and is handed to the adapter. Adapter callbacks arrive in the nested
 * ProductListener, which opens login, product, site home or site list screens, and sends like
 * toggles to the view model, whose trackProduct updates rebind one row.
 */
package com.fe.calroro.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.NewArrivalBinding
import app.launcher.ProductSearchLauncher
import app.ui.attrs.LoginSession
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.IStoreHomeUiData
import com.fe.calroro.model.BSite
import com.fe.calroro.model.GoodBSiteItem
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.activity.BSiteListActivity
import com.fe.calroro.ui.adapter.StoreHomeAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.viewmodel.NewArrivalViewModel
import com.calroro.mobileapp.R
import util.DimenUtils
import util.setSystemBarColors

/**
 * Implements the header's search listener so a keyword submitted in the header bar reaches
 * onSearchSubmitted.
 */
class NewArrivalActivity : AppCompatActivity(), SiteHeaderController.SearchListener {

    private lateinit var binding: NewArrivalBinding
    private lateinit var logoSearchBarView: SiteHeaderController
    private lateinit var loadingView: LoadingView

    /**
     * Built with a plain constructor call on first access, so each activity instance has its own
     * view model.
     */
    private val viewModel: NewArrivalViewModel by lazy { NewArrivalViewModel() }
    private val userInfoHelper: UserInfoHelper by lazy { UserInfoHelper.getOrCreate(this) }
    /**
     * Built with this activity's result registry; it is attached to the lifecycle in onCreate and
     * detached in onDestroy.
     */
    private val lifecycleObserver: ProductSearchLauncher by lazy {
        ProductSearchLauncher(activityResultRegistry)
    }
    private val productHelper: ProductViewLauncher by lazy {
        ProductViewLauncher(this)
    }

    /**
     * Chooses the fetch at startup and on pull-to-refresh, and sets the adapter's forced new
     * badge; it stays false when the intent has no extras.
     */
    private var newStore = false

    /**
     * Registered as a field initializer so registration happens before the activity starts; the
     * result is ignored and only hides the loading overlay that onLoginRequired showed.
     */
    private val loginLauncher = registerForActivityResult(
        LoginProcessorActivityContract()
    ) {
        loadingView.hide()
    }

    /**
     * Receives a ProductListener bound to this activity, so adapter callbacks can reach the view
     * model, the launchers and the loading view.
     */
    private val adapter: StoreHomeAdapter by lazy {
        StoreHomeAdapter(userInfoHelper, ProductListener(this))
    }

    override fun onSearchSubmitted(keyword: String) {
        search(keyword)
    }

    private fun search(text: String) {
        // An empty keyword starts no search.
        if (text.isNotEmpty()) {
            lifecycleObserver.launchProductSearch(text)
        }
    }

    private fun registerLifecycleObserver() {
        lifecycle.addObserver(lifecycleObserver)
    }

    private fun unregisterLifecycleObserver() {
        lifecycle.removeObserver(lifecycleObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewArrivalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(
            binding.statusBarBackground,
            binding.navBarBackground,
            binding.mainView,
            false,
        )
        // readIntentExtras must run before the fetch so newStore is set, and setupViews before
        // observeViewModel because the observers use the lateinit loadingView.
        registerLifecycleObserver()
        readIntentExtras()
        setupViews()
        setupBackPressed()
        observeViewModel()
        if (newStore) {
            viewModel.fetchIStoreNewStoreHomeData()
        } else {
            viewModel.fetchIStoreHomeData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLifecycleObserver()
    }

    // ---------------------------------------------------------------------------
    // Read intent
    // ---------------------------------------------------------------------------

    private fun readIntentExtras() {
        // Without extras the method returns early, leaving newStore false and the adapter flag
        // unchanged.
        val extra = intent.extras ?: return
        newStore = extra.getBoolean("newStore", false)
        // The adapter's forced new badge follows the same flag as the fetch choice.
        adapter.isForceNewBadge = newStore
    }

    // ---------------------------------------------------------------------------
    // Setup views
    // ---------------------------------------------------------------------------

    private fun setupViews() {
        binding.apply {
            backWithSearchImage.visibility = View.VISIBLE
            backWithSearchImage.setColorFilter(resources.getColor(R.color.white, null))
            backWithSearchImage.setOnClickListener { finish() }
            // Tracking helper
            viewModel.initTrackingHelper(userInfoHelper)
            // Header
            logoSearchBarView = SiteHeaderController(
                activity = this@NewArrivalActivity,
                vb = logoBarBinding,
                boarderLayout = toolBar,
                listener = this@NewArrivalActivity,
            )
            // The header controller must be constructed before its events and theme are applied.
            logoSearchBarView.bindEvents()
            logoSearchBarView.applyThemeHeader()
            // Loading
            loadingView = LoadingView(loadingBinding).also {
                it.setupClick()
                // The overlay stays visible until the first home result arrives.
                it.show()
            }
            // Pull to refresh
            swipeRefreshLayout.setOnRefreshListener {
                // A refresh reloads the same mode as startup; the observer clears the spinner when
                // the result comes back.
                loadingView.show()
                if (newStore) {
                    viewModel.fetchIStoreNewStoreHomeData()
                } else {
                    viewModel.fetchIStoreHomeData()
                }
            }
            contentList.apply {
                // The grid has two spans, and the adapter decides how many each position takes, so
                // a value of 2 fills a row and 1 fills one column. Span index caching is turned on
                // for the lookup.
                layoutManager = GridLayoutManager(context, 2).apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return this@NewArrivalActivity.adapter.getSpanSize(position)
                        }
                    }.apply { isSpanIndexCacheEnabled = true }
                }
                adapter = this@NewArrivalActivity.adapter
                setHasFixedSize(true)
                // divider space
                val smallGap = DimenUtils.dpToPx(5)
                val largeGap = DimenUtils.dpToPx(10)
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    private val dividerPaint = Paint().apply { color = Color.WHITE }
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val position = parent.getChildAdapterPosition(view)
                        // A position of NO_POSITION (-1) or one beyond the list yields null, so
                        // the offsets stay zero.
                        val item = this@NewArrivalActivity.adapter.currentList.getOrNull(position) ?: return
                        when (item) {
                            is StoreHomeAdapter.HomeItem.ProductItem -> {
                                val index = item.indexInSection
                                // Parity of the index within its section picks the column: index 0
                                // gets (10dp, 0, 5dp, 5dp) and index 1 gets (5dp, 0, 10dp, 5dp).
                                // The two inner 5dp gaps add up to a 10dp gutter matching the 10dp
                                // outer margins.
                                if (index % 2 == 0) { // left
                                    outRect.set(largeGap, 0, smallGap, smallGap)
                                } else { // right
                                    outRect.set(smallGap, 0, largeGap, smallGap)
                                }
                            }
                            is StoreHomeAdapter.HomeItem.SiteItem -> {
                                // Site cells use their section value for parity instead of an
                                // index within the section.
                                val index = item.section
                                if (index % 2 == 0) { // left
                                    outRect.set(largeGap, 0, smallGap, smallGap)
                                } else { // right
                                    outRect.set(smallGap, 0, largeGap, smallGap)
                                }
                            }
                            is StoreHomeAdapter.HomeItem.SiteHeader -> {
                                // no divider
                                outRect.set(0, 0, 0, 0)
                            }
                            is StoreHomeAdapter.HomeItem.SiteMore -> {
                                // no divider
                                outRect.set(0, 0, 0, 0)
                            }
                            else -> {
                                // Other item types at position 0 get no offset; later ones get
                                // 10dp above and 5dp below.
                                if (position > 0) {
                                    // middle spaces
                                    outRect.set(0, largeGap, 0, smallGap)
                                }
                            }
                        }
                    }

                    // onDraw paints beneath the child views, so the white fill shows only in the
                    // offset gaps around them.
                    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                        val count = parent.childCount
                        for (i in 0 until count) {
                            val child = parent.getChildAt(i)
                            val position = parent.getChildAdapterPosition(child)
                            val item = this@NewArrivalActivity.adapter.currentList.getOrNull(position) ?: continue
                            val offsets = Rect()
                            // Offsets are recomputed for each visible child because the decoration
                            // keeps no per-item state.
                            getItemOffsets(offsets, child, parent, state)
                            when (item) {
                                is StoreHomeAdapter.HomeItem.ProductItem,
                                is StoreHomeAdapter.HomeItem.SiteItem,
                                -> {
                                    // fill white background
                                    c.drawRect(
                                        (child.left - offsets.left).toFloat(),  // left
                                        child.top.toFloat(),                    // top
                                        (child.right + offsets.right).toFloat(),  // right
                                        (child.bottom + offsets.bottom).toFloat(), // bottom
                                        dividerPaint,
                                    )
                                }
                                is StoreHomeAdapter.HomeItem.SiteHeader,
                                is StoreHomeAdapter.HomeItem.ProductSectionHeader,
                                -> {
                                    // For headers only the strip under the view is painted, from
                                    // its bottom edge to the bottom offset.
                                    c.drawRect(
                                        child.left.toFloat(),                // left
                                        child.bottom.toFloat(),              // top
                                        child.right.toFloat(),               // right
                                        (child.bottom + offsets.bottom).toFloat(), // bottom
                                        dividerPaint,
                                    )
                                }
                                else -> {}
                            }
                        }
                    }
                })
            }
        }
    }

    // ---------------------------------------------------------------------------
    // ViewModel observe
    // ---------------------------------------------------------------------------

    private fun observeViewModel() {
        // Every emission first hides the loading overlay and stops the refresh spinner, even one
        // that carries no data.
        viewModel.homeResult.observe(this) { homeResult ->
            loadingView.hide()
            binding.swipeRefreshLayout.isRefreshing = false
            // A null result or null data leaves the current list in place.
            val rawList = homeResult?.data ?: return@observe
            // Elements that are not IStoreHomeUiData are dropped before the adapter builds its
            // rows.
            adapter.submitRawList(rawList.filterIsInstance<IStoreHomeUiData>())
        }
        // Only a non-null update with a position of 0 or more rebinds that single row; -1 leaves
        // the list untouched.
        viewModel.trackProduct.observe(this) { trackProduct ->
            if (trackProduct != null && trackProduct.position > -1) adapter.notifyItemChanged(trackProduct.position)
        }
    }

    // ---------------------------------------------------------------------------
    // Back
    // ---------------------------------------------------------------------------

    private fun setupBackPressed() {
        // The callback is tied to this activity's lifecycle and always closes the screen on back.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            },
        )
    }

    // ---------------------------------------------------------------------------
    // ProductListener
    // ---------------------------------------------------------------------------

    private class ProductListener(
        val activity: NewArrivalActivity,
    ) : StoreHomeAdapter.Listener {

        /**
         * The overlay shown here is hidden by loginLauncher's result callback. A logged-in session
         * passes its account with isDoLogin set; otherwise an empty siteId is sent without setting
         * isDoLogin.
         */
        override fun onLoginRequired() {
            activity.loadingView.show()
            val loginSession = LoginSession()
            if (loginSession.isLoggedIn()) {
                activity.loginLauncher.launch(
                    LoginProcessorActivityContract.LoginProcessorActivityInput(
                        siteId = loginSession.getAccount(),
                        isDoLogin = true,
                    )
                )
            } else {
                activity.loginLauncher.launch(
                    LoginProcessorActivityContract.LoginProcessorActivityInput(
                        siteId = "",
                    )
                )
            }
        }

        override fun onProductClick(product: AiProduct) {
            // A product without a pid opens nothing.
            product.pid?.let {
                activity.productHelper.startProductView(
                    it,
                    product.url,
                    name = product.name,
                    image = product.imageUrl,
                    doComparePrice = product.doComparePrice,
                    extras = null,
                )
            }
        }

        override fun onLikeToggled(product: AiProduct?, isLiked: Boolean, iPid: Int?) {
            // A toggle reaches the view model only when iPid is present, and the product passed on
            // may still be null.
            if (iPid != null) {
                activity.viewModel.updateTrackProduct(product, isLiked)
            }
        }

        override fun onSiteClick(site: GoodBSiteItem?) {
            // A null site is ignored. Otherwise its fields are copied into a BSite and passed
            // under the "input" extra key.
            site ?: return
            val intent = android.content.Intent(activity, SiteHomePageActivity::class.java)
            val bSite =
                BSite(
                    siteId = site.siteId,
                    supplierId = site.supplierId,
                    siteName = site.siteName,
                    logo = site.logo,
                    headerColor = site.headerColor,
                )
            intent.putExtra(
                "input",
                SiteHomeActivityContract.SiteHomeActivityContractInput(bSite)
            )
            activity.startActivity(intent)
        }

        override fun onMoreSitesClick() {
            // Opens the site list with a plain intent and no extras.
            val intent = android.content.Intent(activity, BSiteListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
