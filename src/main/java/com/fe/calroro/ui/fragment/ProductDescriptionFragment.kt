/*
 * Shows one product's details: a photo and video pager, the price block, tags, cheaper-channel
 * prices, campaign rebates, a promotion line and supplier reviews. onViewCreated subscribes to
 * this fragment's view model and to LiveData on the host ProductActivity. Each product emission
 * runs onProductLoaded, which stores the data, binds the views and click handlers, and then fires
 * the extra requests. Their results return through the observers to the apply/update methods.
 * Player references are captured from gallery callbacks and released in onDestroyView, and the
 * binding may only be touched between onCreateView and onDestroyView.
 */
package com.fe.calroro.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.fe.calroro.App
import com.fe.calroro.model.BSite
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.ComparingPrice
import com.fe.calroro.model.DeliverInfo
import com.fe.calroro.model.Photo
import com.fe.calroro.model.ProductCampaignRebate
import com.fe.calroro.model.ProductCampaignResp
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.model.RebateInfo
import com.fe.calroro.model.SupplierReviewInfo
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.WebviewActivity
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.ui.activity.YoutubePlayerActivity
import com.fe.calroro.ui.adapter.CampaignRebateAdapter
import com.fe.calroro.ui.adapter.GroupedAdapter
import com.fe.calroro.ui.adapter.OtherChannelAdapter
import com.fe.calroro.ui.adapter.PhotoGalleryAdapter
import com.fe.calroro.ui.adapter.PhotoGalleryAdapter.VideoCallback
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.ProductDescriptionViewModel
import com.calroro.mobileapp.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import app.binding.ProductDescriptionBinding
import decoration.SpacingItemDecoration
import util.DimenUtils
import kotlinx.coroutines.launch

class ProductDescriptionFragment : Fragment(), ProductActivity.Refreshable {

