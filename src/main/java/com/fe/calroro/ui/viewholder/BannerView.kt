/*
 * Shows banners in a looping ViewPager2. For two or more items, setBanners pads the list with
 * clones, putting the last item in front and the first at the end. When scrolling comes to rest on
 * a clone, PageChangeListener jumps without animation to the real page that the clone copies.
 * realCount and itemCount, written by setBanners and wrapWithClones, let the listener,
 * toRealPosition and AutoScrollTask keep both indicators on real indices. startAutoScroll drives
 * paging from a Timer that posts to the main thread, and stopAutoScroll or detaching cancels it.
 */
package com.fe.calroro.ui.viewholder

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.ViewBannerBinding
import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.ui.adapter.PromotionBannerAdapter
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.schedule
import util.DimenUtils

class BannerView : ConstraintLayout {

    private lateinit var vb: ViewBannerBinding
    private val handler = Handler(Looper.getMainLooper())
    private var indicator: PagerIndicatorViewHolder? = null

    private var autoScrollTask: TimerTask? = null

    /**
     * realCount is the number of real banners, 0 when none are shown; itemCount is the padded size
     * and changes only when a list is padded.
     */
    private var realCount = 0
    private var itemCount = 0

    var showIndicator = true
    var showTextIndicatorPage = true
    private val intervalMs = 5000L

