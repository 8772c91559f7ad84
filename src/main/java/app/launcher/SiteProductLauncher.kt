/*
 * Serves the site product pages. onCreate registers launchers for the product group list, the
 * product list and the site home, and each launch method wraps its arguments in the matching
 * contract input. Every registration ignores its result. The owner's lifecycle must have reached
 * onCreate before any launch call, because the launcher fields are lateinit.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract.AiMenuLevel
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.model.BSite
import com.fe.calroro.model.ProductViewType

class SiteProductLauncher(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    private lateinit var productGroupLauncher: ActivityResultLauncher<ProductGroupListActivityContract.ProductGroupListActivityInput>
    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityContract.ProductListActivityInput>
    private lateinit var siteHomeLauncher: ActivityResultLauncher<SiteHomeActivityContract.SiteHomeActivityContractInput>

    private val launcherKey = SiteProductLauncher::class.java.simpleName

    /**
     * The registry removes owner-bound registrations when the owner is destroyed, so a new owner
     * needs a fresh onCreate pass before launching again.
     */
    override fun onCreate(owner: LifecycleOwner) {
        productGroupLauncher = registry.register(
            launcherKey,
            owner,
            ProductGroupListActivityContract()
        ) { _ -> }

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
     * mp is passed as the supplier id after the positional site, and both may be null.
     */
    fun launchSiteHome(mp: String?, site: BSite?) {
        siteHomeLauncher.launch(
            SiteHomeActivityContract.SiteHomeActivityContractInput(site, supplierId = mp)
        )
    }

    /**
     * level is required, and the site goes in as the fifth positional argument after groupKey.
     */
    fun launchProductGroupList(
        level: AiMenuLevel,
        menuId: String,
        title: String?,
        groupKey: String?,
        site: BSite?
    ) {
        productGroupLauncher.launch(
            ProductGroupListActivityContract.ProductGroupListActivityInput(
                level,
                menuId,
                title,
                groupKey,
                site
            )
        )
    }

    /**
     * Unlike SiteHomeLauncher's method of the same name, this passes the site only as siteInfo and
     * leaves siteId unset.
     */
    fun launchProductListBySite(productGroupNo: String?, siteTitle: String?, site: BSite?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                title = siteTitle,
                cid = productGroupNo,
                siteInfo = site,
                layoutType = ProductViewType.GRID
            )
        )
    }
}
