/*
 * Shows a list of AiInstantEvent items, read from a Bundle, in a horizontal ViewPager2 carousel
 * that wraps around. bindData registers the loop callback, attaches the adapter, pads the inner
 * RecyclerView and adds spacing, then submits the list. A list of more than one item gets a copy
 * of its last item in front and its first item at the end, and the pager starts on index 1.
 * LoopPageChangeCallback reads this holder's binding and itemCount, and when scrolling settles on
 * either copy it jumps to the matching real item. Item clicks pass through to the optional
 * listener.
 */
package com.fe.calroro.ui.viewholder

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.elveno.BaseViewHolder
import app.binding.AiInstantEventBinding
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.ui.adapter.AiInstantEventAdapter
import util.DimenUtils

class AiInstantEventViewHolder(
    private val binding: AiInstantEventBinding, private val listener: AiInstantEventAdapter.Listener?,
) : BaseViewHolder(binding.root) {

    /**
     * Built on first use and then reused by every bindData, so the forwarding listener is created
     * only once per holder.
     */
    private val adapter by lazy {
        AiInstantEventAdapter(
            createLegacyListener(), AiInstantEventAdapter.ViewType.WITH_TITLE
        )
    }

    /**
     * There is a single instance per holder, so the unregister in onRecycle removes the same
     * object that bindData registered.
     */
    private val pageCallback by lazy {
        LoopPageChangeCallback(this)
    }

    /**
     * This is the size of the padded list and is set only by addLoopPadding. The loop callback
     * takes its jump bounds from it.
     */
    private var itemCount = 0

    private val spacingDecoration = CarouselSpacingDecoration()

    override fun initViews() {}

    override fun bind(data: Any?) {
        bindData(data as Bundle?)
    }

    override fun onRecycle() {
        super.onRecycle()
        // This pairs with the registration at the start of bindData.
        binding.vpItem.unregisterOnPageChangeCallback(pageCallback)
    }

    fun addDecorations(decorations: List<RecyclerView.ItemDecoration>) {
        // Removing each decoration before adding it keeps it attached once, even though this runs
        // on every bind.
        for (item in decorations) {
            binding.vpItem.removeItemDecoration(item)
            binding.vpItem.addItemDecoration(item)
        }
    }

    fun bindData(arguments: Bundle?) {
        binding.vpItem.registerOnPageChangeCallback(pageCallback)
        // If the bundle is null or has no "data" key, this is null and no list is submitted.
        val data = arguments?.getParcelableArrayList<AiInstantEvent>("data")

        val viewPager = binding.vpItem
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = adapter

        configureRecyclerView()

        // A null or empty list submits nothing, so the adapter keeps whatever list it had before.
        data?.takeIf { it.isNotEmpty() }?.let {
            when {
                // For example, [A, B, C] becomes [C, A, B, C, A] with itemCount 5, and index 1
                // shows the real A.
                it.size > 1 -> {
                    val items = addLoopPadding(it)
                    adapter.submitList(items)
                    binding.vpItem.setCurrentItem(1, false)
                }
                else -> {
                    // A single item is shown as it is, with no copies to wrap to.
                    adapter.submitList(it)
                    binding.vpItem.setCurrentItem(0, false)
                }
            }
        }
    }

    private fun configureRecyclerView() {
        // The safe cast skips the padding if the pager's first child is not a RecyclerView.
        val child = binding.vpItem.getChildAt(0)
        (child as? RecyclerView)?.apply {
            // 25dp of side padding with clipToPadding off lets the neighbouring pages show at the
            // edges.
            val padding = DimenUtils.dpToPx(25)
            setPadding(padding, 0, padding, 0)
            clipToPadding = false
        }
        addDecorations(listOf(spacingDecoration))
    }

    // Puts the last item in front and the first item at the end so paging can wrap around.
    private fun addLoopPadding(original: List<AiInstantEvent>): List<AiInstantEvent> {
        val originalSize = original.size
        val loopData = mutableListOf<AiInstantEvent>()
        loopData.add(0, original[originalSize - 1])
        loopData.addAll(original)
        loopData.add(original[0])
        itemCount = loopData.size
        return loopData
    }


    private fun createLegacyListener() = object : AiInstantEventAdapter.Listener {
        override fun onProductClick(product: AiProduct) {
            listener?.onProductClick(product)
        }

        override fun onEventClick(event: AiInstantEvent) {
            listener?.onEventClick(event)
        }

        override fun onMoreClick() {
            listener?.onMoreClick()
        }
    }

    /**
     * Simple spacing decoration for carousel
     */
    private class CarouselSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // 3dp on each side puts 6dp between adjacent pages.
            val horizontalSpacing = DimenUtils.dpToPx(3)
            outRect.right = horizontalSpacing
            outRect.left = horizontalSpacing
        }
    }

    // When scrolling stops on a padding copy, jumps to the matching real item.
    private class LoopPageChangeCallback(private val holder: AiInstantEventViewHolder) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // With itemCount 5, settling on index 0 (the copy of C) jumps to 3 (the real C), and
            // settling on index 4 (the copy of A) jumps to 1. Both jumps run without animation, so
            // the carousel looks continuous.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                if (holder.binding.vpItem.currentItem == 0) {
                    holder.binding.vpItem.setCurrentItem(holder.itemCount - 2, false)
                } else if (holder.binding.vpItem.currentItem == holder.itemCount - 1) {
                    holder.binding.vpItem.setCurrentItem(1, false)
                }
            }
        }

        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
            super.onPageSelected(position)
        }
    }
}
