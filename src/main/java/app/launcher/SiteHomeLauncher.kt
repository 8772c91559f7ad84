/*
 * Opens a site's home screen and product lists scoped to a site, using launchers registered in
 * onCreate on the observed lifecycle. Both launchers ignore results, and each launch method needs
 * onCreate to have run because the fields are lateinit.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.model.BSite
import com.fe.calroro.model.ProductViewType

class SiteHomeLauncher(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityContract.ProductListActivityInput>
    private lateinit var siteHomeLauncher: ActivityResultLauncher<SiteHomeActivityContract.SiteHomeActivityContractInput>

    private val launcherKey = SiteHomeLauncher::class.java.simpleName

    /**
     * Runs when the owner enters CREATED, so registration comes before STARTED as the registry
     * requires for owner-bound launchers.
     */
    override fun onCreate(owner: LifecycleOwner) {
        productListLauncher = registry.register(
            launcherKey,
            owner,
            ProductListActivityContract()
        ) { _ -> }

        siteHomeLauncher = registry.register(
            launcherKey,
            owner,
            SiteHomeActivityContract()
        ) { _ -> }
    }

    /**
     * site goes positionally and mp as the supplier id; both may be null.
     */
    fun launchSiteHome(mp: String?, site: BSite?) {
        siteHomeLauncher.launch(
            SiteHomeActivityContract.SiteHomeActivityContractInput(site, supplierId = mp)
        )
    }

    fun launchProductSearch(keyword: String) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(keyword = keyword)
        )
    }

    /**
     * productGroupNo becomes the category id. The site is sent both as its siteId and as the full
     * object, so a null site leaves both null.
     */
    fun launchProductListBySite(productGroupNo: String?, siteTitle: String?, site: BSite?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                title = siteTitle,
                cid = productGroupNo,
                siteId = site?.siteId,
                siteInfo = site,
                layoutType = ProductViewType.GRID
            )
        )
    }
}
