/*
 * Shows a shipping-fee campaign screen: a styled title built from ticket-title segments, a search
 * box, a row of keyword chips and a paged two-column product grid. Factory.create stores a
 * ShippingFeeRuleInfo in the arguments, onCreate reads it back and onCreateView builds the view
 * model from it, so the argument must be present before the view is created. LiveData from the
 * view model is observed in observeLiveData and routed to the on... handlers. Keyword taps and
 * searches call viewModel.startSearch and reset the product adapter. The adapter's load states
 * drive the loading view and the empty text.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.fe.calroro.App
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.viewholder.CampaignShipFeeFragmentViewModel
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import com.calroro.mobileapp.R
import util.dpToPx
import app.elveno.KeywordAdapter2
import app.ui.attrs.LoginSession
import app.binding.CampaignDetailBinding
import unnamed.AdapterContract
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class CampaignShipFeeFragment : Fragment() {

    /**
     * Set in onCreateView; binding throws a NullPointerException whenever this is still null.
     */
    private var _binding: CampaignDetailBinding? = null

    private val binding get() = _binding!!

    /**
     * Read from the arguments in onCreate; createViewModel dereferences it with !!, so a null here
     * fails when the view model is first built.
     */
    private var shipFeeRuleInfo: ShippingFeeRuleInfo? = null

    lateinit var viewModel: CampaignShipFeeFragmentViewModel

    lateinit var loadingView: LoadingView

    private lateinit var userInfoHelper: UserInfoHelper

    /**
     * Set in onPause so that onResume reposts the collection list only on a return from a pause,
     * not on the first resume.
     */
    private var paused = false

    companion object Factory {
        /**
         * The key "shipFeeInfo" must match the key read in onCreate; a null value is accepted here
         * but later makes createViewModel throw.
         */
        fun create(shipFeeInfo: ShippingFeeRuleInfo?): CampaignShipFeeFragment {
            return CampaignShipFeeFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        "shipFeeInfo",
                        shipFeeInfo
                    )
                }
            }
        }
    }

    /**
     * Applied to the keyword chip list. Every chip gets 5dp on the right, and only adapter
     * positions 0 and 1 also get 5dp on the left. The bottom margin alternates: position 2 gets
     * 10dp and position 3 gets 0. NO_POSITION (-1) gives -1 % 2 == -1, so it gets a 0 bottom
     * margin.
     */
    class ProductItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val position = parent.getChildAdapterPosition(view)
            val verticalMargin = if (position % 2 == 0) dpToPx(10) else dpToPx(0)
            if (position == 0 || position == 1) {
                outRect.set(dpToPx(5), 0, dpToPx(5), verticalMargin)
            } else {
                outRect.set(0, 0, dpToPx(5), verticalMargin)
            }
        }
    }

    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val loginLauncher =
        registerForActivityResult(LoginProcessorActivityContract()) { output ->
            onLoginResult(output)
        }

    private fun createColorSpan(colorInt: Int) =
        ForegroundColorSpan(colorInt)

    /**
     * Does nothing when the text is null. Otherwise it clears the chip selection first, then
     * searches with whatever getKeyword returns after that clear plus the typed text. It resets
     * the product adapter after starting the search.
     */
    private fun performSearch() {
        binding.productSearchBinding.searchEditText.text?.toString()?.let { keyword ->
            keywordAdapter.setKeyword(null)
            keywordAdapter.notifyDataSetChanged()
            hideKeyboard()
            viewModel.startSearch(keywordAdapter.getKeyword(), searchText = keyword)
            productAdapter.reset()
        }
    }

    private fun hideKeyboard() {
        binding.productSearchBinding.searchEditText.clearFocus()
        binding.root.context.getSystemService(Context.INPUT_METHOD_SERVICE)?.let { service ->
            (service as? InputMethodManager)?.hideSoftInputFromWindow(
                binding.productSearchBinding.searchEditText.windowToken,
                0
            )
        }

    }

    /**
     * The loading view is shown and the content layout hidden at once. onTitlesChanged relies on
     * that GONE state to bind the titles only once. The product grid has two columns with 5dp
     * spacing and a 10dp top margin.
     */
    private fun setupViews() {
        loadingView = LoadingView(binding.loadingBinding).apply {
            setupClick()
            show()
        }
        binding.campaignContentLayout.visibility = View.GONE
        binding.productList.run {
            val layoutManager = GridLayoutManager(context, 2)
            adapter = productAdapter
            val itemSpacing = dpToPx(5)
            val topMargin = dpToPx(10)
            addItemDecoration(
                GridSpaceItemDecoration(
                    false,
                    itemSpacing,
                    topMargin
                )
            )
            this.layoutManager = layoutManager
        }

        binding.keywordBinding.keywordList.run {
            // Span count 2 with HORIZONTAL orientation lays the chips out in two rows that scroll
            // sideways.
            layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.HORIZONTAL
            )
            adapter = keywordAdapter
            addItemDecoration(ProductItemDecoration())
        }
        binding.productSearchBinding.searchButton.setOnClickListener {
            performSearch()
        }
        // Only the IME search action is consumed; returning false for other actions leaves their
        // default handling in place.
        binding.productSearchBinding.searchEditText.setOnEditorActionListener { textView, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    performSearch()
                    true
                }

                else -> false
            }

        }
        // The footer button is not used; loading is shown through loadingView.
        binding.footerBinding.root.visibility = View.GONE
    }
    /**
     * Lazy, so it is built on first use in setupViews, after keywordListener (declared further
     * down) has already been initialised.
     */
    private val keywordAdapter: KeywordAdapter2 by lazy {
        createKeywordAdapter()
    }

    private val productAdapter: AdapterContract by lazy {
        createProductAdapter()
    }

    /**
     * Lazy because it needs a context, which is only available once the fragment is attached.
     */
    private val productHelper: ProductViewLauncher by lazy {
        createProductHelper()
    }
    /**
     * Tapping the selected chip deselects it, and tapping any other chip selects that one. The
     * search is then rerun with the current text, which may be null, and the adapter is reset.
     */
    private val keywordListener: KeywordAdapter2.OnKeywordSelectedListener =
        object : KeywordAdapter2.OnKeywordSelectedListener {
            override fun onKeywordSelected(keyword: String) {
                when (keywordAdapter.isSelected(keyword)) {
                    true -> keywordAdapter.setKeyword(null)
                    else -> keywordAdapter.setKeyword(keyword)
                }
                keywordAdapter.notifyDataSetChanged()
                val searchText = binding.productSearchBinding.searchEditText.text?.toString()
                viewModel.startSearch(keywordAdapter.getKeyword(), searchText)
                productAdapter.reset()
            }
        }

    private val productListener: AdapterContract.ProductActionListener =
        object : AdapterContract.ProductActionListener {
            // Plain clicks are ignored; navigation happens only through onOpenProduct.
            override fun onProductClick(product: AiProduct) = Unit
            override fun onOpenProduct(product: AiProduct) {
                productHelper.startProductView(
                    product.pid,
                    doComparePrice = product.doComparePrice
                )
            }

            override fun onWishClick(product: AiProduct, isAdd: Boolean) {
                viewModel.updateTrackProduct(product, isAdd)
            }


            // Shows the loading view, which stays up until onLoginResult hides it. A logged-in
            // session launches with its siteId and isDoLogin = true; otherwise the launch input
            // gets an empty string.
            override fun onLoginRequired() {
                loadingView.show()
                val loginSession = LoginSession()
                when (loginSession.isLoggedIn) {
                    true -> loginLauncher.launch(
                        LoginProcessorActivityContract.LoginProcessorActivityInput(
                            siteId = loginSession.siteId,
                            isDoLogin = true,
                        )
                    )

                    else -> loginLauncher.launch(LoginProcessorActivityContract.LoginProcessorActivityInput(""))
                }
            }
        }

    private fun createKeywordAdapter(): KeywordAdapter2 = KeywordAdapter2().apply {
        setListener(keywordListener)
    }

    private fun createProductAdapter() = AdapterContract().apply {
        listener = productListener
        // Scroll-position restoration is held back until the adapter has items, so a restored
        // position is not lost on an empty first page.
        stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    /**
     * The output is not inspected; any result, including null, only hides the loading view.
     */
    private fun onLoginResult(output: LoginProcessorActivityContract.LoginProcessorActivityOutput?) {
        loadingView.hide()
    }

    /**
     * The SavedStateHandle is ignored; the view model is built only from shipFeeRuleInfo.
     */
    private fun createViewModel(savedStateHandle: SavedStateHandle) = CampaignShipFeeFragmentViewModel(shipFeeRuleInfo!!)
    private fun createProductHelper() = ProductViewLauncher(context ?: binding.root.context)

    /**
     * For a non-empty list, appendTitleSpan is chained over one builder, each call receiving the
     * running length, and the title and search box are shown. For a null or empty list, both are
     * hidden. In every case the hint, divider, campaign title and time are hidden.
     */
    private fun bindTitles(titles: List<CampaignTicketTitle>?) {
        when (titles.isNullOrEmpty()) {
            false -> {
                titles?.let { ticketTitles ->
                    SpannableStringBuilder().let {
                        var preCD = CampaignDetailFragment.CampaignConditionDesc(0, it)
                        ticketTitles.forEach {
                            preCD = appendTitleSpan(it, preCD)
                        }
                        binding.campaignInfoTitle.text = it
                        binding.campaignInfoTitle.visibility = View.VISIBLE
                        binding.productSearchBinding.root.visibility = View.VISIBLE
                    }
                }
            }

            else -> {
                binding.campaignInfoTitle.visibility = View.GONE
                binding.productSearchBinding.root.visibility = View.GONE
            }
        }
        binding.campaignInfoHint.visibility = View.GONE
        binding.divider.visibility = View.GONE
        binding.campaignTitle.visibility = View.GONE
        binding.campaignTime.visibility = View.GONE
    }

    /**
     * Example: source length 5, content "Free over 300" (13 chars), highlightPos 10,
     * highlightLength 3. White covers 5..18, and red plus a 1.5x size cover 15..18. The result
     * carries length 18 and the same builder. Null content returns source unchanged. Null
     * highlight fields default to 0, giving an empty highlight at the content start.
     */
    private fun appendTitleSpan(
        data: CampaignTicketTitle,
        source: CampaignDetailFragment.CampaignConditionDesc
    ): CampaignDetailFragment.CampaignConditionDesc {
        return data.content?.let { content ->
            val contentStartPos = source.contentLength
            val contentEndPos = source.contentLength + content.length
            val boldStartPos = contentStartPos + (data.highlightPos ?: 0)
            val boldEndPos = boldStartPos + (data.highlightLength ?: 0)
            source.spannable.apply {
                append(content)
                setSpan(
                    createColorSpan(App.appContext.getColor(R.color.white)),
                    contentStartPos,
                    contentEndPos,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                setSpan(
                    createColorSpan(
                        App.appContext.getColor(R.color.hiiir_red)
                    ),
                    boldStartPos,
                    boldEndPos,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
                )

                setSpan(
                    RelativeSizeSpan(1.5f),
                    boldStartPos,
                    boldEndPos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }.let {
                CampaignDetailFragment.CampaignConditionDesc(
                    contentEndPos,
                    it
                )
            }
        } ?: source
    }

    /**
     * Binds only while the content layout is not yet visible, so only the first emission after
     * setupViews is shown and later ones are ignored.
     */
    private fun onTitlesChanged(titles: List<CampaignTicketTitle>?) {
        if (binding.campaignContentLayout.visibility != View.VISIBLE) {
            binding.campaignContentLayout.visibility = View.VISIBLE
            bindTitles(titles)
        }
    }

    /**
     * When hasMore is false, the chip row is hidden whatever the list holds. When it is true, ret
     * must be non-null (!!). A selected keyword that is missing from the new list is cleared
     * before the items are replaced.
     */
    private fun onKeywordListChanged(ret: List<String>?) {
        when (viewModel.hasMore) {
            true -> when (ret!!.isNotEmpty()) {
                true -> {
                    when (ret.contains(keywordAdapter.getKeyword())) {
                        false -> keywordAdapter.setKeyword(null)
                        else -> {}
                    }
                    keywordAdapter.setItems(ret)
                    keywordAdapter.notifyDataSetChanged()
                    binding.keywordBinding.root.visibility = View.VISIBLE
                }

                else -> binding.keywordBinding.root.visibility = View.GONE
            }

            else -> {
                binding.keywordBinding.root.visibility =
                    View.GONE
            }
        }
    }

    /**
     * Positions below 0 are ignored. The product is passed as a payload so only that row is
     * rebound.
     */
    private fun onProductItemChanged(item: CampaignShipFeeFragmentViewModel.TrackProduct) {
        when (item.position > -1) {
            true -> productAdapter.notifyItemChanged(item.position, item.product)
            else -> {

            }
        }
    }

    /**
     * submitData suspends, so it runs in a coroutine on lifecycleScope; a null PagingData throws
     * at the !!.
     */
    private fun collectPagingData(data: PagingData<AiProduct>?) {
        lifecycleScope.launch {
            productAdapter.submitData(data!!)
        }
    }

    /**
     * The list itself is unused; every row is redrawn so wish states reflect the new list.
     */
    private fun refreshProductAdapter(list: List<String>?) {
        productAdapter.notifyDataSetChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shipFeeRuleInfo =
            arguments?.getParcelable("shipFeeInfo")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The factory lambda runs only when the ViewModelStore has no instance yet, so a recreated
        // view reuses the same view model.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this, { createViewModel(it) }))[CampaignShipFeeFragmentViewModel::class.java]
        _binding = CampaignDetailBinding.inflate(layoutInflater, container, false)
        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        viewModel.initTrackingHelper(userInfoHelper)
        // Collected on the fragment's lifecycleScope, not the view's. collectLatest cancels
        // handling of an older state when a newer one arrives.
        lifecycleScope.launch {
            productAdapter.loadStateFlow.collectLatest { state: CombinedLoadStates ->
                when (state.refresh) {
                    is LoadState.Loading -> {
                        loadingView.show()
                    }

                    is LoadState.NotLoading -> {
                        // After a finished refresh, the paging source is published. A pending
                        // search scrolls the list to the top once, and hasSearched is cleared so
                        // later refreshes keep their position. No items shows the empty text.
                        loadingView.hide()
                        viewModel.publishPagingSource()
                        if (viewModel.hasSearched) {
                            binding.productList.scrollToPosition(0)
                            viewModel.hasSearched = false
                        }
                        when (productAdapter.itemCount <= 0) {
                            true -> binding.emptyText.visibility = View.VISIBLE
                            else -> binding.emptyText.visibility = View.GONE
                        }
                    }

                    else -> {
                        // Covers LoadState.Error, which only hides the loading view.
                        loadingView.hide()
                    }
                }

            }
        }
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
            // Reposts the collection list after returning from a pause.
            viewModel.postCollectionList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViews must run first: the observers use loadingView, the adapters and the GONE
        // content layout it sets up.
        setupViews()
        observeLiveData()
    }

    private fun observeLiveData() {
        // All observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed and re-added when it is recreated.
        viewModel.wishList.observe(viewLifecycleOwner, ::refreshProductAdapter)
        viewModel.pagingFlow.observe(viewLifecycleOwner, ::collectPagingData)
        viewModel.collectionLiveData.observe(viewLifecycleOwner, ::onTitlesChanged)
        viewModel.pageInfoLiveData.observe(viewLifecycleOwner, ::onKeywordListChanged)
        viewModel.trackProduct.observe(viewLifecycleOwner, ::onProductItemChanged)
    }

}
