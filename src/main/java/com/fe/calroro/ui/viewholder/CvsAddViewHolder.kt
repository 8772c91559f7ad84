/*
 * Holds the add-store row: the img_add_cvs view is looked up once at construction, and its clicks
 * go straight to the supplied listener.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import com.calroro.mobileapp.R

class CvsAddViewHolder(
    layoutView: View,
    onClickListener: View.OnClickListener
) : BaseViewHolder(layoutView, onClickListener) {

    private lateinit var btnAdd: View

    init { findViews() }

    protected fun findViews() {
        btnAdd = view.findViewById(R.id.img_add_cvs)
        btnAdd.setOnClickListener(listener)
    }

}
