/*
 * Shows a point-collection event screen. onCreate binds the layout, wires the close, back,
 * exchange and register-draw actions, sets up a five-column grid and shows a loading overlay, then
 * asks the view model for the event record and observes its three LiveData streams. After an
 * exchange or a draw registration, the handler hides the loader; if the action succeeded, it shows
 * the loader again and re-queries the record, so each action ends in a fresh render.
 * renderCollectionPoint fills the banner, the title, the grid list, up to three required-sticker
 * counters and the draw button from that record. The companion handlers take the activity
 * explicitly and reach into its private fields.
 */
package com.fe.calroro.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.fe.calroro.model.CollectionPoint
import com.fe.calroro.model.EventPointCollectionItem
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.customview.CustomGridLayoutManager
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.util.BaselineShiftSpan
import com.fe.calroro.viewmodel.PointCollectionViewModel
import com.calroro.mobileapp.R
import app.binding.PointCollectionBinding
import decoration.SpacingItemDecoration
import util.DimenUtils
import util.setSystemBarColors

class PointCollectionActivity : AppCompatActivity() {

    private lateinit var vb: PointCollectionBinding
    private lateinit var loadingView: LoadingView

    /**
     * Created lazily because ViewModelProvider needs an attached activity; the first access
     * happens in onCreate when the record is queried.
     */
    private val viewModel: PointCollectionViewModel by lazy { createViewModel(this) }
    private val imageProvider by lazy { createImageProvider() }
    private val adapter: EventPointAdapter by lazy { createAdapter() }

    /**
     * The page title and the URL go to the web target as extras under literal keys, which the
     * target must read back with the same strings.
     */
    private fun openWebPage(url: String) {
        val pageName = getString(R.string.page_title_campaign)
        val webIntent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        webIntent.putExtra("com.fe.calroro.pagename", pageName)
        webIntent.putExtra("com.fe.calroro.weburl", url)
        startActivity(webIntent)
    }

    private fun observeViewModel() {

        // Each observer uses this activity as its owner, so it only receives values while the
        // activity is active. LiveData keeps its latest value, so a result posted before these
        // observers are attached is still delivered.
        viewModel.exchangeLiveData.observe(this) { handleLoadingMessage(this, it) }
        viewModel.drawRegisterLiveData.observe(this) { handleRegisterResult(this, it) }
        viewModel.pointLiveData.observe(this) { renderCollectionPoint(this, it) }
    }

