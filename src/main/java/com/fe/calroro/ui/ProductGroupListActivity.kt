/*
 * Hosts a stack of ProductGroupFragment screens in one container and turns their callbacks into
 * product, search and site-home launches. On first creation it reads the "input" parcelable from
 * the intent and shows the starting level; each menu click replaces the container with a new
 * fragment that is pushed onto the back stack. The toolbar arrow and system back both pop one
 * fragment, and finish the activity once one or none remain. A full-screen progress dialog is
 * shown when a fragment reports it attached and dismissed when it reports loaded data. The
 * SiteHomeLauncher observes the activity lifecycle from onCreate until onDestroy.
 */
package com.fe.calroro.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.binding.ActivityProductGroupListBinding
import app.launcher.SiteHomeLauncher
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.customview.FullScreenDialog
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.ProductGroupFragment
import com.calroro.mobileapp.R
import util.setSystemBarColors

class ProductGroupListActivity : AppCompatActivity(),
    ProductGroupFragment.ProductGroupNavigator,
    SiteHeaderController.SearchListener {

    private val TAG: String = FlashSaleActivity::class.java.simpleName
    private lateinit var vb: ActivityProductGroupListBinding
    private val progressDialogHolder by lazy { FullScreenDialog(this) }
    /**
     * Built from this activity's result registry. addResultObserver first touches it in onCreate,
     * so it already observes the lifecycle before any fragment callback launches through it.
     */
    private val resultObserver by lazy { SiteHomeLauncher(activityResultRegistry) }
    /**
     * Stays null when the intent has no "input" extra. onProductClicked then passes a null site.
     */
    private var productGroupInput: ProductGroupListActivityContract.ProductGroupListActivityInput? =
        null
    private val productNavigator by lazy { ProductViewLauncher(this) }
    private lateinit var logoSearchBarView: SiteHeaderController
    private val fragmentLTag = "product_group_l_fragment"
    private val fragmentMTag = "product_group_m_fragment"
    private val fragmentBTag = "product_group_b_fragment"
    private val fragmentSmallBTag = "product_group_small_b_fragment"

    private fun addResultObserver() {
        lifecycle.addObserver(resultObserver)
    }

    /**
     * Returns null when no config is stored. Otherwise Gson parses the stored JSON string into a
     * BSite.
     */
    private fun loadSiteInfo(): BSite? {
        return EncryptedPrefs.getBsiteConfig()?.let { json ->
            GsonHolder.gson.fromJson(json, BSite::class.java)
        }
    }

    /**
     * A null level falls back to the L tag. Lowercase b gets its own tag, so it never shares a tag
     * with B.
     */
    private fun fragmentIdFor(aiMenuLevel: ProductGroupListActivityContract.AiMenuLevel?) = when (aiMenuLevel) {
        ProductGroupListActivityContract.AiMenuLevel.L -> fragmentLTag
        ProductGroupListActivityContract.AiMenuLevel.M -> fragmentMTag
        ProductGroupListActivityContract.AiMenuLevel.B -> fragmentBTag
        ProductGroupListActivityContract.AiMenuLevel.b -> fragmentSmallBTag
        else -> fragmentLTag
    }

    /**
     * The first fragment is also added to the back stack, so popping it would leave an empty
     * container; the activity finishes instead. Example: with L then M open the count is 2, so
     * back returns to L; with only L the count is 1, so back finishes.
     */
    private fun popFragmentOrFinish() {
        if (supportFragmentManager.backStackEntryCount <= 1) finish()
        else supportFragmentManager.popBackStack()
    }
    private fun setupLogoSearchBar() {
        // Must run before bindToolbar, which reads this lateinit property.
        logoSearchBarView = SiteHeaderController(
            activity = this,
            vb = vb.logoBar,
            boarderLayout = vb.toolBar,
            listener = this
        )
        logoSearchBarView.bindEvents()
    }

    private fun bindToolbar() {
        vb.imgBackWithSearch.setColorFilter(resources.getColor(R.color.white, null))
        vb.imgBackWithSearch.setOnClickListener { popFragmentOrFinish() }

        val site: BSite? = loadSiteInfo()
        // A null site is passed through unchanged when no config is stored.
        logoSearchBarView.applySite(site)
    }

    private fun readInput() {
        // Leaves productGroupInput null when the extras or the key are absent.
        intent?.extras?.getParcelable<ProductGroupListActivityContract.ProductGroupListActivityInput>("input")?.let {
            productGroupInput = it
        }
    }

    /**
     * A new fragment is built with the given arguments each time. It is added under this level's
     * tag and back-stack name, so one tag can appear more than once in the stack.
     */
    private fun showFragment(aiMenuLevel: String, fragmentId : String, cid: String, title: String?, supplierId: String?, siteInfo: BSite?) {
        ProductGroupFragment.newInstance(aiMenuLevel, cid, title, supplierId, siteInfo)
            .let { fragment ->
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragmentContainerView,
                        fragment,
                        fragmentId
                    )
                    .addToBackStack(fragmentId)
                    .commit()
            }
    }

    private fun submitSearch(keyword: String?) {
        // Null and empty keywords are ignored. A keyword made only of spaces is still launched.
        if (keyword?.isNotEmpty() == true) {
            resultObserver.launchProductSearch(keyword)
        }
    }

    override fun onProductClicked(aiProduct: AiProduct, bundle: Bundle?) {
        // The site comes from the launch input, not from the fragment that reported the click.
        productNavigator.startProductView(
            pid = aiProduct.pid,
            site = productGroupInput?.siteInfo,
            name = aiProduct.name,
            image = aiProduct.imageUrl,
            extras = bundle
        )
    }

    override fun onSearchSubmitted(keyword: String) {
        submitSearch(keyword)
    }

    override fun onMenuClicked(
        menuLevel: ProductGroupListActivityContract.AiMenuLevel,
        cid: String,
        title: String?,
        siteId: String?,
        siteInfo: BSite?
    ) {
        showFragment(menuLevel.name, fragmentIdFor(menuLevel), cid, title, siteId, siteInfo)
    }

    override fun onDataLoaded() {
        // Any failure while dismissing is logged rather than thrown. The dialog is created lazily,
        // so this can build it just to dismiss it.
        try {
            progressDialogHolder.dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(TAG, "hideProgressDialog Exception: $e")
        }
    }

    override fun onAttached() {
        // Any failure while showing is caught and logged instead of crashing the activity.
        try {
            progressDialogHolder.dialog.show()

        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(TAG, "showProgressDialog Exception: $e")
        }
    }

    override fun onMenuNavigated(cid: String, title: String?, siteInfo: BSite?) {
        resultObserver.launchProductListBySite(cid, title, siteInfo)
    }

    override fun onSiteBarUpdated(supplierId: String?, site: BSite) {
        resultObserver.launchSiteHome(supplierId, site)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = ActivityProductGroupListBinding.inflate(layoutInflater)
        setContentView(vb.root)
        setSystemBarColors(vb.statusBarBg, vb.navBarBg, vb.mainView)
        // The header controller has to exist before bindToolbar applies the site to it.
        setupLogoSearchBar()

        bindToolbar()
        // Tied to this activity's lifecycle, so system back and the toolbar arrow take the same
        // pop-or-finish path.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                popFragmentOrFinish()
            }
        })
        addResultObserver()
        // Has to run before the first fragment is shown, which reads productGroupInput.
        readInput()
        // Without launch input this opens level L with an empty cid and null title, supplier and
        // site. A recreated activity keeps its restored fragments and back stack.
        if (savedInstanceState == null) showFragment(productGroupInput?.aiMenuLevel?.toString() ?: ProductGroupListActivityContract.AiMenuLevel.L.toString(), fragmentIdFor(productGroupInput?.aiMenuLevel), productGroupInput?.aiMenuId ?: "", productGroupInput?.aiMenuTitle, productGroupInput?.supplierId, productGroupInput?.siteInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addResultObserver in onCreate, so the launcher stops observing the destroyed
        // lifecycle.
        removeResultObserver()
    }

    private fun removeResultObserver() {
        lifecycle.removeObserver(resultObserver)
    }
}
