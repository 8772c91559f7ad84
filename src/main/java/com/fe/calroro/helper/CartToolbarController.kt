/*
 * Drives a toolbar header binding with back, cart, more, search and share views, plus a title and
 * a cart count badge. A single click listener routes each view's click by view id to whichever
 * callback was registered for it, so callbacks can be set or replaced at any time after
 * construction. Every setter returns the controller so calls can be chained. Show and hide use
 * GONE, so hidden views take no space.
 */
package com.fe.calroro.helper

import android.view.View
import androidx.annotation.ColorRes
import com.calroro.mobileapp.R
import app.binding.ToolbarHeaderBinding

class CartToolbarController(private val binding: ToolbarHeaderBinding) {

    private var showZeroCount: Boolean = false
    private var backListener: View.OnClickListener? = null
    private var moreListener: View.OnClickListener? = null
    private var searchListener: View.OnClickListener? = null
    private var shareListener: View.OnClickListener? = null
    private var cartLayoutListener: View.OnClickListener? = null

    /**
     * The dispatcher is lazy because it captures this; it is built the first time init reads it,
     * and the same instance serves all five views.
     */
    private val dispatcher by lazy { createDispatcher(this) }

    /**
     * The share icon and the count badge start hidden. showZeroCount is already false before
     * setShowZeroCount runs, since it is declared above this block.
     */
    init {
        setShowZeroCount(false)
        setShareVisible(false)
        setCount(0)
        binding.imgBack.setOnClickListener(dispatcher)
        binding.clCartLayout.setOnClickListener(dispatcher)
        binding.imgMore.setOnClickListener(dispatcher)
        binding.imgSearch.setOnClickListener(dispatcher)
        binding.imgShare.setOnClickListener(dispatcher)
    }

    companion object {
        private fun createDispatcher(controller: CartToolbarController): View.OnClickListener {
            return View.OnClickListener { view ->
                when (view.id) {
                    R.id.imgBack -> controller.backListener?.onClick(view)
                    R.id.clCartLayout -> controller.cartLayoutListener?.onClick(view)
                    R.id.imgMore -> controller.moreListener?.onClick(view)
                    R.id.imgSearch -> controller.searchListener?.onClick(view)
                    R.id.imgShare -> controller.shareListener?.onClick(view)
                }
            }
        }
    }

    fun setBackListener(listener: View.OnClickListener): CartToolbarController = apply { backListener = listener }
    fun setCartLayoutListener(listener: View.OnClickListener): CartToolbarController = apply { cartLayoutListener = listener }
    fun setShareListener(listener: View.OnClickListener): CartToolbarController = apply { shareListener = listener }
    fun setMoreListener(listener: View.OnClickListener): CartToolbarController = apply { moreListener = listener }
    fun setSearchListener(listener: View.OnClickListener): CartToolbarController = apply { searchListener = listener }

    fun setBackStyle(visible: Boolean, @ColorRes color: Int = R.color.black_000000): CartToolbarController = apply {
        binding.imgBack.setViewVisible(visible)
        binding.imgBack.setColorFilter(binding.imgBack.context.resources.getColor(color, null))
    }
    fun setCartVisible(visible: Boolean): CartToolbarController = apply { binding.clCartLayout.setViewVisible(visible) }
    fun setMoreVisible(visible: Boolean): CartToolbarController = apply { binding.imgMore.setViewVisible(visible) }
    fun setSearchVisible(visible: Boolean): CartToolbarController = apply { binding.imgSearch.setViewVisible(visible) }
    fun setShareVisible(visible: Boolean): CartToolbarController = apply { binding.imgShare.setViewVisible(visible) }

    /**
     * Changing this flag does not refresh the badge by itself; it only affects later setCount
     * calls, so call it before setCount.
     */
    fun setShowZeroCount(showZeroCount: Boolean): CartToolbarController = apply { this.showZeroCount = showZeroCount }
    fun setTitleText(text: String?): CartToolbarController = apply { text?.let { binding.tvTitle.text = it } }

    /**
     * The badge is shown for any positive value, and for zero or negatives only when showZeroCount
     * is true. For example, with the flag false, 0 hides the badge and leaves its old text; with
     * the flag true, 0 shows "0". The text is written only when the badge will be visible.
     */
    fun setCount(value: Int): CartToolbarController = apply {
        val isVisible = !(value <= 0 && showZeroCount.not())
        if (isVisible) {
            binding.tvCount.text = value.toString()
        }
        binding.tvCount.setViewVisible(isVisible)
    }

    /**
     * Visibility is written only when it differs from the target, so repeated calls leave the view
     * untouched.
     */
    private fun View.setViewVisible(visible: Boolean) {
        val targetVisibility = if (visible)  View.VISIBLE else View.GONE
        if (visibility != targetVisibility) {
            visibility = targetVisibility
        }
    }
}
