/*
 * Holds the change row: the text_change view is looked up once at construction, and its clicks go
 * straight to the supplied listener.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import com.calroro.mobileapp.R

class CvsChangeViewHolder(layoutView: View, onClickListener: View.OnClickListener) : BaseViewHolder(layoutView, onClickListener) {

    private lateinit var btnChange: View

    init { findViews() }

    protected fun findViews() {
        btnChange = view.findViewById(R.id.text_change)
        btnChange.setOnClickListener(listener)
    }

}
