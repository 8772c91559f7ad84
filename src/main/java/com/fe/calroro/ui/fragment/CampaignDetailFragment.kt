/*
 * Shows one campaign's page: a banner and condition texts bound from campaignDetailLive, a keyword
 * strip, a two-column paged product grid fed by trackPagingProductsLive, and a coupon footer
 * button. The view model is created in onCreateView with the ids from the arguments. onViewCreated
 * then sets up the views, attaches the observers and starts the first fetches. Selecting a keyword
 * rebuilds the paging source in the view model and refreshes the adapter. A guest who taps the
 * coupon button goes through loginLauncher, and the login result recomputes the member flag, which
 * in turn drives the button state.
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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.CampaignDetailBinding
import app.elveno.ElveNoRecommendHolder
import app.elveno.KeywordAdapter2
import app.ui.attrs.LoginSession
import com.calroro.mobileapp.R
import com.fe.calroro.App
import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract.AiMenuLevel
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CampaignDetail
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.adapter.AiGroupAdapter
import com.fe.calroro.ui.adapter.AiProductListener
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.CampaignDetailFragmentViewModel
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import decoration.GridSpacingDecoration
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import util.showToast

/**
 * The campaign page: banner, title, end time and conditions of one campaign, its coupon button and
 * its grouped products, filtered by the campaign's keywords.
 */
class CampaignDetailFragment : Fragment() {

    /** Opens a campaign link in the hosting screen. */
    interface CampaignLinkListener {
        /**
         * This receives the banner link and the URLs of campaign taps in the groups. Null URLs
         * never reach it, and neither do empty banner links.
         */
        fun openLink(url: String)
    }

    /** The text built so far and its length, so the next title's spans start after it. */
    data class CampaignConditionDesc(
        val contentLength: Int,
        val spannable: SpannableStringBuilder
    )

