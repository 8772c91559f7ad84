/*
 * Hosts a SearchHomeFragment below a header with a back button and search bar, and turns the
 * searches and menu picks from both into launches through one lazily built ProductSearchLauncher.
 * In onCreate the steps run in a set order: the binding is inflated and the system bars coloured,
 * the launcher is added as a lifecycle observer, the header and back handling are wired, the
 * "input" extra is read, and only then is the fragment shown. The launcher is built on the
 * activity's result registry and is removed as an observer in onDestroy. The back button and
 * system back both end in navigateBack.
 */
package com.fe.calroro.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.binding.SiteHomeBinding2 as SiteHomeBinding
import com.fe.calroro.App
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.customview.FullScreenDialog
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.SearchHomeFragment
import com.calroro.mobileapp.R
import app.launcher.ProductSearchLauncher
import util.setSystemBarColors

class SiteHomePageActivity : AppCompatActivity(),
    SearchHomeFragment.HomeCallback,
    SiteHeaderController.SearchListener {

    private val TAG = SiteHomePageActivity::class.java.simpleName
    /**
     * Tag used both to find a restored fragment and to add a new one, so the two must match.
     */
    private val fragmentTag = SITE_HOME_FRAGMENT

    private lateinit var viewBinding: SiteHomeBinding
    private lateinit var logoSearchBarView: SiteHeaderController
    /**
     * The dialog is built on the first call to showProgress or hideProgress, so a hide before any
     * show still creates it.
     */
    private val progressViewLazy = lazy { createProgressView(this) }
    private val progressView: FullScreenDialog by progressViewLazy
    /**
     * First read by registerLifecycleObserver in onCreate, so the same instance is observed, used
     * for every launch and removed in onDestroy.
     */
    private val launcherLazy = lazy { createLauncher(this) }
    /**
     * Stays null when the intent has no "input" extra, and the fragment then gets null supplier,
     * site and pinned ids.
     */
    private var input: SiteHomeActivityContract.SiteHomeActivityContractInput? = null

    private fun registerLifecycleObserver() {
        lifecycle.addObserver(getLauncher())
    }

    private fun unregisterLifecycleObserver() {
        lifecycle.removeObserver(getLauncher())
    }

    private fun registerBackCallback() {
        // Enabled from the start, so system back never falls through to the default handling and
        // always goes through navigateBack.
        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = onBackCallbackAction(this@SiteHomePageActivity)
        }

        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    private fun readInputFromIntent() {
        // A missing extras bundle or key gives null, which leaves input unchanged.
        val data = intent?.extras?.getParcelable<SiteHomeActivityContract.SiteHomeActivityContractInput>("input")
        data?.let { input = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = SiteHomeBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setSystemBarColors(
            viewBinding.statusBarBg,
            viewBinding.navBarBg,
            viewBinding.mainView,
            true
        )

        registerLifecycleObserver()
        setupLogoSearchBar()
        registerBackCallback()
        // Must run before showSiteHomeFragment, which reads input to build the fragment's
        // arguments.
        readInputFromIntent()

        showSiteHomeFragment()
    }

    private fun showSiteHomeFragment() {
        // After recreation the fragment manager has already restored the tagged fragment, so
        // reusing it keeps its state instead of building a fresh one from input.
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as?
                SearchHomeFragment
        if (fragment == null) {
            val supplierId = input?.supplierId
            val bSite = input?.siteInfo
            fragment = SearchHomeFragment.newInstance(supplierId, bSite, input?.pinTopPids)
        }

        // No back stack entry is added here, so backStackEntryCount stays 0 for the root fragment
        // and back finishes the activity.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, fragmentTag)
            .commit()
    }

    private fun setupLogoSearchBar() {
        viewBinding.imgBackWithSearch.visibility = View.VISIBLE
        viewBinding.imgBackWithSearch.setColorFilter(resources.getColor(R.color.white, null))
        viewBinding.imgBackWithSearch.setOnClickListener { onBackButtonClick(this) }

        // The activity is passed as listener, so header searches arrive in onSearchSubmitted.
        logoSearchBarView = SiteHeaderController(
            activity = this,
            vb = viewBinding.logoBar,
            boarderLayout = viewBinding.toolBar,
            listener = this
        )
        logoSearchBarView.bindEvents()
        logoSearchBarView.applyThemeHeader()
    }

    private fun onBackButtonClick(activity: SiteHomePageActivity) {
        activity.navigateBack()
    }

    // Pops the fragment back stack, or closes the activity when only the root entry is left.
    private fun navigateBack() {
        val entryCount = supportFragmentManager.backStackEntryCount
        entryCount.let {
            // A count of zero means only the root fragment is showing, so back finishes.
            if (it < 1) {
                finish()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    companion object {
        private const val SITE_HOME_FRAGMENT = "site_home_fragment"

        private fun createProgressView(activity: SiteHomePageActivity): FullScreenDialog {
            return FullScreenDialog(activity)
        }

        private fun createLauncher(activity: SiteHomePageActivity): ProductSearchLauncher {
            return ProductSearchLauncher(activity.activityResultRegistry)
        }

        private fun onBackCallbackAction(activity: SiteHomePageActivity) {
            activity.navigateBack()
        }
    }

    private fun getLauncher(): ProductSearchLauncher {
        return launcherLazy.value
    }

    /**
     * Null and "" are dropped, but whitespace such as " " passes because only emptiness is
     * checked.
     */
    private fun submitSearch(q: String?) {
        q?.takeIf { it.isNotEmpty() }?.let {
            getLauncher().launchProductSearch(it)
        }
    }

    override fun onSearchSubmitted(keyword: String) {
        submitSearch(keyword)
    }

    /**
     * Unlike onSearchSubmitted, the keyword is passed on with no empty check.
     */
    override fun onKeywordSearched(counterSearch: String, siteInfo: BSite?) {
        getLauncher().launchProductSearchWithSite(counterSearch, siteInfo)
    }

    override fun onMenuSelected(
        level: ProductGroupListActivityContract.AiMenuLevel?,
        menuId: String?,
        title: String?,
        siteInfo: BSite?
    ) {
        // A selection with no menu id is ignored; otherwise a non-null level opens the group list
        // with the site's supplier id, and a null level lists products by site.
        val id = menuId ?: return
        if (level != null) {
            getLauncher().launchProductGroupList(
                level,
                id,
                title,
                siteInfo?.supplierId,
                siteInfo
            )
        } else {
            getLauncher().launchProductListBySite(id, title, siteInfo)
        }
    }

    override fun hideProgress() {
        // Any exception from the dialog is printed and logged at verbose level, not thrown.
        try {
            progressView.dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(TAG, "hideProgressDialog Exception: $e")
        }
    }

    override fun showProgress() {
        try {
            progressView.dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(TAG, "showProgressDialog Exception: $e")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same lazy launcher that was added in onCreate, so the observer that is removed
        // is the one that was registered.
        unregisterLifecycleObserver()
    }

    /**
     * A failed login closes the activity.
     */
    override fun onLoginFailed() {
        finish()
    }
}
