package com.fe.calroro.ui.customview

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.fe.calroro.App
import com.fe.calroro.util.AppRestarter
import com.calroro.mobileapp.R
import functions.ActionCallback

object AppInstallDialog {

    /**
     * Shows a message if the current installation is incomplete.
     *  - [activity] A real activity.
     *  - [actionCallback] A callback invoked when the user chooses to continue later.
     *
     *  - True if the installation is incomplete.
     *  - False if the installation is complete.
     */
    @JvmStatic
    fun showIfIncomplete(activity: Activity,
                         actionCallback: ActionCallback? = null): Boolean {

        // An available Flutter library counts as a complete installation, so no dialog is shown.
        if(App.isFlutterLibAvailable()) {
            return false
        }

        // A finishing activity still reports incomplete, but no dialog is shown.
        if(activity.isFinishing) {
            return true
        }

        val dialog = AlertDialog.Builder(activity)
        dialog.setMessage(R.string.install_incomplete_message)
        // The dialog cannot be cancelled, so the user must pick one of the two buttons.
        dialog.setCancelable(false)
        dialog.setPositiveButton(R.string.install_incomplete_go_store) { d, _ ->
            onGoStoreClick(activity, d)
        }
        dialog.setNegativeButton(R.string.install_incomplete_later) { d, _ ->
            onLaterClick(actionCallback, d)
        }
        dialog.show()
        return true
    }

    private fun onLaterClick(actionCallback: ActionCallback?, dialog: DialogInterface) {
        actionCallback?.invoke()
    }

    /**
     * Opens the store with the application context, then closes every activity in this task
     * affinity.
     */
    private fun onGoStoreClick(activity: Activity, dialog: DialogInterface) {
        AppRestarter.openAppStore(activity.applicationContext)
        activity.finishAffinity()
    }
}