    /**
     * When a swipe starts settling on another page, pauses whichever video is playing. The YouTube
     * player is paused only if its last reported state was PLAYING. The ExoPlayer is paused only
     * if it is playing, and its hint view is shown first.
     */
    class PageChangeCallback(val fragment: ProductDescriptionFragment) : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager2.SCROLL_STATE_SETTLING) {
                fragment.youTubePlayer?.takeIf { fragment.playerState == PlayerConstants.PlayerState.PLAYING }?.pause()
                fragment.exoPlayer?.takeIf { it.isPlaying }?.let {
                    fragment.hintView?.visibility = View.VISIBLE
                    it.pause()
                }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every view access goes through
     * requireBinding.
     */
    private var binding: ProductDescriptionBinding? = null
    /**
     * Set in onAttach by a safe cast, so it stays null when the host does not implement
     * ProductDetailView, and every listener call then does nothing; cleared in onDestroy.
     */
    private var listener: ProductDetailView? = null
    /**
     * Set by onProductLoaded; the price display, pid actions and extra requests all read the
     * product from here and do nothing while it is null.
     */
    private var productData: ProductDescribeData? = null
    private var maskView: View? = null
    private var youTubeView: YouTubePlayerView? = null
    private var videoId: String? = null
    private var youTubePlayer: YouTubePlayer? = null
    private var exoPlayer: ExoPlayer? = null
    private var hintView: View? = null
    /**
     * Overwritten on every updatePriceDisplay call and shown as the struck-through net price.
     */
    private var displayPrice = 0
    /**
     * Filled by applyCampaignResp; onCampaignsClick draws from this list after removing
     * PRODUCT_PROMOTION entries.
     */
    private var campaigns: List<CampaignInfo>? = null
    private var extraCampaigns: List<CampaignInfo>? = null
    private var bsiteInfo: BSite? = null
    /**
     * When true, every price text becomes "$****", and that asterisk is what the price click
     * handlers test before requesting a price.
     */
    private var hiddenPrice = false
    private var photoAdapter: PhotoGalleryAdapter? = null
    /**
     * Updated by the YouTube state listener so PageChangeCallback knows whether a pause is needed;
     * UNKNOWN until the first state change.
     */
    private var playerState = PlayerConstants.PlayerState.UNKNOWN
    private val cache: MutableMap<Any, Any> = HashMap()

    /**
     * Snapshot of the campaigns sent in the last draw request, passed to the host again when the
     * draw result arrives.
     */
    private val selectedCampaigns: MutableList<CampaignInfo> = ArrayList()
    /**
     * Instantiated directly rather than obtained from a ViewModelProvider, so it belongs to this
     * fragment instance.
     */
    private val viewModel by lazy { ProductDescriptionViewModel() }
    private val loginState by lazy { UserSessionManager.getInstance() }

    /**
     * Lazy so that the same callback instance is registered in initView and unregistered in
     * onDestroyView.
     */
    private val pageChangeCallback by lazy { PageChangeCallback(this) }
    private val tagAdapter by lazy { GroupedAdapter(object : GroupedAdapter.GroupListener {}) }
    private val otherChannelAdapter by lazy { OtherChannelAdapter() }
    /**
     * Login-required taps are forwarded to the host; URL taps open WebviewActivity with the
     * campaign page title and the URL as extras.
     */
    private val campaignAdapter: CampaignRebateAdapter by lazy {
        CampaignRebateAdapter(object : CampaignRebateAdapter.RebateListener {
            override fun onLoginRequired() {
                listener?.onRebateLoginRequired()
            }

            override fun onUrlClicked(campaignUrl: String) {
                val i = Intent(context, WebviewActivity::class.java)
                i.putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign))
                i.putExtra("com.fe.calroro.weburl", campaignUrl)
                startActivity(i)
            }
        })
    }

    /**
     * Wires the gallery's video callbacks back into this fragment's fields, so the page callback
     * can pause the players and onDestroyView can release them.
     */
    private fun createPhotoAdapter() = PhotoGalleryAdapter(object : VideoCallback {
        // Keeps the player view, its mask and the video id, and ties the view to the fragment
        // lifecycle; onDestroyView removes that observer.
        override fun onYouTubeReady(view: YouTubePlayerView, videoId: String?, maskImage: View) {
            maskView = maskImage
            youTubeView = view
            this@ProductDescriptionFragment.videoId = videoId
            lifecycle.addObserver(view)
            view.run {
                addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady(youTubePlayer: YouTubePlayer) {
                        // The video is cued at 0 seconds rather than played, so nothing starts
                        // until the mask is tapped.
                        this@ProductDescriptionFragment.videoId?.let { youTubePlayer.cueVideo(it, 0f) }
                        this@ProductDescriptionFragment.youTubePlayer = youTubePlayer
                    }

                    override fun onStateChange(
                        youTubePlayer: YouTubePlayer,
                        state: PlayerConstants.PlayerState
                    ) {
                        // Records every state so paging can pause a playing video; on PAUSED the
                        // mask comes back, so the next mask tap resumes playback.
                        playerState = state
                        this@ProductDescriptionFragment.youTubePlayer = youTubePlayer
                        if (state == PlayerConstants.PlayerState.PAUSED) {
                            maskImage.visibility = View.VISIBLE
                        }
                    }
                })
                addFullscreenListener(object : FullscreenListener {
                    override fun onExitFullscreen() {
                    }

                    override fun onEnterFullscreen(
                        fullscreenView: View,
                        exitFullscreen: () -> Unit
                    ) {
                    }
                })
            }
        }

        // Only a visible mask reacts: it is hidden and the player is started. A mask that is
        // already hidden makes the tap a no-op.
        override fun onMaskClick(view: View?) {
            maskView = view
            if (view != null && view.visibility == View.VISIBLE) {
                view.visibility = View.GONE
                youTubePlayer?.play()
            }
        }

        // Keeps the ExoPlayer and its hint view for PageChangeCallback; this fragment releases
        // that player in onDestroyView.
        override fun onPlayerReady(player: ExoPlayer, hintView: View) {
            exoPlayer = player
            this@ProductDescriptionFragment.hintView = hintView
        }
    }, object : PhotoGalleryAdapter.PhotoClickListener {
        // Opens the full-screen YouTube activity for the tapped video; skipped when the fragment
        // has no context.
        override fun onPhotoClick(videoId: String) {
            context?.let {
                val i = Intent(it, YoutubePlayerActivity::class.java)
                i.putExtra(YoutubePlayerActivity.getVideoIdKey(), videoId)
                startActivity(i)
            }
        }
    })

    /**
     * Throws NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): ProductDescriptionBinding {
        return binding!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts are safe, so a host of another type leaves the listener and the site null
        // rather than failing.
        listener = activity as? ProductDetailView
        bsiteInfo = (context as? ProductActivity)?.site
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProductDescriptionBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Clears only data state; view-bound state such as the players and the binding is cleared
     * earlier, in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        selectedCampaigns.clear()
        cache.clear()
        listener = null
        productData = null
        campaigns = null
        extraCampaigns = null
        bsiteInfo = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered before the binding is dropped so the pager no longer holds a callback that
        // points at this fragment.
        binding?.viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        // Stops the player view from following the lifecycle, then releases it.
        youTubeView?.let {
            lifecycle.removeObserver(it)
            it.release()
        }
        youTubeView = null
        youTubePlayer = null
        maskView = null
        videoId = null
        hintView = null
        exoPlayer?.release()
        exoPlayer = null
        // Dropping the adapter makes initView build a fresh one for the next view, with no
        // references to the players released above.
        photoAdapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers need viewLifecycleOwner, which exists only from here; all other binding starts
        // when the product LiveData emits.
        observeViewModel()
    }

    /**
     * Re-sends the extra requests only; the product views are not rebound.
     */
    override fun refresh() {
        loadProductExtras()
    }

    /**
     * Runs on every product emission, so it is written to be repeatable: the adapter is created
     * once per view and item decorations are added only when none exist yet.
     */
    private fun initView() {
        if (photoAdapter == null) {
            photoAdapter = createPhotoAdapter()
        }
        val binding = requireBinding()
        //bind photo
        binding.viewPager.apply {
            adapter = photoAdapter
            offscreenPageLimit = 1
            registerOnPageChangeCallback(pageChangeCallback)
            isNestedScrollingEnabled = false
        }
        //bind comparing price list
        binding.rvComparingPrice.apply rvComparingPrice@{
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The count check stops repeated emissions from stacking extra spacing decorations.
            if (itemDecorationCount == 0) addItemDecoration(SpacingItemDecoration(10, 0, 10, 0))
            adapter = otherChannelAdapter
        }
        //bind campaign rebate
        binding.rvCoinRebate.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = campaignAdapter
            isNestedScrollingEnabled = false
        }
        val detailData = productData?.productDetail
        detailData?.let {
            binding.tvTitle.text = it.name
            // The pid row shows only when a pid exists; otherwise the row is hidden.
            it.pid?.let { pid ->
                binding.tvPid.text = pid
                binding.pidLayout.visibility = View.VISIBLE
            } ?: binding.pidLayout.run {
                visibility = View.GONE
            }
            // Must be set before updatePriceDisplay below, which reads it.
            hiddenPrice = it.bsiteInfo?.hiddenPrice ?: false
            // The price comment shows only when it is non-empty; null or empty hides it.
            it.bsiteInfo?.priceComment?.takeIf { it.isNotEmpty() }?.let { comment ->
                binding.tvPriceComment.text = comment
                binding.tvPriceComment.visibility = View.VISIBLE
            } ?: binding.tvPriceComment.run {
                visibility = View.GONE
            }
            updatePriceDisplay()
            // The extra-discount row needs both the label and the description; if either is null
            // or empty, the row is hidden.
            if (it.exclusiveDirectDiscountLabel.isNullOrEmpty()
                || it.exclusiveDirectDiscountPriceDesc.isNullOrEmpty()
            ) {
                binding.extraDiscountLayout.visibility = View.GONE
            } else {
                binding.extraDiscountLayout.visibility = View.VISIBLE
                binding.tvExtraDiscountLabel.text = "${it.exclusiveDirectDiscountLabel} ➜"
                binding.tvExtraDiscount.text = it.exclusiveDirectDiscountPriceDesc
            }
            // For store delivery, the tag text comes from the first STORE entry with a non-empty
            // name. If there is none, the tag still becomes visible with its previous text.
            if (it.isStoreDelivery) {
                it.deliveryInfoList?.find { it.deliveryType == DeliverInfo.Type.STORE }?.deliveryName?.takeIf { it.isNotEmpty() }
                    ?.let {
                        binding.tvCvsTag.text = it
                    }
                binding.tagLayout.visibility = View.VISIBLE
            } else {
                binding.tagLayout.visibility = View.GONE
            }
            binding.tvProductSite.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.tvRankAmount.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.tvBestDiscountLabel.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            // Each image becomes a Photo. If any video exists, the first photo is flagged as the
            // video preview and given the first video URL. With no images at all, photos is null
            // and the pager is hidden even when videos exist.
            val photos = it.images?.map { Photo(it, false) }
            if (it.videos?.size ?: 0 > 0) {
                photos?.firstOrNull()?.isVideoPreview = true
                photos?.firstOrNull()?.videoUrl = it.videos?.firstOrNull()
            }
            // The pager update is launched on lifecycleScope and reads the binding again through
            // requireBinding, and it resets the pager to the first page.
            lifecycleScope.launch {
                if (photos != null && photos.isNotEmpty()) {
                    photoAdapter?.photos = photos
                    photoAdapter?.notifyDataSetChanged()
                    requireBinding().viewPager.setCurrentItem(0, false)
                    requireBinding().viewPager.visibility = View.VISIBLE
                } else {
                    requireBinding().viewPager.visibility = View.GONE
                }
            }
            // The pricing-tiers link needs at least one row; null tiers or empty rows hide it.
            if (it.pricingTiers != null && !it.pricingTiers?.rows.isNullOrEmpty()) {
                binding.tvPricingTiers.visibility = View.VISIBLE
            } else {
                binding.tvPricingTiers.visibility = View.GONE
            }
        }
        //bind tag
        binding.rvTag.apply rvTag@{
            layoutManager = FlexboxLayoutManager(context).apply {
                this.flexDirection = FlexDirection.ROW
                this.flexWrap = FlexWrap.WRAP
                this.justifyContent = 0
            }
            isNestedScrollingEnabled = false
            adapter = tagAdapter
            if (itemDecorationCount == 0) addItemDecoration(
                SpacingItemDecoration(
                    DimenUtils.dp(0),
                    DimenUtils.dp(0),
                    DimenUtils.dp(5),
                    DimenUtils.dp(5)
                )
            )
        }
    }

    /**
     * Safe to call on every emission: setOnClickListener replaces the previous handler instead of
     * adding one.
     */
    private fun bindClickListeners() = requireBinding().run {
        tvShowPriceHint.setOnClickListener(::onRefreshPriceClick)
        tvChat.setOnClickListener(::onDetailClick)
        tvProductSite.setOnClickListener(::onBsiteClick)
        pidLayout.setOnClickListener(::onCopyPidClick)
        cheapestLayout.setOnClickListener(::onExpandClick)
        tvDraw.setOnClickListener(::onCampaignsClick)
        productReviewView.setOnClickListener(::onReviewClick)
        tvPrice.setOnClickListener(::onPriceClick)
        tvPricingTiers.setOnClickListener(::onPricingTiersClick)
    }

    /**
     * The promotion label and campaign rebate requests, and the post-sale call, are sent for every
     * product. The cheaper-channel request is sent only when doComparePrice is true. While that
     * request runs, the layout is INVISIBLE, keeping its space, until applyComparingPrice makes it
     * VISIBLE or GONE.
     */
    private fun loadProductExtras() {
        productData?.let {
            // A missing pid falls back to an empty string, and the requests are still sent with
            // it.
            val pid = it.productDetail?.pid ?: ""
            viewModel.postSaleInfo(pid, it.discountSource)
            viewModel.fetchProductCampaignRebate(pid)
            viewModel.fetchProductPromotionLabel(pid)
            if (productData?.doComparePrice == true) {
                requireBinding().cheapestLayout.visibility = View.INVISIBLE
                viewModel.fetchComparingPriceInfo(pid)
            } else {
                requireBinding().cheapestLayout.visibility = View.GONE
            }
        }
    }

    private fun onReviewClick(view: View) {
        listener?.showEmptyState()
    }

    private fun onPriceClick(view: View) {
        // A price is requested only while tvPrice shows the "$****" mask; the result comes back
        // through the cover-price LiveData to onPriceUpdated.
        val shouldUpdate = requireBinding().tvPrice.text.contains("*")
        if (!shouldUpdate) return
        listener?.showLoading()
        productData?.productDetail?.pid?.let {
            viewModel.postProductCoverPrice(it)
        }

    }

    /**
     * Same gate as onPriceClick: a visible price text has no asterisk, so the tap does nothing.
     */
    private fun onRefreshPriceClick(view: View) {
        val shouldUpdate = requireBinding().tvPrice.text.contains("*")
        if (!shouldUpdate) return
        //update price
        listener?.showLoading()
        productData?.productDetail?.pid?.let {
            viewModel.postProductCoverPrice(it)
        }
    }

    /**
     * Passes the pid to the host's showError; nothing happens without a pid.
     */
    private fun onDetailClick(view: View) {
        productData?.productDetail?.pid?.let {
            listener?.showError(it)
        }
    }

    private fun onBsiteClick(view: View) {
        productData?.productDetail?.bsiteInfo?.let {
            listener?.showSite(it)
        }
    }

    /**
     * Copies the pid, using it as both the clip label and the text, then shows a toast; nothing
     * happens if there is no pid or no clipboard service.
     */
    private fun onCopyPidClick(view: View) {
        productData?.productDetail?.pid?.let {
            val manager = ContextCompat.getSystemService(
                requireContext(),
                ClipboardManager::class.java
            )
            manager?.apply {
                val clip = ClipData.newPlainText(it, it)
                manager.setPrimaryClip(clip)
                Toast.makeText(
                    requireContext(),
                    String.format(getString(R.string.copy_product_id), it),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Toggles the realtime comparison section, treating any state other than VISIBLE as collapsed.
     */
    private fun onExpandClick(view: View) {
        requireBinding().run {
            val isExpanded = llRealtimeComparingPrice.visibility == View.VISIBLE
            llRealtimeComparingPrice.visibility = if (isExpanded) View.GONE else View.VISIBLE
        }
    }

    /**
     * Logged-out users are sent to login. Logged-in users draw every campaign whose type is not
     * PRODUCT_PROMOTION. For example, campaigns A(id 1), B(PRODUCT_PROMOTION, id 2) and C(id null)
     * store [A, C] as selected and send ids [1]. If nothing remains after filtering, no request is
     * sent.
     */
    private fun onCampaignsClick(view: View?) {
        if (loginState.isLoggedIn()) {
            val filtered = campaigns?.filter {
                it.type != "PRODUCT_PROMOTION"
            }
            if (!filtered.isNullOrEmpty()) {
                selectedCampaigns.clear()
                selectedCampaigns.addAll(filtered)
                //draw campaign coupons
                val ids = filtered.mapNotNull { it.id }
                listener?.showLoading()
                viewModel.postDrawCampaign(ids)
            }
        } else { //go login
            listener?.requestLogin()
        }
    }

    /**
     * Has two modes. A non-empty priceDesc replaces the whole price block and uses psdDiscount for
     * the hint. Otherwise the code shows the struck market price, the totalDiscount hint, a struck
     * net price when bestDiscountedPrice > 0, and finalPrice as the main text.
     */
    private fun updatePriceDisplay() {
        requireBinding().run {
            tvShowPriceHint.visibility = if (hiddenPrice) View.VISIBLE else View.GONE
            displayPrice = productData?.productDetail?.displayPrice ?: 0
            val psdDiscount = productData?.productDetail?.psdDiscount ?: 0
            val bestDiscountedPrice = productData?.productDetail?.price?.bestDiscountedPrice ?: 0
            val priceDesc = productData?.productDetail?.priceDesc
            if (!priceDesc.isNullOrEmpty()) {//show price_desc only
                marketPriceLayout.visibility = View.GONE
                netPriceLayout.visibility = View.GONE
                tvBestDiscountLabel.visibility = View.GONE
                // In this mode only the description is shown; the market price, net price and
                // best-discount label are all hidden.
                tvPrice.text = if (hiddenPrice) "$****" else priceDesc
                if (psdDiscount > 0) {
                    tvDiscountHint.text =
                        if (hiddenPrice) getString(R.string.product_total_discount_hide_price_hint) else getString(
                            R.string.product_personal_discount_hint, psdDiscount
                        )
                    discountHintView.visibility = View.VISIBLE
                } else {
                    discountHintView.visibility = View.GONE
                }
            } else {//show original price_desc and price_discount
                val totalDiscount = productData?.productDetail?.totalDiscount ?: 0
                val fullRedeem = productData?.productDetail?.fullRedeem ?: false
                val finalPrice = productData?.productDetail?.finalPrice ?: 0
                val marketPrice = productData?.productDetail?.price?.marketPrice
                // A null market price hides its row; a present one is shown struck through.
                if (marketPrice != null) {
                    marketPriceLayout.visibility = View.VISIBLE
                    tvMarketPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    tvMarketPrice.text = ViewUtils.formatDollars((marketPrice.toInt()).toLong())
                } else {
                    marketPriceLayout.visibility = View.GONE
                }
                if (totalDiscount > 0) {
                    tvDiscountHint.text =
                        if (hiddenPrice) getString(R.string.product_total_discount_hide_price_hint) else getString(
                            R.string.product_total_discount_hint, totalDiscount
                        )
                    discountHintView.visibility = View.VISIBLE
                } else {
                    discountHintView.visibility = View.GONE
                }
                // Example: bestDiscountedPrice 90, displayPrice 100, finalPrice 85, and fullRedeem
                // false give a struck net price from 100, the best-discount label, and finalPrice
                // 85 formatted as the main text.
                if (bestDiscountedPrice > 0) {
                    netPriceLayout.visibility = View.VISIBLE
                    tvNetPrice.text = ViewUtils.formatDollars((displayPrice).toLong())
                    tvNetPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    // When the price is fully redeemed, finalPrice is shown as a plain number next
                    // to the coin icon, without dollar formatting.
                    if (fullRedeem) {
                        imgCoin.visibility = View.VISIBLE
                        tvShowRedeemHint.visibility = View.VISIBLE
                        tvBestDiscountLabel.visibility = View.GONE
                        tvPrice.text = if (hiddenPrice) "$****" else finalPrice.toString()
                    } else {
                        tvShowRedeemHint.visibility = View.GONE
                        imgCoin.visibility = View.GONE
                        tvBestDiscountLabel.visibility = View.VISIBLE
                        tvPrice.text =
                            if (hiddenPrice) "$****" else ViewUtils.formatDollars((finalPrice).toLong())
                    }
                } else {
                    netPriceLayout.visibility = View.GONE
                    tvBestDiscountLabel.visibility = View.GONE
                    if (fullRedeem) {
                        imgCoin.visibility = View.VISIBLE
                        tvShowRedeemHint.visibility = View.VISIBLE
                        tvPrice.text = if (hiddenPrice) "$****" else finalPrice.toString()
                    } else {
                        imgCoin.visibility = View.GONE
                        tvShowRedeemHint.visibility = View.GONE
                        tvPrice.text =
                            if (hiddenPrice) "$****" else ViewUtils.formatDollars((finalPrice).toLong())
                    }
                }
            }
        }
    }

    /**
     * Requires the host to be ProductActivity: the unchecked casts in this method throw
     * ClassCastException otherwise.
     */
    private fun observeViewModel() {
        viewModel.getCampaignRebateLive().observe(viewLifecycleOwner, ::updateCampaigns)
        viewModel.getDrawCampaignLive().observe(viewLifecycleOwner, ::onCouponDrawn)
        viewModel.getCoverPriceLive().observe(viewLifecycleOwner, ::onPriceUpdated)
        (context as ProductActivity).statusLiveData.observe(viewLifecycleOwner, ::applyCampaignResp)
        (context as ProductActivity).productDetailLiveData.observe(
            viewLifecycleOwner,
            ::onProductLoaded
        )
        viewModel.getPromotionLabelLive().observe(viewLifecycleOwner, ::applyPromoText)
        viewModel.getComparingPriceLive().observe(viewLifecycleOwner, ::applyComparingPrice)
        viewModel.getSaleRebateLive().observe(viewLifecycleOwner, ::applyRebateInfo)
        (context as ProductActivity).supplierReviewLiveData.observe(
            viewLifecycleOwner,
            ::applySupplierReview
        )
    }

    /**
     * A null review hides the section. A non-null one always shows it, even when both fields are
     * blank. evalScore fills both the text and the rating bar, and String.toFloat throws if it is
     * not numeric.
     */
    private fun applySupplierReview(info: SupplierReviewInfo?) {
        info?.let {
            it.evalScore?.takeIf { it.isNotBlank() }?.let {
                requireBinding().tvRankAmount.text = it
            }
            it.dealNum?.takeIf { it.isNotBlank() }
                ?.let { requireBinding().tvSaleAmount.text = getString(R.string.product_sale_amount, it) }
            it.evalScore?.takeIf { it.isNotBlank() }
                ?.let { requireBinding().rankBar.rating = it.toFloat() }
            requireBinding().productReviewView.visibility = View.VISIBLE
        } ?: requireBinding().productReviewView.run {
            visibility = View.GONE
        }
    }

    /**
     * A null info changes nothing, and the title and message are never hidden here once shown. A
     * non-empty message turns gallery autoplay on; an empty or missing message turns it off.
     * Either way, every page is rebound.
     */
    private fun applyRebateInfo(info: RebateInfo?) {
        info?.let {
            it.rebateTitle?.takeIf { it.isNotEmpty() }?.let {
                requireBinding().tvRebateTitle.text = it
                requireBinding().tvRebateTitle.visibility = View.VISIBLE
            }
            it.rebateMessage?.takeIf { it.isNotEmpty() }?.let {
                requireBinding().tvRebate.text = it
                requireBinding().tvRebate.visibility = View.VISIBLE
                photoAdapter?.autoPlay = true
                photoAdapter?.notifyDataSetChanged()
            } ?: photoAdapter?.let {
                it.autoPlay = false
                it.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only inexpensive == "Y" shows the section. The channel list is submitted only when it is
     * non-null, so a null list leaves earlier items in place.
     */
    private fun applyComparingPrice(price: ComparingPrice?) {
        if (price?.inexpensive == "Y") {
            price.otherChannels?.let {
                otherChannelAdapter.submitList(it)
            }
            requireBinding().cheapestLayout.visibility = View.VISIBLE
        } else {
            requireBinding().cheapestLayout.visibility = View.GONE
        }
    }

    /**
     * A null or empty text hides the promotion line.
     */
    private fun applyPromoText(text: String?) {
        text?.takeIf { it.isNotEmpty() }?.let {
            requireBinding().tvPromotion.text = it
            requireBinding().tvPromotion.visibility = View.VISIBLE
        } ?: run {
            requireBinding().tvPromotion.visibility = View.GONE
        }
    }

    /**
     * The data is stored first because initView, the click handlers and loadProductExtras all read
     * productData.
     */
    private fun onProductLoaded(data: ProductDescribeData) {
        productData = data
        initView()
        bindClickListeners()
        loadProductExtras()
    }

    /**
     * Reaches the host through a safe cast of the context rather than through the listener field;
     * nothing happens without tiers.
     */
    private fun onPricingTiersClick(view: View) {
        val pricingTiers = productData?.productDetail?.pricingTiers
        pricingTiers?.let {
            (context as? ProductDetailView)?.showPricingTiers(it)
        }
    }

    /**
     * A null response clears both lists. The draw link is shown only when at least one campaign is
     * not PRODUCT_PROMOTION, and this method never hides it again.
     */
    private fun applyCampaignResp(campaignResp: ProductCampaignResp?) {
        campaigns = campaignResp?.campaigns
        extraCampaigns = campaignResp?.extraCampaigns
        campaigns?.takeIf { it.isNotEmpty() }?.let {
            it.filter { it.type != "PRODUCT_PROMOTION" }
        }?.takeIf { it.isNotEmpty() }?.let {
            requireBinding().tvDraw.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            requireBinding().tvDraw.visibility = View.VISIBLE
        }
    }

    //推廣優惠券
    private fun updateCampaigns(campaignInfos: List<ProductCampaignRebate>?) {
        // A null or empty list hides the rebate section.
        campaignInfos?.takeIf { it.isNotEmpty() }?.let {
            campaignAdapter.submitList(it)
            requireBinding().coinRebateView.visibility = View.VISIBLE
        } ?: run {
            requireBinding().coinRebateView.visibility = View.GONE
        }
    }

    /**
     * Reads the draw LiveData's current value instead of the argument. When it is true, the drawn
     * list is the stored selection and a toast is shown; otherwise the drawn list is null. Loading
     * is always hidden, and the host receives both lists.
     */
    private fun onCouponDrawn(drewDone: Boolean?) {
        val drawn = viewModel.getDrawCampaignLive().value == true
        var drawnList: List<CampaignInfo>? = null
        if (drawn) {
            drawnList = selectedCampaigns
            Toast.makeText(
                App.appContext, getString(
                    R.string.campaign_coupon_draw_done
                ), Toast.LENGTH_LONG
            ).show()
        }
        listener?.hideLoading()
        (context as? ProductDetailView)?.showDrawnCampaigns(selectedCampaigns, drawnList)
    }

    /**
     * A null price is ignored; any other price is formatted as dollars and handed to the host as
     * the cover price.
     */
    private fun onPriceUpdated(price: Int?) {
        price?.let {
            val priceText = ViewUtils.formatDollars((it).toLong())
            listener?.updateCoverPrice(priceText)
        }
    }

}
