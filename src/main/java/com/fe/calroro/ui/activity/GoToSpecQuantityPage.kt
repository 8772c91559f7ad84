/*
 * Starts the purchase-options fetch behind the spec and quantity page, and does so only for
 * logged-in users.
 */
package com.fe.calroro.ui.activity

import com.fe.calroro.model.ClientActivity
import com.fe.calroro.viewmodel.ProductActivityViewModel

internal fun ProductActivity.goToSpecQuantityPage(clientActivity: ClientActivity?) {
    if (getUserStateForView().isLoggedIn()) {
        val viewModel = getViewModel()
        // A tap while the state is anything but Idle is ignored, so a second fetch never starts
        // from here.
        if (viewModel.purchaseOptionsState().value is ProductActivityViewModel.PurchaseOptionsState.Idle) {
            getViewModel().fetchProductPurchaseOptions(clientActivity)
        }
    } else {
        // Logged-out users are asked to log in first; nothing is fetched.
        requestLogin()
    }
}