    private val bannerAdapter by lazy { PromotionBannerAdapter() }
    private val onPageChangeCallback by lazy { PageChangeListener(this) }
    private val spacingDecoration = ItemSpacingDecoration()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        vb = ViewBannerBinding.inflate(LayoutInflater.from(context), this)
        setupViewPager()
        initIndicator()
    }

    /**
     * Binds one dot per real item and marks the current real page; the dot row is visible only
     * when size is above 1.
     */
    private fun setIndicator(size: Int) {
        indicator?.run {
            bindCount(size)
            setSelectedDot(toRealPosition(vb.viewPagerBanner.currentItem))

            if (size > 1) {
                vb.viewIndicator.visibility = VISIBLE
            } else {
                vb.viewIndicator.visibility = GONE
            }
        }
    }

    // Maps an adapter position in the padded list to the index of the real item.
    private fun toRealPosition(currentPage: Int): Int {
        // With real [A, B, C] padded to [C, A, B, C, A] and realCount 3, position 0 maps to 2 (C),
        // position 4 to 0 (A) and position 2 to 1 (B); an unpadded single item at 0 maps to 0.
        val page = currentPage.minus(1)
        return when {
            page < 0 -> realCount - 1
            page == realCount -> 0
            else -> page
        }
    }

    private fun initIndicator() {
        indicator = PagerIndicatorViewHolder(vb.root)
    }

    private fun setupViewPager() {
        vb.viewPagerBanner.apply {
            offscreenPageLimit = 1
            adapter = bannerAdapter
        }
    }

    private fun updateIndicatorText(currentPage: Int, totalSize: Int) {
        vb.tvIndicatorPage.text = "${currentPage + 1}/$totalSize"
        vb.tvIndicatorPage.visibility = VISIBLE
    }

    fun stopAutoScroll() {
        autoScrollTask?.cancel()
        autoScrollTask = null
    }

    fun getCurrentPage(): Int {
        return toRealPosition(vb.viewPagerBanner.currentItem)
    }

    /**
     * Stops the timer from posting page steps and keeps page events from updating this view once
     * it is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
        vb.viewPagerBanner.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    fun addItemDecorations(decorations: List<RecyclerView.ItemDecoration>) {
        decorations.forEach { decoration ->
            vb.viewPagerBanner.removeItemDecoration(decoration)
            vb.viewPagerBanner.addItemDecoration(decoration)
        }
    }

    fun setBanners(data: List<BannerViewItem>?, roundBanner: Boolean = false) {

        if (!roundBanner) {
            bannerAdapter.roundCorners = false
        }

        vb.viewPagerBanner.registerOnPageChangeCallback(onPageChangeCallback)

        when (data) {
            null -> null
            else -> if (data.isEmpty()) null else data
        }?.also {
            realCount = it.size

            // Padded lists start on position 1, the first real item after the front clone; a
            // single item is shown unpadded at 0, so it does not loop.
            if (it.size > 1) {
                bannerAdapter.submitList(wrapWithClones(it))
                vb.viewPagerBanner.setCurrentItem(1, false)
            } else {
                bannerAdapter.submitList(it)
                vb.viewPagerBanner.setCurrentItem(0, false)
            }

            vb.viewPagerBanner.visibility = VISIBLE
        } ?: run {
            vb.viewPagerBanner.visibility = GONE
            realCount = 0
        }

        if (showIndicator) {
            setIndicator(realCount)
        }

        if (showTextIndicatorPage) {
            updateIndicatorText(toRealPosition(vb.viewPagerBanner.currentItem), realCount)
        } else {
            vb.tvIndicatorPage.visibility = GONE
        }
    }

    // Pads the list with the last item in front and the first item at the end so paging can loop.
    private fun wrapWithClones(itemList: List<BannerViewItem>): List<BannerViewItem> {
        val size = itemList.size
        val list = mutableListOf<BannerViewItem>()
        list.add(0, itemList[size - 1])
        list.addAll(itemList)
        list.add(itemList[0])
        itemCount = list.size
        return list
    }

    /**
     * Advances one page with animation, wrapping to 0 once the next index would pass the last
     * padded position, e.g. from 4 to 0 when itemCount is 5.
     */
    private class AutoScrollTask(private val view: BannerView) : Runnable {
        override fun run() {
            val next = view.vb.viewPagerBanner.currentItem + 1
            view.vb.viewPagerBanner.setCurrentItem(
                if (next > view.itemCount - 1) 0 else next
            )
        }
    }

    class PageChangeListener(private val view: BannerView) :
        ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageSelected(position)
            view.indicator?.setSelectedDot(
                view.toRealPosition(view.vb.viewPagerBanner.currentItem)
            )

            if (view.showTextIndicatorPage) {
                view.updateIndicatorText(
                    view.toRealPosition(
                        view.vb.viewPagerBanner.currentItem
                    ), view.realCount
                )
            }
        }

        // When idle on a padding clone, jump without animation to the matching real page.
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            when {
                state != ViewPager2.SCROLL_STATE_IDLE -> return
                // With itemCount 5 ([C, A, B, C, A]), resting on 0 jumps to 3, the real C, and
                // resting on 4 jumps to 1, the real A, so toRealPosition gives the same index
                // across the jump.
                view.vb.viewPagerBanner.currentItem == 0 -> {
                    view.vb.viewPagerBanner.setCurrentItem(
                        view.itemCount - 2,
                        false
                    )
                }
                view.vb.viewPagerBanner.currentItem == view.itemCount - 1 -> {
                    view.vb.viewPagerBanner.setCurrentItem(1, false)
                }
            }
        }
    }

    fun setBannerListener(listener: BannerListener) {
        bannerAdapter.listener = listener
    }

    fun setPageTransformer(transform: ViewPager2.PageTransformer?) {
        vb.viewPagerBanner.setPageTransformer(transform)
    }

    // The transformer is not kept, so this always returns null.
    fun getPageTransformer(): ViewPager2.PageTransformer? = null

    /**
     * ViewPager2's first child is its internal RecyclerView; 15dp side padding with clipToPadding
     * off lets neighbouring pages show at the edges.
     */
    fun setupRecyclerView() {
        val recyclerView = vb.viewPagerBanner.getChildAt(0) as? RecyclerView
        recyclerView?.apply {
            setPadding(DimenUtils.dp(15), 0, DimenUtils.dp(15), 0)
            clipToPadding = false
        }
        addItemDecorations(
            listOf(
                spacingDecoration
            )
        )
    }

    /**
     * Cancelling first leaves one task; the extra run() executes the task body at once, posting
     * one page step before the Timer's first 5 second delay.
     */
    fun startAutoScroll() {
        stopAutoScroll()
        autoScrollTask = getTimerTask()
        autoScrollTask?.run()
    }

    /**
     * Timer callbacks run on the Timer's own thread, so each tick posts AutoScrollTask to the
     * main-looper handler; the first tick comes after intervalMs, then every intervalMs.
     */
    private fun getTimerTask(): TimerTask {
        return Timer().schedule(intervalMs, intervalMs) {
            handler.post(AutoScrollTask(this@BannerView))
        }
    }

    interface BannerListener {
        fun onBannerClick(item: BannerViewItem)
    }
}
