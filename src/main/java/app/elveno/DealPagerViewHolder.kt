/*
 * Shows personal BSite items from a Bundle as swipeable pages, with a dot indicator that follows
 * the selected page. bindData registers a page callback, gives the list to a lazily built adapter
 * and sizes the indicator. The callback's onPageSelected then reaches updateIndicatorSelection
 * through the companion. Adapter clicks pass through ForwardingListener to the holder's listener,
 * and a title click calls that listener's onCleared.
 */
package app.elveno

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.binding.LayoutPersonalBsiteListBinding
import com.fe.calroro.model.BSite
import com.fe.calroro.model.PersonalBSiteItem
import com.fe.calroro.ui.adapter.PersonalBSiteAdapter
import com.fe.calroro.ui.viewholder.PagerIndicatorViewHolder

class DealPagerViewHolder(
    private val binding: LayoutPersonalBsiteListBinding,
    private val listener: PersonalBSiteAdapter.BSiteClickListener?
) : BaseViewHolder(binding.root) {

    companion object {

        /**
         * Lets the nested listener classes read the holder's private listener at each call, so a
         * null listener turns every forwarded click into a no-op.
         */
        private fun getListener(holder: DealPagerViewHolder): PersonalBSiteAdapter.BSiteClickListener? {
            return holder.listener
        }

        private fun onPageChanged(holder: DealPagerViewHolder, position: Int) {
            holder.updateIndicatorSelection(position)
        }

        private fun createAdapter(holder: DealPagerViewHolder): PersonalBSiteAdapter {
            val adapter: PersonalBSiteAdapter = PersonalBSiteAdapter()
            // The adapter reports clicks to a ForwardingListener bound to this holder rather than
            // to the outer listener directly.
            adapter.listener = ForwardingListener(holder)
            return adapter
        }

        /**
         * The title click reports onCleared rather than a selection, and passes no item to the
         * listener.
         */
        private fun onMoreClick(holder: DealPagerViewHolder, v: View) {
            holder.listener?.onCleared()
        }

        private fun createPageCallback(holder: DealPagerViewHolder): PageChangeListener {
            return PageChangeListener(holder)
        }
    }

    
    class ForwardingListener(
        private val holder: DealPagerViewHolder
    ) : PersonalBSiteAdapter.BSiteClickListener {

        override fun onBSiteSelected(bsiteModel: BSite?, id: String?) {
            getListener(holder)?.onBSiteSelected(bsiteModel, id)
        }

        override fun onCleared() {
            getListener(holder)?.onCleared()
        }
    }

    class PageChangeListener(
        private val holder: DealPagerViewHolder
    ) : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageSelected(position)
        }

        /**
         * Receives the zero-based index of the newly selected page and passes it on to move the
         * indicator highlight.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPageChanged(holder, position)
        }
    }

    /**
     * Built on first use and kept for the holder's lifetime, so later binds reuse one adapter and
     * only submit a new list.
     */
    private val adapter: PersonalBSiteAdapter by lazy { createAdapter(this) }

    /**
     * A single lazy instance, so the callback unregistered in onViewRecycled is the same one
     * bindData registered.
     */
    private val pageCallback: PageChangeListener by lazy { createPageCallback(this) }

    private var indicatorHolder: PagerIndicatorViewHolder? = null

    private var pageCount: Int = 0

    override fun initViews() {
    }

    /**
     * Bind data to the views of this view holder.
     *
     * @param data - data used for binding.
     */
    override fun bind(data: Any?) {
        // A non-null value that is not a Bundle makes this cast throw ClassCastException, while
        // null passes through as no data.
        bindData(data as Bundle?)
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        binding.vpBSite.unregisterOnPageChangeCallback(pageCallback)
    }

    private fun setupIndicator(count: Int) {
        indicatorHolder = PagerIndicatorViewHolder(binding.root).apply {
            bindCount(count)
            setSelectedDot(count)
        }
    }

    /**
     * Marks only the dot whose index equals position as selected and clears the rest: for position
     * 2 with five dots, dot 2 is selected and dots 0, 1, 3 and 4 are not. Does nothing until
     * setupIndicator has created the indicator holder.
     */
    private fun updateIndicatorSelection(position: Int) {
        val indicator = indicatorHolder ?: return
        val dotCount = indicator.getIndicatorView()?.childCount ?: 0

        for (i in 0 until dotCount) {
            indicator.getIndicatorView()?.getChildAt(i)?.isSelected = (position == i)
        }
    }

    fun bindData(bundle: Bundle?) {
        binding.vpBSite.registerOnPageChangeCallback(pageCallback)

        // If the key is missing or holds something other than a List, the safe cast yields null,
        // the adapter gets a null list and pageCount below becomes 0.
        val personalBSiteList: List<PersonalBSiteItem>? = bundle?.getSerializable("personal_bsite") as? List<PersonalBSiteItem>
        binding.vpBSite.adapter = adapter
        adapter.submitList(personalBSiteList)

        binding.titleView.setOnClickListener(
            View.OnClickListener { v: View ->
                onMoreClick(this, v)
            }
        )

        pageCount = personalBSiteList?.size ?: 0
        setupIndicator(pageCount)
        // Resets the highlight to the first page on each bind, because the indicator was just
        // rebuilt for the new count.
        updateIndicatorSelection(0)
    }
}
