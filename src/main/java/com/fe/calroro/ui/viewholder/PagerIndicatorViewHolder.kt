/*
 * Keeps a row of dot ImageViews inside view_indicator as a page indicator. bindCount creates dots
 * on the first call while the container is empty. Later calls grow or shrink the row to the new
 * count through updateDots. setSelectedDot then marks a single dot. The row is hidden whenever the
 * count is one or less, and every method tolerates a missing container.
 */
package com.fe.calroro.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.fe.calroro.App
import com.calroro.mobileapp.R
import kotlin.math.abs

class PagerIndicatorViewHolder(view: View) : BaseViewHolder(view) {

    private val tag = PagerIndicatorViewHolder::class.java.simpleName

    private var indicatorView: LinearLayout? = null

    private @DimenRes val defaultDotSizeRes: Int = R.dimen.dot_size

    private @DrawableRes val defaultDotBackgroundRes: Int = R.drawable.bg_pager_indicator_gray_gray

    private @DimenRes var dotSizeRes: Int = R.dimen.dot_size

    private @DrawableRes var dotBackgroundRes: Int = R.drawable.bg_pager_indicator_gray_gray

    init {
        findViews()
    }

    fun getIndicatorView(): LinearLayout? {
        return indicatorView
    }

    override fun setData(data: Any?) {
        bindCount(data as Int?)
    }

    /**
     * A null count is treated as 0. For counts of 1 or less the row is hidden and the existing
     * dots are left as they are. For example, a first count of 3 adds three dots, a later 5 adds
     * two more, and a later 2 removes three.
     */
    fun bindCount(data: Int?) {
        super.setData(data)
        val count = data ?: 0
        val visible = 1 < count
        if (visible) {
            if (indicatorView != null && indicatorView!!.childCount == 0) {
                addDots(count, indicatorView)
            } else {
                updateDots(count, indicatorView)
            }
        }
        indicatorView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only the dot at index is selected. An index equal to or above the dot count, or a negative
     * index, matches no dot, so every dot is cleared. With 3 dots, index 1 selects the second.
     */
    fun setSelectedDot(index: Int) {
        indicatorView ?: return
        var idx: Int? = index
        if (index > indicatorView!!.childCount) {
            idx = null
        }
        for (i in 0 until indicatorView!!.childCount) {
            indicatorView!!.getChildAt(i).isSelected = idx != null && idx == i
        }
    }

    /**
     * One LayoutParams object is shared by every new dot. Each dot is size by size with a start
     * margin of the same size, and starts unselected with dotBackgroundRes as its background.
     */
    private fun addDots(pagerCount: Int, container: LinearLayout?) {
        container ?: return
        val context = rootView.context
        val size = context.resources.getDimensionPixelSize(dotSizeRes)
        val inflater = LayoutInflater.from(context)
        val params = LinearLayout.LayoutParams(size, size)
        params.marginStart = size
        for (i in 0 until pagerCount) {
            val dot = inflater.inflate(R.layout.item_pager_indicator, null) as ImageView
            dot.layoutParams = params
            dot.isSelected = false
            dot.background = ContextCompat.getDrawable(context, dotBackgroundRes)
            container.addView(dot)
        }
    }

    /**
     * Extra dots are removed from the front, one at a time at index 0. Going from 5 dots to 3
     * removes two; going from 3 to 5 appends two through addDots.
     */
    private fun updateDots(pagerCount: Int, container: LinearLayout?) {
        container ?: return
        val sizeVariation = container.childCount - pagerCount
        if (sizeVariation > 0) {
            App.logDebug(tag, "updateDotView -> (input < current) Remove extra item.")
            for (operator in 0 until sizeVariation) {
                container.removeViewAt(0)
            }
        } else if (sizeVariation < 0) {
            App.logDebug(tag, "updateDotView -> (input > current) Add extra item.")
            addDots(abs(sizeVariation), container)
        } else {
            App.logDebug(tag, "updateDotView -> (input = current) Same size do nothing.")
        }
    }

    /**
     * Runs from init. If view_indicator is absent, indicatorView stays null and the other methods
     * return early.
     */
    protected fun findViews() {
        indicatorView = rootView.findViewById(R.id.view_indicator)
    }

}