    /**
     * For count 3 and requiredCount 10 the text is "3/10": the count spans 0..1, the slash sits at
     * 1, and the required part spans 2..4, since requiredStart skips the slash.
     */
    private fun setCountText(count: Int, requiredCount: Int, textView: TextView) {
        val countStr = count.toString()
        val requiredStr = requiredCount.toString()
        val fullText = "$countStr/$requiredStr"

        val spannable = SpannableStringBuilder(fullText).apply {
            val countStart = 0
            val countEnd = countStr.length
            val requiredStart = countEnd + 1
            val requiredEnd = requiredStart + requiredStr.length

            // count -> 大字、粗體
            setSpan(RelativeSizeSpan(1.25f), countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(BaselineShiftSpan(0.4f), countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // / -> 不動
            // requiredCount -> 小字、粗體
            setSpan(RelativeSizeSpan(0.8f), requiredStart, requiredEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), requiredStart, requiredEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(BaselineShiftSpan(-0.2f), requiredStart, requiredEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        textView.text = spannable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = PointCollectionBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setSystemBarColors(
            statusBarView = vb.statusBar,
            navigationView = vb.navBarBg,
            container = vb.mainView,
            isNavigationBgTypeDark = true,
            customNavigationBarColor = ContextCompat.getColor(this, R.color.gray_4a4a4a),
        )

        setupClickListeners()
        setupBackPressed()
        setupRecyclerView()

        // This call comes after setupRecyclerView on purpose: that method initializes the lateinit
        // loadingView, and every observer handler touches loadingView, which would throw if it
        // were still uninitialized.
        viewModel.queryEventPointRecord()

        observeViewModel()
    }

    private fun setupBackPressed() {
        // The callback is created enabled and simply finishes the activity, the same as the back
        // button.
        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@PointCollectionActivity.finish()
            }
        }

        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    private fun setupClickListeners() {
        vb.btnBack.setOnClickListener(::onCloseClick)
    }

    /**
     * Besides the grid, this also creates loadingView, shows it for the first query, and wires the
     * exchange and draw buttons.
     */
    private fun setupRecyclerView() = vb.rvPoint.run {
        isNestedScrollingEnabled = false
        layoutManager =
            CustomGridLayoutManager(
                context,
                5
            )
        adapter = this@PointCollectionActivity.adapter

        // The spacings are given in dp and converted to pixels before being passed to the
        // decoration.
        val horizontalSpacing = DimenUtils.dpToPx(5)
        val verticalSpacing = DimenUtils.dpToPx(5)
        val startSpacing = DimenUtils.dpToPx(0)
        val endSpacing = DimenUtils.dpToPx(0)
        addItemDecoration(SpacingItemDecoration(horizontalSpacing, verticalSpacing, startSpacing, endSpacing))

        loadingView = LoadingView(vb.loadingView).apply {
            setupClick()
            show()
        }

        vb.exchangeView.setOnClickListener(::onReloadClick)
        vb.bottomResult.drawButton.setOnClickListener(::onRegisterClick)
    }

    private fun onCloseClick(view: View?) {
        finish()
    }

    /**
     * The outcome arrives through exchangeLiveData and is handled by handleLoadingMessage.
     */
    private fun onReloadClick(view: View?) {
        loadingView.show()
        viewModel.postEventPointExchange()
    }

    private fun onRegisterClick(view: View?) {
        // This reads the last record the view model delivered. With no record yet, collectionId is
        // null, and the click does nothing and shows no loader.
        val collectionId = viewModel.pointLiveData.value?.collectionId
        if (collectionId != null) {
            loadingView.show()
            viewModel.postRegisterDraw(collectionId)
        }
    }

    companion object {

        private fun createViewModel(activity: PointCollectionActivity): PointCollectionViewModel {
            return ViewModelProvider(activity)[PointCollectionViewModel::class.java]
        }

        private fun createImageProvider(): ImageLoader = ImageLoader.getInstance()

        private fun createAdapter(): EventPointAdapter = EventPointAdapter()

        /**
         * The loader is always hidden first. A non-empty message counts as a finished exchange:
         * the loader is shown again, the record is re-queried and the message is toasted. A null
         * or empty message leaves the screen as it is.
         */
        private fun handleLoadingMessage(activity: PointCollectionActivity, message: String?) {
            activity.loadingView.hide()
            if (!message.isNullOrEmpty()) {
                activity.loadingView.show()
                activity.viewModel.queryEventPointRecord()
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }

        private fun handleRegisterResult(
            activity: PointCollectionActivity,
            result: PointCollectionViewModel.DrawRegisterResult?
        ) {
            activity.loadingView.hide()
            // Only an explicit true refreshes the record. A null result or a failed one shows its
            // message, or the generic response_error text when the message is null.
            if (result?.success == true) {
                activity.loadingView.show()
                activity.viewModel.queryEventPointRecord()
            } else {
                val message = result?.message ?: activity.getString(R.string.response_error)
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * When data is null, the banner, list and counter section keep their previous state. The
         * draw hint is still hidden, the button gets its default text and is disabled, and the
         * banner listener does nothing.
         */
        private fun renderCollectionPoint(activity: PointCollectionActivity, data: CollectionPoint?) {
            activity.loadingView.hide()

            val bindingRef = activity.vb

            data?.apply {
                // A null or empty bannerImg hides the banner instead of loading the placeholder.
                bannerImg?.takeIf { it.isNotEmpty() }?.let { url ->
                    activity.imageProvider.loadImageWithPlaceholder(
                        url,
                        R.drawable.default_banner,
                        bindingRef.imgBanner
                    )
                    bindingRef.imgBanner.visibility = View.VISIBLE
                } ?: run {
                    bindingRef.imgBanner.visibility = View.GONE
                }

                bindingRef.run {
                    titleView.text = eventName
                    pointView.visibility = View.GONE
                    listPointView.visibility = View.VISIBLE
                }

                // A null or empty collections list only reveals emptyView; submitList is not
                // called in that case.
                collections?.takeIf { it.isNotEmpty() }?.let {
                    val list = it.map { entry ->
                        EventPointCollectionItem(entry.type, entry.img)
                    }
                    activity.adapter.submitList(list)
                    bindingRef.emptyView.visibility = View.GONE
                } ?: run {
                    bindingRef.emptyView.visibility = View.VISIBLE
                }

                // Only indexes 0 to 2 fill a slot, and any further stickers are ignored. The
                // current count comes from the view model's type map, and a type that is missing
                // counts as 0. Example: current 2 and max 3 shows "2/3" in red, while 3 and 3
                // shows white. A null count gives max 0, so the text is always white.
                requiredStickers?.forEachIndexed { index, item ->
                    val type = item.type ?: ""
                    val imageUrl = item.img ?: ""

                    bindingRef.apply {
                        val context = root.context
                        val currentCount = activity.viewModel.getCollectionTypes()[type] ?: 0
                        val maxCount = item.count ?: 0

                        when (index) {
                            0 -> {
                                bottomResult.firstElement.tvInfo.apply {
                                    activity.setCountText(currentCount, maxCount, this)
                                    setTextColor(if (currentCount < maxCount)
                                        context.getColor(R.color.red_ff3B30)
                                    else
                                        context.getColor(R.color.white)
                                    )
                                }
                                bottomResult.firstElement.infoView.visibility = View.VISIBLE
                                activity.imageProvider.loadImageWithPlaceholder(
                                    imageUrl, R.drawable.friday_logo, bottomResult.firstElement.imgInfo
                                )
                            }

                            1 -> {
                                bottomResult.secondElement.tvInfo.apply {
                                    activity.setCountText(currentCount, maxCount, this)
                                    setTextColor(if (currentCount < maxCount)
                                        context.getColor(R.color.red_ff3B30)
                                    else
                                        context.getColor(R.color.white)
                                    )
                                }
                                bottomResult.secondElement.infoView.visibility = View.VISIBLE
                                activity.imageProvider.loadImageWithPlaceholder(
                                    imageUrl, R.drawable.friday_logo, bottomResult.secondElement.imgInfo
                                )
                            }

                            2 -> {
                                bottomResult.thirdElement.tvInfo.apply {
                                    activity.setCountText(currentCount, maxCount, this)
                                    setTextColor(if (currentCount < maxCount)
                                        context.getColor(R.color.red_ff3B30)
                                    else
                                        context.getColor(R.color.white)
                                    )
                                }
                                bottomResult.thirdElement.infoView.visibility = View.VISIBLE
                                activity.imageProvider.loadImageWithPlaceholder(
                                    imageUrl, R.drawable.friday_logo, bottomResult.thirdElement.imgInfo
                                )
                            }
                        }
                    }
                }?.let {
                    // forEachIndexed returns Unit, so this branch runs whenever requiredStickers
                    // is non-null, even when the list is empty; only a null list hides the bottom
                    // panel.
                    bindingRef.bottomResult.root.visibility = View.VISIBLE
                } ?: run {
                    bindingRef.bottomResult.root.visibility = View.GONE
                }
            }

            // The listener captures the data from this render and is replaced on the next one. A
            // missing or empty bannerUrl makes taps do nothing.
            bindingRef.imgBanner.setOnClickListener {
                data?.bannerUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                    activity.openWebPage(url)
                }
            }

            // A null or empty rule hides the hint, so stale text from an earlier render does not
            // stay visible.
            data?.registerDrawRule?.takeIf { it.isNotEmpty() }?.let { rule ->
                bindingRef.bottomResult.drawHintText.text = rule
                bindingRef.bottomResult.drawHintText.visibility = View.VISIBLE
            } ?: run {
                bindingRef.bottomResult.drawHintText.visibility = View.GONE
            }

            bindingRef.bottomResult.drawButton.run {
                // A null or empty button text falls back to register_draw. The button is enabled
                // only when canRegisterDraw is explicitly true.
                text = data?.registerDrawBtnText?.takeIf { it.isNotEmpty() } ?: activity.getString(R.string.register_draw)
                isEnabled = data?.canRegisterDraw ?: false
            }
        }
    }
}
