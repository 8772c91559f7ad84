/*
 * Vertical scrolling works only when the flag is on and the standard GridLayoutManager check also
 * allows it, so turning the flag on never forces scrolling.
 */
package com.fe.calroro.ui.customview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A GridLayoutManager whose vertical scrolling can be turned off.
 */
class CustomGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    private var scrollEnabled = true

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

    fun setScrollEnabled(enable: Boolean) {
        scrollEnabled = enable
    }
}
