/*
 * Opens product search and product group screens from search, with optional scoping to a site
 * through a BSite. onCreate registers the group-list and product-list launchers against the
 * owner's lifecycle. The launch methods then differ only in how they fill the contract inputs.
 * Results are discarded, and calling a launch method before onCreate throws because the launchers
 * are lateinit.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract.AiMenuLevel
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.model.BSite
import com.fe.calroro.model.ProductViewType
import com.google.gson.Gson

class ProductSearchLauncher(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityContract.ProductListActivityInput>
    private lateinit var productGroupLauncher: ActivityResultLauncher<ProductGroupListActivityContract.ProductGroupListActivityInput>

    private val launcherKey = ProductSearchLauncher::class.java.simpleName
    private val gson: Gson by lazy { createGson() }

    private fun createGson(): Gson = Gson()

    /**
     * Runs when the owner enters CREATED, which keeps both registrations ahead of STARTED as the
     * registry requires.
     */
    override fun onCreate(owner: LifecycleOwner) {
        productGroupLauncher = registry.register(
            launcherKey,
            owner,
            ProductGroupListActivityContract()
        ) { _ ->
        }

        productListLauncher = registry.register(
            launcherKey,
            owner,
            ProductListActivityContract()
        ) { _ ->
        }
    }

    fun launchProductSearch(keyword: String) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(keyword = keyword)
        )
    }

    /**
     * The same keyword fills both keyword and shortcutsKeyword, and the search is flagged as being
     * inside a site. With a null site, siteId and siteInfo are both null but the flag is still
     * true.
     */
    fun launchProductSearchWithSite(keyword: String, site: BSite?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                keyword = keyword,
                shortcutsKeyword = keyword,
                siteId = site?.siteId,
                siteInfo = site,
                isInnerSiteKeywordSearch = true
            )
        )
    }

    /**
     * Unlike HomeLauncher's version, level is non-null, and the site is added as a fifth
     * positional argument.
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
     * Only siteInfo carries the site here; siteId is left unset, unlike in
     * launchProductSearchWithSite.
     */
    fun launchProductListBySite(cid: String?, title: String?, site: BSite?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                title = title,
                cid = cid,
                siteInfo = site,
                layoutType = ProductViewType.GRID
            )
        )
    }
}
