/*
 * Opens SiteHomePageActivity for one site, reusing an instance already in the task, with the input
 * under the key "input". No result comes back.
 */
package com.fe.calroro.contract

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.SiteHomePageActivity
import kotlinx.parcelize.Parcelize

class SiteHomeActivityContract : ActivityResultContract<SiteHomeActivityContract.SiteHomeActivityContractInput, Unit>() {

    companion object

    fun buildIntent(context: Context, input: SiteHomeActivityContractInput): Intent {
        return Intent(context, SiteHomePageActivity::class.java).apply {
            // With these flags, an existing SiteHomePageActivity in the task is used instead of
            // stacking a new copy, and the activities above it are finished.
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra("input", input)
        }
    }

    @Parcelize
    data class SiteHomeActivityContractInput(
        val siteInfo: BSite? = null,
        val pinTopPids: String? = null,
        val supplierId: String? = null
    ) : Parcelable

    override fun createIntent(context: Context, input: SiteHomeActivityContractInput): Intent {
        return buildIntent(context, input)
    }

    fun handleResult(resultCode: Int, intent: Intent?) {}

    /**
     * The result is discarded, so launching yields Unit.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {
        handleResult(resultCode, intent)
    }
}
