/*
 * Shows an upgrade dialog built by DialogHelper from an AppVersionVO and keeps the Dialog so it
 * can be checked and dismissed later. show does nothing while the activity is finishing, when
 * versionVO is null, or when an earlier dialog is still showing.
 */
package com.fe.calroro.ui.customview

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.fe.calroro.model.AppVersionVO
import com.fe.calroro.util.DialogHelper

class AppUpgradeDialog {

    fun show(activity: Activity, versionVO: AppVersionVO?, listener: View.OnClickListener?, notRestoredYet: Boolean) {
        if(activity.isFinishing) {
            return
        }
        versionVO?.let {
            showOrDismissUpgradeDialog(activity, it, listener, notRestoredYet)
        }
    }

    private fun showOrDismissUpgradeDialog(activity: Activity, versionVO: AppVersionVO, listener: View.OnClickListener?, notRestoredYet: Boolean) {
        val upgradeType = versionVO.upgradeType
        val versionName = versionVO.versionName
        val description = versionVO.description
        // upgradeType and versionName are forced non-null, so a version without them throws here.
        if(!isShowing()) {
            dialog = DialogHelper.showUpgradeDialog(activity, upgradeType!!, versionName!!, description, listener, !notRestoredYet)
        }
    }

    /**
     * 判斷是否顯示升級對話框。
     */
    private fun isShowing(): Boolean {
        // False when no dialog has been created yet.
        return dialog?.let {
            when(it.isShowing) {
                true -> true
                else -> false
            }
        } ?: false
    }

    private var dialog: Dialog? = null

    fun dismiss() {
        if(isShowing()) {
            dialog?.dismiss()
        }
    }
}
