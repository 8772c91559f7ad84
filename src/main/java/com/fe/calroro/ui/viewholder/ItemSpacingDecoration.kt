/*
 * Adds 3dp of space on the left and right of every item in a RecyclerView, so neighbouring items
 * sit 6dp apart. The top and bottom offsets are not set.
 */
package com.fe.calroro.ui.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import util.DimenUtils

class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val px = DimenUtils.dpToPx(3)
        outRect.right = px
        outRect.left = px
    }
}
