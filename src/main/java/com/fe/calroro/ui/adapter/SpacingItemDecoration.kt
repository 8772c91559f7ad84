/*
 * Adds 36dp of bottom space under each of the first headerCount rows and leaves all other rows
 * unchanged.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val headerCount: Int) : RecyclerView.ItemDecoration() {

    private fun dpToPx(view: View, dp: Float): Int {
        // The pixel value is truncated toward zero; at density 2.75, 36dp gives 99px.
        return (dp * view.resources.displayMetrics.density).toInt()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION (-1) falls outside the range, so a view being removed gets no offset. A
        // headerCount of 0 or less adds no spacing at all.
        if (position in 0..<headerCount) {
            outRect.bottom = dpToPx(view, 36f)
        }
    }
}
