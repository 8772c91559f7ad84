/*
 * Opens the product list for a category, in grid layout, through an ActivityResultRegistry.
 * onCreate registers the launcher against the lifecycle owner. The object must therefore be
 * observing a lifecycle that has reached onCreate before launchProductListByCategory is called;
 * otherwise the lateinit launcher is uninitialized and throws.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.model.ProductViewType

class CategoryProductLauncher(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    /**
     * Assigned only in onCreate, and the result callback discards whatever the product list screen
     * returns.
     */
    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityContract.ProductListActivityInput>

    private val launcherKey = "productListLauncher"

    override fun onCreate(owner: LifecycleOwner) {
        productListLauncher = registry.register(
            launcherKey,
            owner,
            ProductListActivityContract()
        ) { _ -> }
    }

    /**
     * keyword is passed as null, so only the category id and the optional title shape the list.
     */
    fun launchProductListByCategory(cid: String, categoryTitle: String?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                title = categoryTitle,
                keyword = null,
                cid = cid,
                layoutType = ProductViewType.GRID
            )
        )
    }
}
