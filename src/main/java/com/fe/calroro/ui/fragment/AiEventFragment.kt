/*
 * Shows an event's product list through a paged adapter, with a banner, slogan and keyword chips
 * bound above it. onCreate reads the event and promo id from the arguments. onCreateView builds
 * the view model with the event's pids and starts watching the adapter's load states.
 * onViewCreated wires the lists and observers, and fetches event info when a promo id is given.
 * When that info arrives it replaces the event, rebinds the header and resets paging. The shared
 * promoPending flag holds back the empty text and the hiding of the loading view until that info
 * arrives.
 */
package com.fe.calroro.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fe.calroro.AppUtils
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.ui.adapter.AiGroupAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.AiEventViewModel
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import decoration.GridSpacingDecoration
import util.DimenUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import app.elveno.ElveNoRecommendHolder
import app.elveno.KeywordAdapter2
import app.ui.attrs.LoginSession
import app.binding.CampaignDetailBinding

class AiEventFragment : Fragment() {
    companion object {
        /**
         * Either argument may be null; both are stored under the keys that onCreate reads back.
         */
        fun newInstance(event: AiInstantEvent?, promoId: String?) = AiEventFragment().apply {
            arguments = Bundle().apply {
                putParcelable("ai_event", event)
                putString("aiPromoId", promoId)
            }
        }
    }

