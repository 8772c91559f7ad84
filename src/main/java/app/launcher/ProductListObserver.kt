/*
 * Opens the product list through one activity-result launcher registered in onCreate, sending the
 * text either as keyword or as shortcutsKeyword. The observer has to be added to a lifecycle
 * before either launch method is called. The result type is Unit, and its handler ignores it.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.ProductListActivityContract.ProductListActivityInput

class ProductListObserver(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    /**
     * Assigned only in onCreate; launching before that throws UninitializedPropertyAccessException.
     */
    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityInput>
    /**
     * This key is a fixed literal, not derived from the class name, so every instance on one
     * registry shares it.
     */
    private val uniqueId: String = "productListLauncher"

    private fun handleProductListResult(it: Unit) {

    }

    fun launchProductListByKeyword(keyword: String){
        productListLauncher.launch(ProductListActivityInput(keyword = keyword))
    }

    /**
     * The keyword is sent only as shortcutsKeyword; keyword stays at its default.
     */
    fun launchProductListByAiKeywords(keyword: String){
        productListLauncher.launch(ProductListActivityInput(shortcutsKeyword = keyword))
    }

    override fun onCreate(owner: LifecycleOwner) {
        productListLauncher = registry.register(
                uniqueId, owner, ProductListActivityContract()
        ) {
            handleProductListResult(it)
        }
    }
}
