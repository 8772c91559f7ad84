/*
 * Adds an extension on ProductActivity that fills the add-to-cart bottom panel from a product
 * status string. All work runs in one coroutine on the activity's lifecycleScope. Statuses that
 * need the special panel are passed on unchanged to updateSpecialBottomPanel. Otherwise two
 * results from getProductStatus, one for each label, set the text, text colour, tint and
 * background drawable.
 */
package com.fe.calroro.ui.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.calroro.mobileapp.R
import kotlinx.coroutines.launch

/**
 * Updates the bottom purchase panel (statusLabel + bottomStatusLabel).
 *
 * Sold out, no price and not-on-sale products, as well as full-redeem products,
 * are handed to the special status panel.
 */
internal fun ProductActivity.v3BottomPanel(
    status: String,
    startSaleTime: String,
    isFullRedeem: Boolean?,
    isStoreDelivery: Boolean
) {
    // The coroutine is started on lifecycleScope, so it is cancelled once the activity is
    // destroyed.
    lifecycleScope.launch {
        when (status) {
            "SOLD_OUT", "NO_PRICE", "NOT_ON_SALE" ->
                updateSpecialBottomPanel(status, startSaleTime, isFullRedeem)
            else -> {
                // isFullRedeem is nullable; only an explicit true takes the special path, while
                // null or false falls through to the normal price panel.
                if (isFullRedeem == true) {
                    updateSpecialBottomPanel(status, startSaleTime, isFullRedeem)
                } else {
                    // Normal product status: show the price content instead of the special content
                    binding.addCartBottomPanel.priceContent.visibility = View.VISIBLE
                    binding.addCartBottomPanel.specialContent.visibility = View.GONE
                    // getProductStatus is called twice. The first call also gets the store
                    // delivery flag and full redeem value and styles the top label. The second
                    // gets only status and start time and styles the bottom label, so the two
                    // labels can differ.
                    val uiProductStatus = getProductStatus(status, startSaleTime, isStoreDelivery, true, isFullRedeem)
                    val bottomStatus = getProductStatus(status, startSaleTime)
                    binding.addCartBottomPanel.statusLabel.apply {
                        // Only the store delivery branch applies bgColor as a background tint; the
                        // other branch uses red text and sets no tint.
                        if (isStoreDelivery) {
                            text = uiProductStatus.describe
                            setTextColor(this@v3BottomPanel.getColor(R.color.white))
                            backgroundTintList = resources.getColorStateList(uiProductStatus.bgColor)
                            // The tint set just above stays on the view and is applied to the
                            // drawable assigned here.
                            background = ContextCompat.getDrawable(this@v3BottomPanel, uiProductStatus.bgResource)
                        } else {
                            text = uiProductStatus.describe
                            setTextColor(this@v3BottomPanel.getColor(R.color.red_f34f59))
                            background = ContextCompat.getDrawable(this@v3BottomPanel, uiProductStatus.bgResource)
                        }
                    }
                    // The bottom label is tinted from bottomStatus in both delivery modes.
                    binding.addCartBottomPanel.bottomStatusLabel.apply {
                        text = bottomStatus.describe
                        backgroundTintList = resources.getColorStateList(bottomStatus.bgColor)
                        background = ContextCompat.getDrawable(this@v3BottomPanel, bottomStatus.bgResource)
                    }
                }
            }
        }
    }
}
