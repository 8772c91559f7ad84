/*
 * Opens the product list screen in several modes. Each launch method fills a different subset of
 * ProductListActivityInput fields and leaves the rest at their defaults. onCreate registers the
 * launchers against the registry and owner, so the observer must be attached to a lifecycle before
 * any launch. Results arrive as Unit and go to empty handlers.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.ProductListActivityContract.ProductListActivityInput
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract.SiteHomeActivityContractInput
import com.fe.calroro.model.BSite
import com.fe.calroro.model.ProductViewType

class MainProductListObserver(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    /**
     * Both launchers are set only in onCreate, so any launch before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityInput>
    private lateinit var siteHomeLauncher: ActivityResultLauncher<SiteHomeActivityContractInput>

    private val uniqueId: String = MainProductListObserver::class.java.simpleName

    private fun handleProductListResult(it: Unit) {

    }

    /**
     * The keyword goes out as both keyword and shortcutsKeyword; a null site leaves siteId null and
     * still marks the search as site-scoped.
     */
    fun launchProductListBySite(keyword: String, site: BSite?) {
        productListLauncher.launch(
            ProductListActivityInput(
                keyword = keyword,
                siteId = site?.siteId,
                shortcutsKeyword = keyword,
                siteInfo = site,
                isInnerSiteKeywordSearch = true
            )
        )
    }

    private fun handleSiteHomeResult(it: Unit) {

    }

    /**
     * Only pid and compassType are set; no keyword is sent.
     */
    fun launchProductList(pid: String, compassType: String) {
        productListLauncher.launch(
            ProductListActivityInput(
                compassType = compassType,
                pid = pid
            )
        )
    }

    /**
     * Sets only shortcutsKeyword and leaves keyword at its default, unlike
     * launchProductListBySite, which sends the text as both.
     */
    fun launchProductListByAiKeywords(aiKeywords:String){
        productListLauncher.launch(
                ProductListActivityInput(
                        shortcutsKeyword = aiKeywords
                )
        )
    }


    /**
     * Category browsing asks for the grid layout explicitly. Every other launch here leaves
     * layoutType at its default.
     */
    fun launchProductListByCid(
            cid:String){
        productListLauncher.launch(
                ProductListActivityInput(
                        cid = cid,
                        layoutType = ProductViewType.GRID
                )
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The trailing lambda is the result callback; with Unit output it has nothing to process.
        productListLauncher = registry.register(uniqueId, owner, ProductListActivityContract()) {
            handleProductListResult(it)
        }

        siteHomeLauncher = registry.register(uniqueId, owner, SiteHomeActivityContract()) {
            handleSiteHomeResult(it)
        }

    }
}
