/*
 * Runs a prize-draw page. A pulsing button asks the view model for prizes and spins once, and the
 * result fills a vertical list of prize and product rows. The page also shows a QR code overlay,
 * an ad cover and a point-collection cover that hides itself after a countdown. onCreate inflates
 * the binding, wires the click listeners and LiveData observers, shows the loading view and
 * requests the product list. Later clicks call view-model methods, and the matching observers hide
 * the loading view and update the screen. Every animator, timer and delayed runnable is kept in a
 * field or list so onDestroy can cancel it.
 */
package com.fe.calroro.ui

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityTurnBinding
import app.checkout.NaviBarController
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.ActionType
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.ProductViewType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.adapter.TurnListAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.ui.viewholder.CartTabViewHolder
import com.fe.calroro.util.ActionRewardCalculator
import com.fe.calroro.util.TrackingEvents
import util.setSystemBarColors
import com.fe.calroro.viewmodel.TurnActivityViewModel
import com.calroro.mobileapp.R

class TurnPageActivity : AppCompatActivity() {

    // region Properties

    private val spanCount = 6
    /**
     * Channel data passed to the product launcher when the clicked product has isPrize == true;
     * productSource is used for every other product, including when isPrize is null.
     */
    private val prizeSource = "turn_prize"
    private val productSource = "turn_product"
    private lateinit var binding: ActivityTurnBinding
    /**
     * Created on first access; ViewModelProvider returns the same view model for this activity
     * across configuration changes, so LiveData values survive rotation.
     */
    private val viewModel: TurnActivityViewModel by lazy {
        ViewModelProvider(this)[TurnActivityViewModel::class.java]
    }
    private val listAdapter: TurnListAdapter by lazy {
        TurnListAdapter(ProductAdapterCallback(this))
    }
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    private val userSession: UserSessionManager by lazy { UserSessionManager.getInstance() }
    private val actionChecker by lazy { ActionRewardCalculator() }
    private val productLauncher by lazy { ProductViewLauncher(this) }
    /**
     * Binds a holder built from binding.viewNaviBar, so it must not be touched before onCreate
     * assigns binding; it is first used in onResume or onDestroy. pageType gets the value of
     * spanCount, 6.
     */
    private val naviBarController: NaviBarController by lazy {
        val controller = NaviBarController(this)
        controller.bindHolder(CartTabViewHolder(binding.viewNaviBar.root))
        controller.pageType = spanCount
        return@lazy controller
    }

    /**
     * Set in onCreate and cleared by the first non-empty prize list, so the finger and swipe hints
     * run at most once per activity instance.
     */
    private var fingerHintPending: Boolean = false
    /**
     * Blocks repeated wishlist taps while a menu lookup is in flight; it is set in
     * onWishlistClicked and cleared only by the menuInfo observer.
     */
    private var turnRequested = false
    private lateinit var loadingView: LoadingView

    private var countDownTimer: CountDownTimer? = null
    private var pulseAnimator: ObjectAnimator? = null
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Finger animators currently running; each removes itself after two seconds, and onDestroy
     * cancels whatever remains.
     */
    private val fingerAnimators = mutableListOf<ObjectAnimator>()
    /**
     * Every delayed runnable with the view it was posted on, so onDestroy can remove callbacks
     * that have not run yet.
     */
    private val pendingActions = mutableListOf<Pair<View, Runnable>>()

