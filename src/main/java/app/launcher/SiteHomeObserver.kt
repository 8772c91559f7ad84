/*
 * Gives a site screen three destinations, each through its own activity-result launcher: the
 * product list by keyword, a site's home page, and the site list for a menu. onCreate registers
 * all three under distinct keys, built from the class name plus a suffix, so their entries stay
 * apart in the registry. The observer must be attached to a lifecycle before any launch. Every
 * result is Unit and goes to an empty callback.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.fe.calroro.contract.BSiteListActivityContract
import com.fe.calroro.contract.BSiteListActivityContract.BSiteListActivityInput
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.ProductListActivityContract.ProductListActivityInput
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract.SiteHomeActivityContractInput
import com.fe.calroro.model.BSite

class SiteHomeObserver(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    /**
     * These launchers are set only in onCreate; calling a launch method earlier throws.
     */
    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityInput>
    private lateinit var siteHomeLauncher: ActivityResultLauncher<SiteHomeActivityContractInput>
    private lateinit var bSiteListLauncher: ActivityResultLauncher<BSiteListActivityInput>
    /**
     * Prefix for the three registry keys built in onCreate.
     */
    private val uniqueId: String = SiteHomeObserver::class.java.simpleName

    private fun handleProductListResult(it: Unit) {

    }

    private fun handleSiteHomeResult(it: Unit) {

    }

    fun launchProductList(keyword: String) {
        productListLauncher.launch(ProductListActivityInput(keyword = keyword))
    }

    /**
     * A null site is passed through unchanged into the site-home input.
     */
    fun launchSiteHome(site: BSite?) {
        siteHomeLauncher.launch(SiteHomeActivityContractInput(site))
    }

    private fun handleBSiteListResult(it: Unit) {

    }

    /**
     * The list type is always "COUNTER_LIST"; only the menu id varies between calls.
     */
    fun launchBSiteList(menuId: String) {
        bSiteListLauncher.launch(
            BSiteListActivityInput("COUNTER_LIST", menuId)
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        productListLauncher = registry.register(
            "$uniqueId.productList", owner, ProductListActivityContract()
        ) {
            handleProductListResult(it)
        }
        siteHomeLauncher = registry.register(
            "$uniqueId.siteHome", owner, SiteHomeActivityContract()
        ) {
            handleSiteHomeResult(it)
        }
        bSiteListLauncher = registry.register(
            "$uniqueId.bSiteList", owner, BSiteListActivityContract()
        ) {
            handleBSiteListResult(it)
        }
    }
}