    companion object {
        private const val ARG_CAMPAIGN_ID = "campaignId"
        private const val ARG_EXTRA_CAMPAIGN_ID = "extraCampaignId"
        /**
         * This is the number of grid columns. It is also the span that a full-width row takes in
         * the SpanSizeLookup, and the count given to the spacing decoration.
         */
        private const val SPAN_COUNT = 2

        /**
         * Either id may be null. A null or empty campaignId skips the detail and keyword fetches
         * in onViewCreated, and the view model receives an empty string for it.
         */
        fun newInstance(campaignId: String?, extraCampaignId: String?) = CampaignDetailFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_CAMPAIGN_ID, campaignId)
                putString(ARG_EXTRA_CAMPAIGN_ID, extraCampaignId)
            }
        }
    }

    private var _binding: CampaignDetailBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!
    private var campaignId: String? = null
    private var extraCampaignId: String? = null
    private var listener: CampaignLinkListener? = null
    /**
     * onPause sets this flag and onResume clears it, so the first resume after creation does not
     * count as coming back.
     */
    private var paused = false
    private lateinit var userInfoHelper: UserInfoHelper
    private lateinit var loadingView: LoadingView
    lateinit var viewModel: CampaignDetailFragmentViewModel

    private val imageLoader by lazy { ImageLoader.getInstance() }
    /**
     * Because this is lazy, the context is taken on first use. It falls back to the view's context
     * when the fragment has none.
     */
    private val productHelper by lazy { ProductViewLauncher(context ?: binding.root.context) }
    private val keywordAdapter: KeywordAdapter2 by lazy { KeywordAdapter2().apply { setListener(keywordListener) } }
    private val productAdapter by lazy {
        AiGroupAdapter(userInfoHelper, groupListener, productListener).apply {
            // PREVENT_WHEN_EMPTY holds back the grid's saved scroll state until the adapter has
            // items, so the restore is not applied to an empty list.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
    }

    /**
     * Whatever the login outcome, the spinner shown by onRetry is hidden, and the member flag is
     * recomputed from whether a token now exists.
     */
    private val loginLauncher = registerForActivityResult(LoginProcessorActivityContract()) {
        loadingView.hide()
        viewModel.setMemberFlag(userInfoHelper.hasToken())
    }

    private val keywordListener = object : KeywordAdapter2.OnKeywordSelectedListener {
        override fun onKeywordSelected(keyword: String) {
            // Tapping the selected keyword again clears the filter.
            keywordAdapter.setKeyword(if (keywordAdapter.isSelected(keyword)) null else keyword)
            keywordAdapter.notifyDataSetChanged()
            // The paging source is rebuilt with the new keyword (null means no filter) before
            // refresh, so the reload reads from the new source.
            viewModel.initPagingSource(keywordAdapter.getKeyword())
            productAdapter.refresh()
        }
    }

    /**
     * Price and menu taps do nothing on this page; only product and campaign taps act.
     */
    private val groupListener = object : ElveNoRecommendHolder.ElveNoListener {
        override fun onPriceClick(product: AiProduct?) {}
        override fun onMenuClick(level: AiMenuLevel?, menuId: String, title: String?) {}
        override fun onProductClick(product: AiProduct?) {
            product?.let { productHelper.openProduct(it.pid) }
        }

        override fun onCampaignClick(url: String?) {
            url?.let { listener?.openLink(it) }
        }
    }

    private val productListener = object : AiProductListener {
        override fun onItemClick(product: AiProduct) {}

        // This starts the login flow rather than reloading anything. It passes the stored site id,
        // or an empty string when none is stored.
        override fun onRetry() {
            loadingView.show()
            val loginSession = LoginSession()
            loginLauncher.launch(
                LoginProcessorActivityContract.LoginProcessorActivityInput(
                    if (loginSession.hasSiteId()) loginSession.siteId else ""
                )
            )
        }

        override fun onAddToCart(product: AiProduct) {
            productHelper.startProductView(product.pid, doComparePrice = product.doComparePrice)
        }

        override fun onAiProductAction(product: AiProduct, isUp: Boolean, position: Int?) {
            // The view model reports the change back through trackProductLive, which redraws a
            // single row.
            viewModel.updateTrackProduct(product, isUp)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement CampaignLinkListener, listener stays null and link taps
        // do nothing.
        listener = context as? CampaignLinkListener
        userInfoHelper = UserInfoHelper.getOrCreate(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        campaignId = arguments?.getString(ARG_CAMPAIGN_ID)
        extraCampaignId = arguments?.getString(ARG_EXTRA_CAMPAIGN_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The factory lambda runs only when this fragment has no view model yet, so a recreated
        // view keeps the earlier ids and state.
        viewModel = ViewModelProvider(this, SavedStateViewModelProviderFactory(this, {
            CampaignDetailFragmentViewModel(campaignId.orEmpty(), extraCampaignId)
        }))[CampaignDetailFragmentViewModel::class.java]
        _binding = CampaignDetailBinding.inflate(inflater, container, false)
        viewModel.initTrackingHelper(userInfoHelper)
        viewLifecycleOwner.lifecycleScope.launch {
            // The spinner follows the refresh load state. When a refresh ends, the empty text
            // appears if the adapter holds no items.
            productAdapter.loadStateFlow.collectLatest { state ->
                if (state.refresh is LoadState.Loading) {
                    loadingView.show()
                } else {
                    loadingView.hide()
                    binding.emptyText.visibility = if (productAdapter.itemCount <= 0) View.VISIBLE else View.GONE
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        observeViewModel()
        // The flag is set from the current token each time the view is created, and the login
        // result sets it again.
        viewModel.setMemberFlag(userInfoHelper.hasToken())
        // Fetches are skipped for a null or empty id, which leaves the banner, title and keywords
        // unbound.
        campaignId?.takeIf { it.isNotEmpty() }?.let {
            viewModel.fetchProductCampaignDetail(it)
            viewModel.fetchCampaignKeywords(it)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // The member campaign status is fetched on every resume, including the first, so the
        // coupon button is refreshed whenever the page returns to the front.
        viewModel.fetchMemberCampaign()
        // The wish list is reloaded only when coming back from another screen.
        if (paused) {
            paused = false
            viewModel.postCollectionList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupViews() {
        // The loading view is created here and shown at once, so the page starts in the loading
        // state until the first refresh ends.
        loadingView = LoadingView(binding.loadingBinding).apply {
            setupClick()
            show()
        }
        // Both sections stay hidden until their data arrives: the partner view through the benefit
        // observer, and the keyword view through bindKeywords.
        binding.partnerCampaignView.visibility = View.GONE
        binding.keywordView.visibility = View.GONE
        binding.productList.apply {
            layoutManager = GridLayoutManager(context, SPAN_COUNT).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Group headers take the whole row, products one cell.
                    override fun getSpanSize(position: Int) =
                        if (productAdapter.getItemViewType(position) == com.fe.calroro.model.AiGroupStyle.PRODUCT.typeId) 1 else SPAN_COUNT
                }
            }
            adapter = productAdapter
            addItemDecoration(GridSpacingDecoration(SPAN_COUNT))
        }
        binding.keywordBinding.keywordList.apply {
            // Keywords are laid out horizontally in two rows.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            adapter = keywordAdapter
        }
        binding.footerBinding.drawButton.setOnClickListener { onDrawClick() }
    }

    private fun observeViewModel() {
        viewModel.campaignDetailLive.observe(viewLifecycleOwner, ::bindDetail)
        viewModel.keywordsLive.observe(viewLifecycleOwner, ::bindKeywords)
        viewModel.campaignTypeLive.observe(viewLifecycleOwner) { type ->
            // Mail and product promotions have nothing to claim, so they show no button.
            binding.footerBinding.root.visibility =
                if (type == "EDM" || type == "PRODUCT_PROMOTION") View.GONE else View.VISIBLE
        }
        viewModel.buttonEnabledLive.observe(viewLifecycleOwner) { enabled ->
            binding.footerBinding.drawButton.isEnabled = enabled || !userInfoHelper.hasToken()
            binding.footerBinding.drawButton.setText(
                if (enabled || !userInfoHelper.hasToken()) R.string.campaign_get_coupon else R.string.campaign_coupon_draw_done
            )
        }
        viewModel.drawResponseLive.observe(viewLifecycleOwner) { result ->
            showToast(getString(if (result.isSuccessful) R.string.campaign_coupon_draw_done else R.string.response_error))
            // Whether the draw succeeded or failed, the member campaign is fetched again so the
            // button reflects the new claim state.
            viewModel.fetchMemberCampaign()
        }
        viewModel.trackPagingProductsLive.observe(viewLifecycleOwner) {
            // submitData suspends for as long as that paging stream is in use, so it runs in its
            // own coroutine tied to the view lifecycle.
            viewLifecycleOwner.lifecycleScope.launch { productAdapter.submitData(it) }
        }
        viewModel.trackProductLive.observe(viewLifecycleOwner) {
            // Negative positions are skipped. Otherwise only that row is redrawn, with the product
            // passed as the payload.
            if (it.position > -1) productAdapter.notifyItemChanged(it.position, it.product)
        }
        // Every row is redrawn on each wish-list update.
        viewModel.wishListLive.observe(viewLifecycleOwner) { productAdapter.notifyDataSetChanged() }
        viewModel.fetnetBenefitLive.observe(viewLifecycleOwner) { benefit ->
            binding.partnerShoppingCreditAmount.text = ViewUtils.formatDollars((benefit.shoppingCoin ?: 0f).toLong())

            // A missing coin count is shown as 0.
            binding.partnerCoinAmount.text = (benefit.fCoin ?: 0).toString()
            binding.partnerCampaignView.visibility = View.VISIBLE
        }
    }

    private fun onDrawClick() {
        // A guest is sent to log in first; the button state follows once the login returns.
        if (!userInfoHelper.hasToken()) {
            productListener.onRetry()
            return
        }
        viewModel.redeemCampaign()
    }

    private fun bindDetail(detail: CampaignDetail?) {
        // A null detail or an empty image URL hides the banner.
        detail?.imgUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            imageLoader.loadImage(url, binding.bannerImage)
            binding.bannerImage.visibility = View.VISIBLE
            detail.imgLinkUrl?.takeIf { it.isNotEmpty() }?.let { link ->
                binding.bannerImage.setOnClickListener { listener?.openLink(link) }
            }
        } ?: run { binding.bannerImage.visibility = View.GONE }
        binding.campaignTitle.text = detail?.name
        detail?.endTime?.takeIf { it.isNotEmpty() }?.let {
            // The end time string is appended to the label exactly as received, with no date
            // formatting.
            binding.campaignTime.text = getString(R.string.campaign_page_time_title) + it
        }
        bindTitles(detail?.conditionDesc, binding.campaignInfoTitle)
        bindTitles(detail?.conditionSubDescription, binding.campaignInfoHint)
        // The partner benefit is fetched only when the detail's partner flag is true and the user
        // holds a token; the benefit observer then reveals the partner view.
        if (detail?.isFetnetCampaign == true && userInfoHelper.hasToken()) {
            viewModel.fetchFetnetBenefit()
        }
    }

    private fun bindKeywords(keywords: List<String>?) {
        // A null flag, or a detail that has not loaded yet, counts as enabled; only an explicit
        // false hides the keywords.
        val enabled = viewModel.campaignDetailLive.value?.enableKeywordSearch != false
        if (enabled && !keywords.isNullOrEmpty()) {
            keywordAdapter.setItems(keywords)
            keywordAdapter.notifyDataSetChanged()
            binding.keywordView.visibility = View.VISIBLE
        } else {
            binding.keywordView.visibility = View.GONE
        }
    }

    private fun bindTitles(titles: List<CampaignTicketTitle>?, view: android.widget.TextView) {
        if (titles.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        val builder = SpannableStringBuilder()
        // fold threads the running length through appendTitle. Every step appends to the same
        // builder, so the final value returned by fold is not needed.
        titles.fold(CampaignConditionDesc(0, builder), ::appendTitle)
        view.text = builder
        view.visibility = View.VISIBLE
    }

    /** Appends one title; its highlight offsets are relative to its own text. */
    private fun appendTitle(source: CampaignConditionDesc, data: CampaignTicketTitle): CampaignConditionDesc {
        // A title with no content is skipped, and the running length stays as it was.
        val content = data.content ?: return source
        val start = source.contentLength
        val end = start + content.length
        // For example, with 10 characters already built, a 9-character content with highlightPos 6
        // and highlightLength 3 covers 10..19, and its highlight covers 16..19.
        val hlStart = start + (data.highlightPos ?: 0)
        val hlEnd = hlStart + (data.highlightLength ?: 0)
        source.spannable.append(content)
        // The whole title is white. The highlight gets a second color span on top of that, plus
        // 1.5x size. A missing highlightLength gives an empty highlight range.
        source.spannable.setSpan(ForegroundColorSpan(App.appContext.getColor(R.color.white)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        source.spannable.setSpan(ForegroundColorSpan(App.appContext.getColor(R.color.hiiir_red)), hlStart, hlEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        source.spannable.setSpan(RelativeSizeSpan(1.5f), hlStart, hlEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The returned length is end, so the next title's offsets start right after this one.
        return CampaignConditionDesc(end, source.spannable)
    }
}
