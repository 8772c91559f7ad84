/*
 * Base bottom sheet fragment that, each time its dialog is shown, makes the sheet background
 * transparent and applies the hideable and draggable flags chosen by subclasses to the sheet's
 * BottomSheetBehavior. onCreateDialog keeps the BottomSheetDialog in a field and registers a show
 * listener. On show, the sheet view is looked up by its design_bottom_sheet id, and its
 * configuration is posted to run on that view. Subclasses can also give a window animation
 * resource.
 */
package com.fe.calroro.ui.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.linecorp.linesdk.R

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set only in onCreateDialog, so findBottomSheet returns null before the dialog exists.
     */
    private var dialog: BottomSheetDialog? = null

    private fun onSheetShown(di: DialogInterface) {
        applyBottomSheetLayout()
    }

    private fun applyBottomSheetLayout() {
        // Nothing is configured when the sheet view isn't found.
        findBottomSheet()?.let { sheet ->
            sheet.post { configureBottomSheet(sheet, this@BaseBottomSheetDialogFragment) }
        }
    }

    private fun configureBottomSheet(view: View, fragment: BaseBottomSheetDialogFragment) {
        view.setBackgroundColor(Color.TRANSPARENT)
        val behavior = BottomSheetBehavior.from(view)
        behavior.isHideable = fragment.isHideable()
        behavior.isDraggable = fragment.isDraggable()
    }

    protected fun findBottomSheet(): View? {
        return dialog?.findViewById<View>(R.id.design_bottom_sheet)
    }

    protected open fun isDraggable(): Boolean {
        return true
    }

    protected open fun isHideable(): Boolean {
        return true
    }

    protected open fun getWindowAnimationRes(): Int {
        // -1 is the sentinel that keeps the dialog's default window animation.
        return -1
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        this.dialog = dialog

        dialog.setOnShowListener { di ->
            onSheetShown(di)
        }

        val animRes = getWindowAnimationRes()
        if (animRes != -1) {
            dialog.window?.attributes?.windowAnimations = animRes
        }

        return dialog
    }
}