    lateinit var viewModel: AiEventViewModel
    private var instantEvent: AiInstantEvent ? = null
    private var promoId: String? = null
    private var promoPending = false
    private var _binding: app.binding.CampaignDetailBinding? = null
    /**
     * Throws if read while _binding is null; _binding is assigned only in onCreateView.
     */
    private val binding: app.binding.CampaignDetailBinding get() = _binding!!
    private lateinit var userInfoHelper: UserInfoHelper
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    /**
     * Assigned in setupViews; the load-state collector, onRetry and onLoginResult all call it.
     */
    lateinit var loadingView : LoadingView;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instantEvent = arguments?.getParcelable<AiInstantEvent>("ai_event")
        promoId = arguments?.getString("aiPromoId")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The factory lambda reads instantEvent, which onCreate has already filled from the
        // arguments, so the view model starts with the pids passed in newInstance.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this, {
                AiEventViewModel(instantEvent?.pids)
            })
        )[AiEventViewModel::class.java]
        _binding = CampaignDetailBinding.inflate(layoutInflater, container, false)
        // Must come before the collector below, because touching eventAdapter runs
        // createEventAdapter, which reads userInfoHelper; the reverse order would throw
        // UninitializedPropertyAccessException.
        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        viewModel.initTracking(userInfoHelper)
        lifecycleScope.launch {
            var wasRefreshing = false
            // wasRefreshing records a Loading to NotLoading transition, so the list jumps to the
            // top only after a real refresh, not on every NotLoading emission.
            eventAdapter.loadStateFlow.collectLatest { state ->
                if (state.refresh is LoadState.Loading) wasRefreshing = true
                if (state.refresh is LoadState.NotLoading) {
                    if (eventAdapter.getItemCount() <= 0) {
                        // While a promo fetch is pending, an empty result is not final, because
                        // event info will reset paging and reload.
                        if (!promoPending) binding.emptyText.visibility = View.VISIBLE
                    } else {
                        binding.emptyText.visibility = View.GONE
                        if (wasRefreshing) binding.productList.scrollToPosition(0)
                    }
                    wasRefreshing = false
                    // With a promo pending, the spinner stays up until the refresh triggered by
                    // aiEventInfo finishes.
                    if (promoPending == false) {
                        loadingView.hide()
                    }
                    // The wish list is rebuilt from the snapshot only when no keyword filter is
                    // active, so a filtered page never replaces it.
                    if (keywordAdapter.getKeyword()
                            .isNullOrBlank()
                    ) viewModel.setWishList(eventAdapter.snapshot())
                }
            }
        }
        return binding.root
    }

    /**
     * Skips the first onResume, so postCollectionList runs only when returning from a pause.
     */
    private var wasPaused = false
    override fun onPause() {
        super.onPause()
        wasPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (wasPaused) {
            wasPaused = false
            viewModel.postCollectionList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        loadingView.show();
        // A null or blank promo id skips the fetch and leaves promoPending false.
        promoId?.takeIf { it.isNotBlank() }?.let { promo ->
            promoPending = true
            viewModel.postFetchAiEventInfo(promo)
        }
    }

    private val productHelper by lazy {
        // Falls back to the root view's context if the fragment is detached.
        ProductViewLauncher(context ?: binding.root.context)
    }

    private val keywordListener = object : KeywordAdapter2.OnKeywordSelectedListener {
        override fun onKeywordSelected(keyword: String) {
            // Tapping the selected keyword clears it, so the search below gets null and the list
            // is refreshed unfiltered.
            if (keywordAdapter.isSelected(keyword)) {
                keywordAdapter.setKeyword(null) //cancel keyword
            } else {
                keywordAdapter.setKeyword(keyword)
            }
            keywordAdapter.notifyDataSetChanged()
            viewModel.search(keywordAdapter.getKeyword())
            eventAdapter.refresh()
        }
    }
    private val keywordAdapter: KeywordAdapter2 by lazy { createKeywordAdapter() }
    private val eventAdapter: AiGroupAdapter by lazy { createEventAdapter() }

    private fun createKeywordAdapter(): KeywordAdapter2 =
        KeywordAdapter2().apply { setListener(keywordListener) }

    private fun createEventAdapter(): AiGroupAdapter {
        // Reading userInfoHelper here is why this adapter must not be created before onCreateView
        // sets it.
        val tracker = userInfoHelper
        return AiGroupAdapter(tracker, ProductActionListener(), object :
            AiProductListener {
            override fun onItemClick(product: AiProduct) {
            }

            override fun onRetry() {
                // The loading view shown here is hidden only by onLoginResult.
                loadingView.show()
                val loginSession = LoginSession()
                // With a stored account, login is launched with that account and true; otherwise
                // it gets an empty string.
                if (loginSession.hasAccount()) {
                    loginLauncher.launch(
                        LoginProcessorActivityContract.LoginProcessorActivityInput(
                            loginSession.getAccount(), true
                        )
                    )
                } else {
                    loginLauncher.launch(
                        LoginProcessorActivityContract.LoginProcessorActivityInput(
                            ""
                        )
                    )
                }
            }

            override fun onAddToCart(product: AiProduct) {
                // Opens the product view with the product's doComparePrice flag.
                productHelper.startProductView(
                    product.pid,
                    doComparePrice = product.doComparePrice
                )
            }

            override fun onAiProductAction(product: AiProduct, selected: Boolean, pos: Int?) {
                // pos is ignored; the trackProduct observer later redraws the changed row by the
                // position the view model reports.
                viewModel.updateTrackProduct(product, selected)
            }
        }).apply {
            // Scroll position is restored only once the adapter has items, so an empty first page
            // does not consume the saved state.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    private fun setupViews() {
        loadingView = LoadingView(binding.loadingBinding)
        loadingView.setupClick()
        loadingView.show()
        val columnCount = AppUtils.getGridSpanCount()
        binding.productList.apply {
            // Every row uses the same column count, which is handed to both the span lookup and
            // the spacing decoration.
            layoutManager = GridLayoutManager(context, columnCount).apply {
                isItemPrefetchEnabled = true
                configureGridSpan(this, columnCount)
            }
            adapter = eventAdapter
            addItemDecoration(
                GridSpacingDecoration(
                    columnCount
                )
            )
        }
        binding.keywordBinding.keywordList.apply {
            layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            adapter = keywordAdapter
            addItemDecoration(SpacingItemDecoration())
        }
        bindEventHeader()
    }

    /**
     * PRODUCT items and positions with no style take spanCount, which is 1. Other styles take all
     * span columns. For example, with 2 columns two products share a row, while a non-product
     * group fills a whole row.
     */
    private fun configureGridSpan(layoutManager: GridLayoutManager, span: Int) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val style = eventAdapter.getStyleAt(position) ?: return spanCount
                return if (style == AiGroupStyle.PRODUCT) spanCount else span
            }
        }
    }

    /**
     * One column; used by configureGridSpan for product cells and unknown positions.
     */
    private val spanCount = 1

    private fun observeViewModel() {
        viewModel.wishList.observe(viewLifecycleOwner) {
            // Any wish-list change redraws every row, since any item may show its wished state.
            eventAdapter.notifyDataSetChanged()
        }
        viewModel.pagingData.observe(viewLifecycleOwner) {
            // submitData suspends until the next submission, so it runs in its own coroutine; a
            // null emission throws at it!!.
            lifecycleScope.launch { eventAdapter.submitData(it!!) }
        }
        viewModel.aiEventInfo
            .observe(viewLifecycleOwner) { instantEvent ->
                this.instantEvent = instantEvent
                bindEventHeader()
                viewModel.resetPagingSource(this.instantEvent?.pids)
                eventAdapter.refresh()
                promoPending = false
            }

        viewModel.trackProduct.observe(viewLifecycleOwner) {
            // A negative position means the product is not on screen; the product is passed as a
            // payload for a partial rebind.
            if (it != null && it.position > -1)
                eventAdapter.notifyItemChanged(it.position, it.product)
        }
    }

    private fun bindEventHeader() {
        // With a null event the banner, title and keyword views keep their layout visibility. For
        // each field that is present, a null or blank value hides its view.
        instantEvent?.let { event ->
            event.banner?.takeIf { it.isNotBlank() }?.let {
                imageLoader.loadImage(it, binding.bannerImage)
                binding.bannerImage.visibility = View.VISIBLE
            } ?: run { binding.bannerImage.visibility = View.GONE }
            event.promoSlogan?.takeIf { it.isNotBlank() }?.let {
                binding.campaignTitle.text = it
                binding.campaignTitle.visibility = View.VISIBLE
            } ?: run {
                binding.campaignTitle.visibility = View.GONE
            }
            event.keywords?.takeIf { it.isNotEmpty() }?.let {
                keywordAdapter.setItems(it.toList())
                keywordAdapter.notifyDataSetChanged()
                binding.keywordBinding.root.visibility = View.VISIBLE
            } ?: run {
                binding.keywordBinding.root.visibility = View.GONE
            }
        }
        // These campaign views are hidden on every call, whether or not an event is set.
        binding.divider.visibility = View.GONE
        binding.campaignInfoHint.visibility = View.GONE
        binding.campaignInfoTitle.visibility = View.GONE
        binding.campaignTime.visibility = View.GONE
        binding.footerBinding.root.visibility = View.GONE
    }

    /**
     * Registered as a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) {
        onLoginResult(it)
    }

    private fun onLoginResult(output: LoginProcessorActivityContract.LoginProcessorActivityOutput?) {
        // The login output is ignored; only the spinner started in onRetry is dismissed.
        loadingView.hide();
    }

    // keyword separator
    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Even adapter positions get a 10dp bottom margin and odd ones none. Positions 0 and 1
         * also get a 5dp left margin, and every item gets 5dp on the right. Position 4 gives (0,
         * 0, 5dp, 10dp). A detached view returns -1, and -1 % 2 is -1, so it gets no bottom
         * margin.
         */
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val alternateMargin =
                if (position % 2 == 0) DimenUtils.dp(10) else DimenUtils.dp(0)

            if (position == 0 || position == 1) {
                outRect.set(
                    DimenUtils.dp(5), 0, DimenUtils.dp(5), alternateMargin
                )
            } else {
                outRect.set(
                    0, 0, DimenUtils.dp(5), alternateMargin
                )
            }
        }
    }

    /**
     * Of these callbacks, only onProductClick acts; a null product is ignored.
     */
    private inner class ProductActionListener : ElveNoRecommendHolder.ElveNoListener {
        override fun onPriceClick(product: AiProduct?) {}
        override fun onMenuClick(
            level: ProductGroupListActivityContract.AiMenuLevel?, menuId: String, menuName: String?
        ) {
        }

        override fun onProductClick(product: AiProduct?) {
            if (product != null) {
                productHelper.openProduct(product.pid)
            }
        }

        override fun onCampaignClick(campaignId: String?) {}
    }
}
