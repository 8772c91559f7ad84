/*
 * Starts ProductListActivity with a parcelable input that carries search, category, site and
 * layout options under the key "input", and reports no result back.
 */
package com.fe.calroro.contract

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.model.BSite
import com.fe.calroro.model.ProductViewType
import com.fe.calroro.ui.ProductListActivity
import kotlinx.parcelize.Parcelize

class ProductListActivityContract: ActivityResultContract<ProductListActivityContract.ProductListActivityInput, Unit>() {

    companion object

    fun buildIntent(context: Context, input: ProductListActivityInput): Intent {
        return Intent(context, ProductListActivity::class.java).apply {
            // ProductListActivity has to read the extra under this same "input" key.
            putExtra(
                "input",
                input
            )
        }
    }

    @Parcelize
    data class ProductListActivityInput(
        val title: String? = null,
        val keyword: String? = null, // 搜尋字串
        val cid: String? = null,
        val shortcutsKeyword: String? = null,
        val marketPid: List<String>? = null,
        val supplierId: String? = null,
        val aiDescription: String? = null,
        val shortcutId: String? = null,
        val siteId: String? = null,
        val siteInfo: BSite? = null,
        val layoutType: ProductViewType? = ProductViewType.LIST,
        val pinTopPids: String? = null,
        val isInnerSiteKeywordSearch: Boolean? = false, // Site 內部關鍵字搜尋
        val compassType: String? = null,
        val pid: String? = null
    ) : Parcelable

    override fun createIntent(context: Context, input: ProductListActivityInput): Intent {
        return buildIntent(context, input)
    }

    fun handleResult(resultCode: Int, intent: Intent?) {}

    /**
     * The activity's result goes to an empty handleResult, so a launch always yields Unit.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) {
        handleResult(resultCode, intent)
    }
}
