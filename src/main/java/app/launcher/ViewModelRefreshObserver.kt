/*
 * Refreshes the shopping cart count each time the observed lifecycle reaches STARTED, and does
 * nothing when no view model is supplied.
 */
package app.launcher

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.viewmodel.ProductActivityViewModel

class ViewModelRefreshObserver(
    private val productActivityViewModel: ProductActivityViewModel?
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        refreshProducts()
    }

    private fun refreshProducts() {
        productActivityViewModel?.syncShoppingCartCount()
    }
}
