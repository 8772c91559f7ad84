package com.fe.calroro.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HomepageAdapterLinearManager(context: Context?,
                                   orientation: Int,
                                   reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    // Lays out a fixed amount of extra space beyond the visible area
    override fun getExtraLayoutSpace( state:  RecyclerView.State?) : Int{
        // Always 3000 px beyond the screen, whatever the state. Items are laid out ahead of
        // scrolling, at the cost of binding more views.
        return 3000
    }


}
