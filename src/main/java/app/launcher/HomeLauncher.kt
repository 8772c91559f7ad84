/*
 * Gathers navigation from the home screen into one lifecycle observer. onCreate registers four
 * result launchers: product list, flash sale, product group list and site list. The launch methods
 * then build the matching input for each. The product list launcher serves six entry points that
 * differ only in which input fields they fill: keyword search, supplier tag, menu category,
 * shortcut keyword, numeric group id and filtered keyword. Every registration ignores its result,
 * and every launch method needs onCreate to have run first because the launchers are lateinit.
 */
package app.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.contract.BSiteListActivityContract
import com.fe.calroro.contract.FlashSaleActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.contract.ProductGroupListActivityContract.AiMenuLevel
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.model.ProductViewType

class HomeLauncher(
    private val registry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    private lateinit var productListLauncher: ActivityResultLauncher<ProductListActivityContract.ProductListActivityInput>
    private lateinit var flashSaleLauncher: ActivityResultLauncher<FlashSaleActivityContract.FlashSaleActivityInput>
    private lateinit var bSiteListLauncher: ActivityResultLauncher<BSiteListActivityContract.BSiteListActivityInput>
    private lateinit var productGroupLauncher: ActivityResultLauncher<ProductGroupListActivityContract.ProductGroupListActivityInput>

    private val launcherKey = HomeLauncher::class.java.simpleName

    /**
     * Registration must happen here, before the owner reaches STARTED, because
     * ActivityResultRegistry rejects owner-bound registrations made later.
     */
    override fun onCreate(owner: LifecycleOwner) {
        productListLauncher = registry.register(
            launcherKey,
            owner,
            ProductListActivityContract()
        ) { _ -> }

        flashSaleLauncher = registry.register(
            launcherKey,
            owner,
            FlashSaleActivityContract()
        ) { _ -> }

        productGroupLauncher = registry.register(
            launcherKey,
            owner,
            ProductGroupListActivityContract()
        ) { _ -> }

        bSiteListLauncher = registry.register(
            launcherKey,
            owner,
            BSiteListActivityContract()
        ) { _ -> }
    }

    /**
     * Only keyword is set, and every other input field keeps the contract's default.
     */
    fun launchProductSearch(keyword: String) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(keyword = keyword)
        )
    }

    fun launchFlashSale(saleId: String?) {
        flashSaleLauncher.launch(FlashSaleActivityContract.FlashSaleActivityInput(saleId))
    }

    fun launchBSiteList(action: String) {
        bSiteListLauncher.launch(BSiteListActivityContract.BSiteListActivityInput(action))
    }

    /**
     * level may be null here, unlike in the site-scoped launchers. All four values go positionally
     * into the input in the order received.
     */
    fun launchProductGroupList(
        level: AiMenuLevel?,
        menuId: String,
        title: String?,
        groupKey: String?
    ) {
        productGroupLauncher.launch(
            ProductGroupListActivityContract.ProductGroupListActivityInput(
                level,
                menuId,
                title,
                groupKey
            )
        )
    }

    /**
     * The tag's sid is sent as supplierId, not as a category id.
     */
    fun launchProductListByTag(sid: String?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(supplierId = sid)
        )
    }

    /**
     * menuId becomes the category id and mp becomes the site id, and the results are shown as a
     * grid.
     */
    fun launchProductListByMenu(menuId: String, mp: String?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                cid = menuId,
                siteId = mp,
                layoutType = ProductViewType.GRID
            )
        )
    }

    /**
     * productGroupNo is sent as shortcutId, next to the shortcut keyword.
     */
    fun launchProductListByShortcut(shortcutsKeyword: String, productGroupNo: String?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                shortcutsKeyword = shortcutsKeyword,
                shortcutId = productGroupNo
            )
        )
    }

    /**
     * The integer id is turned into text for shortcutId; for example, 42 becomes "42".
     */
    fun launchProductListById(groupId: Int) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(shortcutId = groupId.toString())
        )
    }

    /**
     * keyword goes into shortcutsKeyword rather than keyword, and the category filter list goes
     * into marketPid unchanged, null included.
     */
    fun launchProductListWithFilters(keyword: String, categoryFilters: List<String>?, title: String?) {
        productListLauncher.launch(
            ProductListActivityContract.ProductListActivityInput(
                title = title,
                shortcutsKeyword = keyword,
                marketPid = categoryFilters,
                layoutType = ProductViewType.GRID
            )
        )
    }
}
