/*
 * Shows one campaign's gather page: a banner, the title and end time, styled condition texts, and
 * a two-column paged product grid. The gather id and cid go from the arguments bundle (onCreate)
 * into the view model factory (onCreateView), and onViewCreated uses them to start the fetch. View
 * model LiveData then drives the screen: detail fills the header, paging data feeds the adapter,
 * wish-list and single-item updates refresh rows, and the mediator toggles the footer overlay. The
 * adapter's own load state switches the loading view and the empty text. Taps on products open a
 * product view, wish taps go to the view model, and a login request launches the login contract.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.attrs.LoginSession
import com.fe.calroro.App
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignDetail
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.CampaignGatherFragmentViewModel
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import com.calroro.mobileapp.R
import app.binding.CampaignDetailBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.NoWhenBranchMatchedException
import unnamed.AdapterContract
import util.DimenUtils

class CampaignGatherFragment : Fragment() {

    /**
     * Backing field for the view binding; the binding getter throws if it is read while this is
     * null, so it may only be used after onCreateView assigns it.
     */
    private var _binding: CampaignDetailBinding? = null
    private val binding: CampaignDetailBinding get() = _binding!!
    /**
     * Read from the arguments in onCreate, which runs before onCreateView asks createViewModel for
     * these values.
     */
    private var gatherId: String? = null
    private var cid: String? = null

    /**
     * Assigned in setupRecyclerView during onViewCreated; the login callback, the load-state
     * collector and bindDetail all call it.
     */
    lateinit var loadingView: LoadingView
    private lateinit var userInfoHelper: UserInfoHelper
    /**
     * Set in onPause so that only a resume after a pause re-posts the collection list; the first
     * resume after creation skips it.
     */
    private var paused = false
    /**
     * The host context if it implements the link listener, otherwise null, in which case banner
     * link taps do nothing.
     */
    private var listener: CampaignDetailFragment.CampaignLinkListener? = null

    lateinit var viewModel: CampaignGatherFragmentViewModel

    private val mImageLoader by lazy {
        ImageLoader.getInstance()
    }

    /**
     * Registered as a property initializer, before the fragment is created, as
     * registerForActivityResult requires; the result itself is ignored and only hides the loading
     * view that onLoginRequired showed.
     */
    private val loginContract =
        registerForActivityResult(LoginProcessorActivityContract()) {
            loadingView.hide()
        }

    /**
     * Uses the fragment's context and falls back to the binding root's context when the fragment
     * is detached.
     */
    private val mTracker by lazy {
        val context = context ?: binding.root.context
        ProductViewLauncher(context)
    }

    private val mProductActionListener = object : AdapterContract.ProductActionListener {
        override fun onProductShown(product: AiProduct) {
        }

        override fun onProductClick(product: AiProduct) {
            mTracker.startProductView(
                product.pid,
                doComparePrice = product.doComparePrice,
            )
        }

        override fun onWishClick(product: AiProduct, isWish: Boolean) {
            viewModel.updateTrackProduct(product, isWish)
        }

        // Shows the loading view before launching login. A logged-in session passes its site id
        // with isDoLogin set; otherwise the site id is empty.
        override fun onLoginRequired() {
            loadingView.show()

            val loginSession = LoginSession()
            if (loginSession.isLoggedIn()) {
                val input = LoginProcessorActivityContract.LoginProcessorActivityInput(
                    siteId = loginSession.siteId,
                    isDoLogin = true,
                )
                loginContract.launch(input)
            } else {
                val input = LoginProcessorActivityContract.LoginProcessorActivityInput(siteId = "")
                loginContract.launch(input)
            }
        }
    }

    companion object Factory {
        private const val GONE = View.GONE
        private const val ARG_GATHER_ID = "gatherId"
        private const val ARG_CID = "cid"

        /**
         * Stores both ids in the arguments bundle so they survive fragment recreation; a null id
         * is stored and read back as null.
         */
        fun newInstance(gatherId: String?, cid: String?) =
            CampaignGatherFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_GATHER_ID, gatherId)
                    putString(ARG_CID, cid)
                }
            }
    }

    /**
     * PREVENT_WHEN_EMPTY holds back the RecyclerView's scroll restoration until the adapter has
     * items, so restoration waits for the paged data.
     */
    private val adapter by lazy {
        AdapterContract().apply {
            setProductActionListener(mProductActionListener)
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    /**
     * Creates and shows the loading view, then sets up a two-column grid whose spacing of 5 dp and
     * offset of 10 dp are converted to pixels.
     */
    private fun setupRecyclerView() {
        val loadingLayout = LoadingView(binding.loadingBinding).apply {
            setupClick()
            show()
        }
        loadingView = loadingLayout

        val recyclerView = binding.productList
        recyclerView.adapter = adapter

        val gridLayoutManager = GridLayoutManager(recyclerView.context, 2)
        val space = DimenUtils.dpToPx(5)
        val offset = DimenUtils.dpToPx(10)
        recyclerView.addItemDecoration(GridSpaceItemDecoration(false, space, offset))
        recyclerView.layoutManager = gridLayoutManager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        listener = context as? CampaignDetailFragment.CampaignLinkListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gatherId = arguments?.getString(ARG_GATHER_ID)
        cid = arguments?.getString(ARG_CID)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The provider reuses an existing view model across configuration changes, so
        // createViewModel runs only when none exists yet.
        viewModel =
            ViewModelProvider(
                this, SavedStateViewModelProviderFactory(this, {
                    createViewModel(it)
                })
            ).get(CampaignGatherFragmentViewModel::class.java)

        _binding = CampaignDetailBinding.inflate(layoutInflater, container, false)


        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        viewModel.initTracking(userInfoHelper)

        // Runs in the fragment's lifecycleScope and watches only the refresh state. NotLoading
        // hides the loader and shows the empty text when the adapter holds zero items. Loading
        // shows the loader, and any other state (an error) hides it.
        lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest {
                val refresh = it.refresh
                when (refresh) {
                    is LoadState.NotLoading -> {
                        loadingView.hide()
                        if (adapter.itemCount <= 0)
                            binding.emptyText.visibility = View.VISIBLE
                        else
                            binding.emptyText.visibility = GONE
                    }
                    is LoadState.Loading -> loadingView.show()
                    else -> loadingView.hide()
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

        // Member campaign data is fetched on every resume, including the first.
        viewModel.fetchMemberCampaign()
        if (paused) {
            paused = false
            viewModel.postCollectionList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before observeViewModel, because the observers use loadingView and the adapter
        // set up here; the fetch starts only when a gather id was given.
        setupRecyclerView()
        observeViewModel()
        loadingView.show()

        gatherId?.let {
            viewModel.fetchGatherCampaign(it, cid)
        }
    }

    /**
     * The saved-state handle is not used; the view model gets only the two ids.
     */
    private fun createViewModel(handle: SavedStateHandle) = CampaignGatherFragmentViewModel(
        gatherId,
        cid,
    )

    private fun createColorSpan(colors: Int) = ForegroundColorSpan(colors)

    /**
     * Folds the sub-description titles into one spannable, starting from length 0. A null or empty
     * list hides the hint view instead.
     */
    private fun bindSubDescription(result: CampaignDetail?) {
        val descList = result?.conditionSubDescription
        descList?.takeIf { it.isNotEmpty() }
            ?.let {
                val sb = SpannableStringBuilder()
                it.fold(
                    CampaignDetailFragment.CampaignConditionDesc(0, sb),
                    { acc, title ->
                        appendTitleSpans(
                            title, acc
                        )
                    })
                binding.campaignInfoHint.text = sb
                binding.campaignInfoHint.visibility = View.VISIBLE
            } ?: run {
            binding.campaignInfoHint.visibility = GONE
        }
    }


    private fun bindConditionDesc(result: CampaignDetail?) {
        val descList = result?.conditionDesc
        descList?.takeIf { it.isNotEmpty() }?.let {
            val sb = SpannableStringBuilder()
            it.fold(
                CampaignDetailFragment.CampaignConditionDesc(0, sb),
                { acc, title -> appendTitleSpans(title, acc) })
            binding.campaignInfoTitle.text = sb
            binding.campaignInfoTitle.visibility = View.VISIBLE
        } ?: run {
            binding.campaignInfoTitle.visibility = GONE
        }
    }

    /**
     * Appends one title and styles it. Example: with 10 characters already built, content of
     * length 12, highlightPos 6 and highlightLength 3, the text spans 10..22 in white, 16..19 is
     * red and 1.5 times larger, and the returned length is 22. Null content returns the source
     * unchanged.
     */
    private fun appendTitleSpans(
        data: CampaignTicketTitle,
        source: CampaignDetailFragment.CampaignConditionDesc
    ): CampaignDetailFragment.CampaignConditionDesc {
        val content = data.content ?: return source

        val startPos = source.contentLength
        val endPos = source.contentLength + content.length
        // A missing highlight position or length defaults to 0, which gives an empty highlight at
        // the start of this title.
        val hlStartPos = (data.highlightPos ?: 0) + startPos
        val hlLength = data.highlightLength ?: 0
        val contentBuilder = source.spannable

        contentBuilder.append(data.content)
        // EXCLUSIVE_INCLUSIVE lets the span extend over text appended right after it, though the
        // next title then applies its own white span.
        contentBuilder.setSpan(
            createColorSpan(App.appContext.getColor(R.color.white)),
            startPos,
            endPos,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        contentBuilder.setSpan(
            createColorSpan(App.appContext.getColor(R.color.hiiir_red)),
            hlStartPos,
            hlStartPos + hlLength,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        contentBuilder.setSpan(
            RelativeSizeSpan(1.5f),
            hlStartPos,
            hlStartPos + hlLength,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Carries endPos forward so the next title's offsets start after this one.
        return CampaignDetailFragment.CampaignConditionDesc(endPos, contentBuilder)
    }


    /**
     * Assigns visibility only when it differs from the current value.
     */
    private fun setOverlayVisible(isShow: Boolean) {
        val show = if (isShow) View.VISIBLE else GONE
        if (binding.footerBinding.root.visibility != show) {
            binding.footerBinding.root.visibility = show
        }
    }

    /**
     * A null value throws instead of being treated as false.
     */
    private fun onLoadingChanged(it: Boolean?) {
        when (it) {
            true -> setOverlayVisible(true)
            false -> setOverlayVisible(false)
            null -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Positions below 0 are skipped; the product goes as a payload for a partial rebind of that
     * row.
     */
    private fun onItemChanged(it: CampaignGatherFragmentViewModel.TrackProduct) {
        if (it.position > -1)
            adapter.notifyItemChanged(it.position, it.product)
    }

    /**
     * The list contents are ignored; the whole adapter redraws so every row picks up its wish
     * state.
     */
    private fun onListChanged(it: List<String>) {
        adapter.notifyDataSetChanged()
    }

    /**
     * submitData suspends while this paging data is active, so it runs in its own coroutine.
     */
    private fun bindPagingData(result: PagingData<AiProduct>) {
        lifecycleScope.launch {
            adapter.submitData(result)
        }
    }

    private fun observeViewModel() {
        viewModel.wishListLiveData.observe(viewLifecycleOwner, ::onListChanged)
        viewModel.detailLiveData.observe(viewLifecycleOwner, ::bindDetail)
        viewModel.pagingData.observe(viewLifecycleOwner, ::bindPagingData)
        viewModel.mediator.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.updateLiveData.observe(viewLifecycleOwner, ::onItemChanged)
    }


    /**
     * Always hides the loading view and the keyword view. The banner is shown only for a non-empty
     * image URL, and it gets a click handler only when its link URL is also non-empty.
     */
    private fun bindDetail(detail: CampaignDetail?) {
        loadingView.hide()
        binding.keywordView.visibility = GONE

        detail?.imgUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            mImageLoader.loadImageWithPlaceholder(
                url, R.drawable.default_banner, binding.bannerImage
            )

            detail.imgLinkUrl?.takeIf { it.isNotEmpty() }?.let { linkUrl ->
                binding.bannerImage.setOnClickListener { view ->
                    openLink(linkUrl, view)
                }
            }
            binding.bannerImage.visibility = View.VISIBLE
        } ?: run {
            binding.bannerImage.visibility = GONE
        }

        binding.campaignTitle.text = detail?.name
        // An empty or null end time leaves the previous time text in place.
        detail?.endTime?.takeIf { it.isNotEmpty() }?.let {
            binding.campaignTime.text = App.appContext.getString(R.string.campaign_page_time_title) + detail.endTime
        }

        bindConditionDesc(detail)
        bindSubDescription(detail)
    }

    /**
     * Forwards the URL to the host listener; does nothing when there is no listener.
     */
    private fun openLink(url: String, view: View) {
        listener?.openLink(url)
    }
}