    /**
     * Offsets in raw pixels, bottom always 15. The first row gets 10 left and 10 top only when
     * smallBannerIndex is negative, otherwise no left or top. Other rows get 10 left. Because the
     * first row depends on view-model state, invalidateDecorations is called after each prize
     * list.
     */
    private val spacingDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
        ) {
            if (parent.getChildAdapterPosition(view) == 0) {
                if (viewModel.smallBannerIndex < 0) {
                    outRect.set(10, 10, 0, 15)
                } else {
                    outRect.set(0, 0, 0, 15)
                }
            } else {
                outRect.set(10, 0, 0, 15)
            }
        }
    }
    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Armed before the observers are registered so the first prize list emitted will show the
        // hints.
        fingerHintPending = true

        binding = ActivityTurnBinding.inflate(layoutInflater)
        setContentView(binding.root)
        TrackingEvents.trackAppearance(getString(R.string.track_turn_page))

        setSystemBarColors(
            statusBarView = binding.statusBarBg,
            navigationView = binding.navBarBg,
            container = binding.mainView,
            isWhiteStatusBarAppearance = true,
            customStatusBarColor = ContextCompat.getColor(this, R.color.pink_FF3366)
        )

        setupViews()
        observeViewModel()
        // Hidden again by the prizeList observer, which also re-enables the turn button.
        loadingView.show()
        viewModel.fetchEncryptProductList()
    }

    override fun onDestroy() {
        super.onDestroy()
        naviBarController.release()
        countDownTimer?.cancel()
        countDownTimer = null
        pulseAnimator?.cancel()
        pulseAnimator = null
        rotateAnimator?.cancel()
        rotateAnimator = null
        fingerAnimators.forEach { it.cancel() }
        fingerAnimators.clear()
        // Removes delayed actions that have not fired, so they cannot touch views or swipe layouts
        // after the activity is gone.
        pendingActions.forEach { (view, action) -> view.removeCallbacks(action) }
        pendingActions.clear()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the infinite pulse while the page is not visible; onResume resumes it from the
        // same point.
        pulseAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        naviBarController.refresh()
        pulseAnimator?.resume()
    }

    // endregion

    // region RecyclerView Adapter

    private class ProductAdapterCallback(
        private val activity: TurnPageActivity,
    ) : TurnListAdapter.TurnItemListener {

        /**
         * Nested callback holding the activity, which lets it read the activity's private fields
         * and binding.
         */
        override fun onProductClicked(product: AiProduct) {
            val pid = product.pid
            // Rows without a pid are ignored rather than opening an empty product view.
            if (pid.isNullOrEmpty()) return
            val source = if (product.isPrize == true) {
                activity.prizeSource
            } else {
                activity.productSource
            }
            activity.productLauncher.startProductView(
                pid = pid,
                extra = activity.getString(R.string.track_turn_page),
                channelData = source,
            )
        }

        /**
         * Despite its name, this opens ProductListActivity with compassType "EXTENSION", passing
         * the product's pageId as pid.
         */
        override fun onDeleteClicked(product: AiProduct) {
            val pageId = product.pageId
            if (pageId.isNullOrEmpty()) return
            val intent = Intent(activity, ProductListActivity::class.java).apply {
                putExtra(
                    "input",
                    ProductListActivityContract.ProductListActivityInput(
                        compassType = "EXTENSION",
                        pid = pageId,
                    ),
                )
            }
            activity.startActivity(intent)
        }

        override fun onWishlistClicked(product: AiProduct) {
            // Ignores the tap while an earlier menu lookup is pending; the menuInfo observer will
            // open the list.
            if (activity.turnRequested) return
            val pageId = product.pageId
            if (pageId.isNullOrEmpty()) return
            activity.turnRequested = true
            activity.loadingView.show()
            activity.viewModel.fetchProductMenuInfoByPid(pageId)
        }

        override fun onBannerClicked() {
            TrackingEvents.trackClickEvent(activity.getString(R.string.track_turn_click_banner))
            // A non-empty coverAd takes priority: the cover image is shown as an overlay and the
            // banner URL opens only from the cover's own click. Without coverAd the URL opens
            // directly.
            val coverAd = activity.viewModel.bannerEvent?.coverAd
            if (!coverAd.isNullOrEmpty()) {
                activity.imageLoader.loadSimpleImage(coverAd, activity.binding.adCover.adView)
                activity.binding.adCover.root.visibility = View.VISIBLE
                return
            }
            val url = activity.viewModel.bannerEvent?.url
            if (!url.isNullOrEmpty()) {
                activity.openWebPage(url)
            }
        }
    }

    // endregion

    // region View Setup

    private fun setupViews() {
        // Must run before onCreate calls loadingView.show(), since loadingView is lateinit.
        loadingView = LoadingView(binding.loading)
        loadingView.setupClick()
        startPulse(binding.imgTurn)

        binding.rvItem.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = listAdapter
            addItemDecoration(spacingDecoration)
        }

        // A draw shows loading, starts one spin after 50 ms, asks for prizes, may roll a reward,
        // and jumps the list to the top.
        binding.imgTurn.setOnClickListener {
            // Re-enabled only by the prizeList observer, including for an empty list, so every
            // draw must emit there or the button stays disabled.
            binding.imgTurn.isEnabled = false
            loadingView.show()
            // Posted on the loading root through postDelayedAction so onDestroy can remove it if
            // the page closes within 50 ms.
            postDelayedAction(binding.loading.root, 50) { startRotate() }
            viewModel.drawPrizes()
            // Runs on every tap regardless of the draw's outcome, since it does not wait for
            // prizeList.
            performTurn()
            binding.rvItem.scrollToPosition(0)
            TrackingEvents.trackClickEvent(getString(R.string.track_turn_click_turn))
        }

        binding.imgQrcode.setOnClickListener {
            binding.qrCodeView.visibility = View.VISIBLE
            imageLoader.loadImageWithPlaceholder(
                viewModel.titleUi.value?.bigQrcodeImg,
                R.drawable.img_default_qr,
                binding.imgQrCodeBig,
            )
        }

        binding.imgClose.setOnClickListener {
            binding.qrCodeView.visibility = View.GONE
        }

        binding.qrCodeView.setOnClickListener {
            binding.qrCodeView.visibility = View.GONE
        }

        // Ad cover
        binding.adCover.adContainer.setOnClickListener {
            binding.adCover.root.visibility = View.GONE
        }
        binding.adCover.adView.setOnClickListener {
            val url = viewModel.bannerEvent?.url
            if (!url.isNullOrEmpty()) openWebPage(url)
        }
        binding.adCover.adClose.setOnClickListener {
            binding.adCover.root.visibility = View.GONE
        }

        // Point cover
        binding.pointCover.btnCollect.setOnClickListener {
            startActivity(Intent(this, PointCollectionActivity::class.java))
        }
        binding.pointCover.btnClose.setOnClickListener {
            // Cancelling the timer keeps onFinish from later resetting progress and hiding a cover
            // that is already closed.
            countDownTimer?.cancel()
            binding.pointCover.root.visibility = View.GONE
        }
        binding.pointCover.btnGoLook.setOnClickListener {
            val url = viewModel.collectionDataLive.value?.activityUrl
            if (!url.isNullOrEmpty()) openWebPage(url)
        }
        binding.pointCover.rootContainer.setOnClickListener {
            countDownTimer?.cancel()
            binding.pointCover.root.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        // The cover appears only when data has a non-empty img; then the countdown hides it after
        // two seconds. Empty title or message fall back to string resources, and null data or no
        // image hides it.
        viewModel.collectionDataLive.observe(this) { data ->
            if (data != null) {
                if (!data.title.isNullOrEmpty()) {
                    binding.pointCover.tvTitle.text = data.title
                } else {
                    binding.pointCover.tvTitle.text = getString(R.string.product_get_sticker)
                }
                if (!data.message.isNullOrEmpty()) {
                    binding.pointCover.tvHint.text = data.message
                } else {
                    binding.pointCover.tvHint.text = getString(R.string.product_get_sticker_hint)
                }
                if (!data.img.isNullOrEmpty()) {
                    imageLoader.loadSimpleImage(data.img, binding.pointCover.imgView)
                    binding.pointCover.root.visibility = View.VISIBLE
                    startCountdown()
                } else {
                    binding.pointCover.root.visibility = View.GONE
                }
            } else {
                binding.pointCover.root.visibility = View.GONE
            }
        }

        // Runs for every emission, including those without a menu, so the wishlist guard and
        // loading view are always reset before the early return.
        viewModel.menuInfo.observe(this) { menuInfo ->
            turnRequested = false
            loadingView.hide()
            if (menuInfo?.menuId.isNullOrEmpty()) return@observe
            val intent = Intent(this, ProductListActivity::class.java).apply {
                putExtra(
                    "input",
                    ProductListActivityContract.ProductListActivityInput(
                        cid = menuInfo?.menuId,
                        layoutType = ProductViewType.GRID,
                    ),
                )
            }
            startActivity(intent)
        }

        viewModel.titleUi.observe(this) { titleUi ->
            imageLoader.loadImageWithPlaceholder(
                titleUi?.titleImg,
                R.drawable.img_friday_true_logo,
                binding.imgLogo,
            )
            imageLoader.loadImageWithPlaceholder(
                titleUi?.qrCodeImg,
                R.drawable.img_default_qr,
                binding.imgQrcode,
            )
        }

        viewModel.animation.observe(this) { url ->
            if (url != null) {
                // On a load failure the animation view is hidden instead of showing an empty area.
                binding.pointCover.lottieAnimationView.setFailureListener { binding.pointCover.lottieAnimationView.visibility = View.GONE }
                binding.pointCover.lottieAnimationView.setAnimationFromUrl(url)
                binding.pointCover.lottieAnimationView.visibility = View.VISIBLE
            } else {
                binding.pointCover.lottieAnimationView.visibility = View.GONE
            }
        }

        // Every emission, empty or not, re-enables the turn button and hides loading; an empty or
        // null list shows tvEmpty and leaves the adapter's previous rows in place.
        viewModel.prizeList.observe(this) { prizeList ->
            binding.imgTurn.isEnabled = true
            loadingView.hide()
            if (prizeList.isNullOrEmpty()) {
                binding.tvEmpty.visibility = View.VISIBLE
                invalidateDecorations()
                return@observe
            }

            listAdapter.outOfStockText = viewModel.outOfStockMsg
            binding.rvItem.scrollToPosition(0)
            binding.tvEmpty.visibility = View.GONE
            val bannerIndex = viewModel.smallBannerIndex
            // The adapter marks the small banner's index as selected; a negative index reaches it
            // unchanged.
            listAdapter.selectedPosition = bannerIndex
            // The commit callback runs after the diff is applied, and post waits for the next
            // layout so view holders for the new rows exist.
            listAdapter.submitList(prizeList) {
                binding.rvItem.post {
                    listAdapter.animateChildren(binding.rvItem)

                    // Finger hint animations (one-time)
                    if (fingerHintPending) {
                        fingerHintPending = false

                        // Hint failures are caught and logged so they cannot break the list
                        // update.
                        try {
                            showFingerHint(binding.imgFinger, true)
                            startRotate()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The row right after the banner gets the swipe hint, e.g. bannerIndex 0
                        // gives position 1, and a negative index of -1 gives position 0.
                        val nextPos = bannerIndex + 1
                        val vh = binding.rvItem.findViewHolderForAdapterPosition(nextPos)
                        // No holder means that row is not laid out, and the swipe hint is silently
                        // skipped.
                        if (vh != null) {
                            val fingerImg =
                                vh.itemView.findViewById<ImageView>(R.id.imgFinger)
                            val swipeLayout =
                                vh.itemView.findViewById<SwipeRevealLayout>(R.id.swipe_layout)

                            try {
                                showFingerHint(fingerImg, false)

                                val handler = swipeLayout

                                // Timeline on that row: the finger moves sideways from 0 ms, the
                                // row opens at 500 ms, closes at 1500 ms, and the finger hides at
                                // 2000 ms.
                                postDelayedAction(handler, 500) {
                                    swipeLayout.open(true)
                                }
                                postDelayedAction(handler, 1500) {
                                    swipeLayout.close(true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

            // Items may be null, so their products are passed as nulls in the tracked list.
            TrackingEvents.trackTurnPage(
                binding.root.context,
                "view_item_list",
                prizeList.map { it?.product },
            )
            invalidateDecorations()
        }
    }

    // endregion

    // region Helpers

    private fun openWebPage(url: String) {
        // WebviewActivity reads the page title and URL from these two extra keys.
        val intent = Intent(this, WebviewActivity::class.java).apply {
            putExtra("com.fe.calroro.pagename", getString(R.string.page_title_campaign))
            putExtra("com.fe.calroro.weburl", url)
        }
        startActivity(intent)
    }

    private fun performTurn() {
        try {
            // Guests never roll; for logged-in users, a collection token is fetched only when
            // rollReward says a TURN earns a reward, and its result reaches collectionDataLive.
            if (!userSession.isLoggedIn2()) return
            val hasReward = actionChecker.rollReward(ActionType.TURN)
            if (hasReward) {
                viewModel.fetchCollectionToken()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All delayed UI work goes through here so onDestroy can remove it; entries are not removed
     * after they run, so the list keeps growing until destroy.
     */
    private fun postDelayedAction(view: View, delayMillis: Long, action: () -> Unit) {
        val runnable = Runnable { action() }
        pendingActions.add(view to runnable)
        view.postDelayed(runnable, delayMillis)
    }

    // endregion

    // region Animations

    private fun startPulse(view: View) {
        // Scales the view between 90% and 100% for one second each way, reversing forever until
        // paused or cancelled.
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f),
        ).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun showFingerHint(view: View, isMovingUp: Boolean) {
        view.visibility = View.VISIBLE
        // Moves the finger 30 pixels up for the page hint, or left for the row hint, 400 ms per
        // leg, reversing forever until the two-second stop.
        val animator = ObjectAnimator.ofFloat(
            view,
            if (isMovingUp) "translationY" else "translationX",
            0f,
            -30f,
        ).apply {
            duration = 400
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }
        fingerAnimators.add(animator)
        animator.start()
        // Stops and hides the hint after two seconds and drops it from fingerAnimators, so
        // onDestroy only cancels hints still running.
        postDelayedAction(view, 2000) {
            animator.cancel()
            fingerAnimators.remove(animator)
            view.visibility = View.GONE
        }
    }

    private fun startCountdown() {
        countDownTimer?.cancel()
        binding.pointCover.progressCountdown.progress = 100
        // Two seconds with 50 ms ticks; progress is the remaining share of 2000 ms, e.g. 1500 ms
        // left gives 75. onFinish sets 0 and hides the cover.
        countDownTimer = object : CountDownTimer(2000, 50) {
            override fun onTick(millisUntilFinished: Long) {
                val progress = ((millisUntilFinished.toFloat() / 2000) * 100).toInt()
                binding.pointCover.progressCountdown.progress = progress
            }

            override fun onFinish() {
                binding.pointCover.progressCountdown.progress = 0
                binding.pointCover.root.visibility = View.GONE
            }
        }.start()
    }

    private fun startRotate() {
        // Cancelling the previous spin keeps repeated taps, or the first-list hint, from running
        // two rotations on the button at once.
        rotateAnimator?.cancel()
        // One full 360° turn in 400 ms at constant speed, not repeated.
        rotateAnimator = ObjectAnimator.ofFloat(
            binding.imgTurn,
            "rotation",
            0f,
            360f,
        ).apply {
            duration = 400
            interpolator = LinearInterpolator()
            start()
        }
    }

    private fun invalidateDecorations() {
        // Forces getItemOffsets to run again for laid-out rows, picking up a changed
        // smallBannerIndex for the first row.
        binding.rvItem.invalidateItemDecorations()
    }

    // endregion
}
