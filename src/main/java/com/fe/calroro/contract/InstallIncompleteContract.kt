/*
 * Launches the install-incomplete screen with the login processor as its follow-up, passing the
 * current account when one is logged in. It reduces the screen's outcome to 0 for success and 1
 * otherwise.
 */
package com.fe.calroro.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.ui.activity.InstallIncompleteActivity
import com.fe.calroro.ui.activity.LoginProcessorActivity
import app.ui.attrs.LoginSession

class InstallIncompleteContract : ActivityResultContract<Void?, Int>() {
    var data: Any? = null

    fun buildIntent(context: Context, inputData: Void?): Intent {
        val loginSession = LoginSession()
        // The site id is the logged-in account, otherwise blank; the LoginProcessorActivity input
        // is built with it and true.
        val siteId = if (loginSession.isLoggedIn()) loginSession.getAccount() else ""
        return InstallIncompleteActivity.resolveIntent(
            context,
            Intent(context, LoginProcessorActivity::class.java).apply {
                putExtra(
                    "input",
                    LoginProcessorActivityContract.LoginProcessorActivityInput(
                        siteId,
                        true
                    )
                )
            }
        )
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        // Only RESULT_OK maps to 0; a cancel or any other code gives 1, and the returned intent is
        // never read.
        return if (Activity.RESULT_OK == resultCode) 0
        else 1
    }

    override fun createIntent(context: Context, input: Void?): Intent {
        return buildIntent(context, input)
    }
}
