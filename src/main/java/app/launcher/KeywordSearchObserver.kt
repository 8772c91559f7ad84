/*
 * Lets a screen open the product list for a search keyword through an activity-result launcher
 * registered in onCreate. The observer must be added to a lifecycle before
 * launchProductListByKeyword is called. The result type is Unit, and its handler does nothing with
 * it.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.ProductListActivityContract.ProductListActivityInput

class KeywordSearchObserver(
        private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    /**
     * Set only in onCreate; a launch before onCreate throws.
     */
    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityInput>
    /**
     * The registry key is derived from the class name.
     */
    private val uniqueId: String = KeywordSearchObserver::class.java.simpleName

    private fun handleProductListResult(it: Unit) {

    }

    fun launchProductListByKeyword(keyword: String) {
        productListLauncher.launch(ProductListActivityInput(keyword = keyword))
    }

    override fun onCreate(owner: LifecycleOwner) {
        productListLauncher = registry.register(
                uniqueId, owner, ProductListActivityContract()
        ) {
            handleProductListResult(it)
        }
    }
}
