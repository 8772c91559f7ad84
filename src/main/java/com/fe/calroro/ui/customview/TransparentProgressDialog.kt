/*
 * A dialog filling the whole screen with a transparent style and a fixed layout; the cancel flag
 * and listener go to BaseDialog.
 */
package com.fe.calroro.ui.customview

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import com.calroro.mobileapp.R

class TransparentProgressDialog(context: Context,
                                cancelable: Boolean,
                                listener: DialogInterface.OnCancelListener?)
    : BaseDialog(context, R.style.TransparentProgressDialog, cancelable, listener) {

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * No views are bound and setMessage ignores its text, so this dialog never shows a message.
     */
    override fun bindViews() {}

    override fun setMessage(content: String) {}

    override fun getLayoutId() = R.layout.dialog_transparent_progress_full_screen
}
