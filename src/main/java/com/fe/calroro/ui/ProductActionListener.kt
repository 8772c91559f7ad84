/*
 * Handles product card actions on the home page. A login request shows the loading view and starts
 * the login processor through the activity's result launcher. An add-to-cart tap opens the product
 * view. Favourite changes update the tracked products in the view model.
 */
package com.fe.calroro.ui

import com.fe.calroro.contract.LoginProcessorActivityContract
import com.fe.calroro.model.AiProduct
import com.fe.calroro.ui.adapter.AiProductListener

class ProductActionListener(private val activity: HomePageActivity) : AiProductListener {
    override fun onProductPreview(product: AiProduct) {
    }

    override fun onLoginRequested() {
        // The loading view is shown before launching and is not hidden here.
        activity.loadingView.show()

        // With a stored site id, the login processor is asked to log in to that site directly
        // (isDoLogin true).
        if (activity.loginHelperForActivity.hasSiteId()) {
            activity.activityResultLauncher.launch(
                LoginProcessorActivityContract.LoginProcessorActivityInput(
                    siteId = activity.loginHelperForActivity.getSiteId(),
                    isDoLogin = true
                )
            )
        } else {
            // Without a stored site id, the input has an empty siteId and isDoLogin keeps its
            // default.
            activity.activityResultLauncher.launch(
                LoginProcessorActivityContract.LoginProcessorActivityInput(
                    siteId = ""
                )
            )
        }
    }

    override fun onProductAddToCart(product: AiProduct) {
        // Nothing is added to a cart here. The product view is opened instead, and products
        // without a pid are ignored.
        product.pid?.let {
            activity.productHelperForActivity.startProductView(
                it,
                product.url,
                null,
                null,
                null,
                product.name,
                product.imageUrl,
                product.doComparePrice,
                null
            )
        }
    }

    override fun onProductFavoriteChanged(product: AiProduct, isAdd: Boolean, position: Int?) {
        // The change is only forwarded when a position is given, and the position value itself is
        // not used.
        position?.let {
            activity.viewModelForActivity.updateTrackProduct(product, isAdd)
        }
    }
}
