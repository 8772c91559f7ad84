/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException thrown by the base
 * implementation. That pass ends at that point, and the exception never reaches RecyclerView.
 * Otherwise it behaves exactly like GridLayoutManager.
 */
package com.fe.calroro.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MenuItemGridLayoutManager : GridLayoutManager {

    constructor(context: Context?, spanCount: Int) : super(context, spanCount)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // Layout inconsistencies are ignored instead of crashing
        }
    }
}
