/*
 * Shows one of three product fragments in a single container, choosing among them from the
 * intent's input and the site saved in encrypted prefs. onCreate sets up the header, reads the
 * input and then the saved site. It then either re-reads the restored fragments or shows the
 * compass list, a plain list or a paging list. Searches from the header controller go to a visible
 * list fragment or create one, and group or site selections from fragments are passed to the
 * launcher. Back presses from the header icon or the system pop one back-stack entry, or finish
 * the activity on the last one.
 */
package com.fe.calroro.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.launcher.SiteProductLauncher
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.contract.ProductGroupListActivityContract
import com.fe.calroro.contract.ProductListActivityContract
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.BSite
import com.fe.calroro.model.ProductViewType
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.CompassProductFragment
import com.fe.calroro.ui.fragment.ProductListFragment
import com.calroro.mobileapp.R
import app.binding.ActivityProductListBinding
import util.setSystemBarColors

class ProductListActivity : AppCompatActivity(), ProductListFragment.ProductListHost, SiteHeaderController.SearchListener {

    private lateinit var viewBinding: ActivityProductListBinding
    private lateinit var logoSearchBarView: SiteHeaderController
    /**
     * Cached fragment references. Null means the fragment was never shown here or its reference
     * was cleared in navigateBack.
     */
    private var listFragment: ProductListFragment? = null
    private var pagingFragment: ProductListFragment? = null
    private var simpleListFragment: CompassProductFragment? = null
    private var input: ProductListActivityContract.ProductListActivityInput? = null
    private var site: BSite? = null

    /**
     * Each tag is both the fragment's lookup tag and its back-stack entry name.
     */
    private val listFragmentTag = "product_list_fragment"
    private val pagingFragmentTag = "product_paging_fragment"
    private val simpleListFragmentTag = "simple_product_list_fragment"

    /**
     * Created lazily, so its first use is the observer registration in onCreate.
     */
    private val siteLauncher: SiteProductLauncher by lazy { SiteProductLauncher(activityResultRegistry) }
    /**
     * Stays LIST unless the input gives a layoutType.
     */
    private var viewType: ProductViewType = ProductViewType.LIST

    private fun registerSiteLauncher() {
        lifecycle.addObserver(siteLauncher)
    }

    private fun unregisterSiteLauncher() {
        lifecycle.removeObserver(siteLauncher)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityProductListBinding.inflate(layoutInflater)
        registerSiteLauncher()
        setContentView(viewBinding.root)
        setSystemBarColors(viewBinding.statusBarBg, viewBinding.navBarBg, viewBinding.mainView)
        setupBackButton()
        registerBackCallback()
        // This must run before readInputFromIntent, because applyKeywordToSearchBar uses the
        // lateinit logoSearchBarView and would throw if it were still unset.
        setupLogoSearchBar()
        readInputFromIntent()
        // This sets site, which the branching below reads.
        bindSiteToSearchBar()

        // Fragments restored with the saved state keep their back stack, so only the cached
        // references and their settings are picked up again.
        if (savedInstanceState != null) {
            listFragment = supportFragmentManager.findFragmentByTag(listFragmentTag) as? ProductListFragment
            pagingFragment = supportFragmentManager.findFragmentByTag(pagingFragmentTag) as? ProductListFragment
            simpleListFragment = supportFragmentManager.findFragmentByTag(simpleListFragmentTag) as? CompassProductFragment
            listFragment?.setUsePaging(false)
            listFragment?.setViewType(viewType)
            pagingFragment?.setUsePaging(true)
            pagingFragment?.setViewType(viewType)
            return
        }

        // The compass list wins whenever both compassType and pid are present, whatever the
        // keyword or site.
        if(input?.compassType != null && input?.pid != null){
            showSimpleListFragment()
            return
        }

        // The branches work like this: with no saved siteId, an empty keyword gives a plain list
        // with the shortcut keyword, and a keyword gives a paging list with the input's siteInfo
        // and siteId. With a saved siteId, a keyword gives a plain list with the saved site's
        // supplierId. For example, site null and keyword "tea" leads to showPagingFragment("tea",
        // input.siteInfo, input.siteId).
        site.let { module ->
            if (module?.siteId.isNullOrEmpty()) {
                if (input?.keyword.isNullOrEmpty()) {
                    showListFragment(input?.shortcutsKeyword, input?.supplierId)
                } else {
                    showPagingFragment(input?.keyword, input?.siteInfo, input?.siteId)
                }
            } else {
                if (input?.keyword.isNullOrEmpty()) {
                    showListFragment(input?.shortcutsKeyword, input?.supplierId)
                } else {
                    showListFragment(input?.keyword, module?.supplierId)
                }
            }
        }
    }

    private fun setupBackButton() {
        viewBinding.imgBackWithSearch.setColorFilter(
            resources.getColor(
                R.color.white,
                null
            )
        )
        viewBinding.imgBackWithSearch.setOnClickListener { navigateBack() }
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            }
        )
    }

    private fun setupLogoSearchBar() {
        val binding = viewBinding
        logoSearchBarView = SiteHeaderController(
            activity = this,
            vb = binding.logoBar,
            boarderLayout = binding.toolBar,
            listener = this,
        )
        logoSearchBarView.bindEvents(focusable = true)
        logoSearchBarView.bindSearchInput(focusable = false)
    }

    private fun bindSiteToSearchBar() {
        val module = loadSavedSite()
        site = module
        logoSearchBarView.applySite(module)
    }


    private fun readInputFromIntent() {
        val intent = intent ?: return
        val extras = intent.extras ?: return
        // When there are no extras or no "input", input stays null and every input?.x below is
        // null.
        val module = extras.getParcelable<ProductListActivityContract.ProductListActivityInput>("input") ?: return

        input = module
        viewType = module.layoutType ?: ProductViewType.LIST
        // An empty keyword becomes null, so nothing is written to the search bar.
        val keyword = module.keyword.let { value ->
            if (TextUtils.isEmpty(value)) null else value
        }
        applyKeywordToSearchBar(keyword, module.isInnerSiteKeywordSearch)
    }

    private fun applyKeywordToSearchBar(keyword: String?, isInnerSiteKeywordSearch: Boolean?) {
        // Text is set only when isInnerSiteKeywordSearch is exactly false. Null or true leaves the
        // bar untouched.
        keyword?.takeIf { isInnerSiteKeywordSearch == false }?.let { key ->
            logoSearchBarView.setSearchText(key)
        }
    }

    private fun navigateBack() {
        // Every show* call adds one back-stack entry. A count of 1 means only the first fragment
        // is left, so back finishes the activity, while a count of 2 pops back to the first.
        val isLastPage = supportFragmentManager.backStackEntryCount <= 1
        if (isLastPage){
            finish()
        }else{
            // Both cached references are cleared while the manager still holds their tagged
            // fragments. The next search then goes through showListFragment or showPagingFragment,
            // which look the fragment up by tag again.
            if (supportFragmentManager.findFragmentByTag(listFragmentTag) is ProductListFragment){
                listFragment = null
            }

            if (supportFragmentManager.findFragmentByTag(pagingFragmentTag) is ProductListFragment){
                pagingFragment = null
            }
            supportFragmentManager.popBackStack()
        }
    }

    private fun loadSavedSite(): BSite? {
        val json = EncryptedPrefs.getBsiteConfig()
        // Returns null when no site config is stored.
        return json?.let { GsonHolder.gson.fromJson(it, BSite::class.java) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer added in onCreate is removed here, so the siteLauncher stops receiving this
        // activity's lifecycle events.
        unregisterSiteLauncher()
    }

    override fun onSearchSubmitted(keyword: String) = searchKeyword(keyword)

    private fun searchKeyword(keyword: String?) {
        // A null or empty keyword is ignored.
        val value = keyword?.takeIf { it.isNotEmpty() } ?: return
        val module = site

        // With a saved site, a missing list fragment is created and a visible one is re-searched
        // with the site's supplierId. A cached but hidden list falls through to the paging branch.
        if (!module?.siteId.isNullOrEmpty()) {
            if (listFragment == null) {
                showListFragment(value, module?.supplierId)
                return
            } else if (listFragment?.isVisible == true) {
                listFragment?.searchByKeyword(value, module?.supplierId, true)
                return
            }
        }
        // No site, or the site list is hidden: search in the paging list
        if (pagingFragment == null) {
            // A new paging fragment from a search gets no site info or site id.
            showPagingFragment(value, null, null)
        } else if (pagingFragment?.isVisible == true) {
            pagingFragment?.searchByKeyword(value, null, true)
        }
    }

    private fun showListFragment(aiKeyword: String?, supplierId: String?) {
        // An existing fragment with this tag is reused, so its original arguments are kept. Only a
        // new instance takes aiKeyword and supplierId from the caller, and the rest from input.
        listFragment = supportFragmentManager.findFragmentByTag(listFragmentTag) as? ProductListFragment

        if (listFragment == null) {
            listFragment =
                ProductListFragment.newInstance(input?.title, input?.keyword, input?.cid, aiKeyword, supplierId, input?.aiDescription, input?.shortcutId, input?.siteId, input?.marketPid, input?.siteInfo,input?.pinTopPids)
        }
        // Replacing and adding to the back stack makes each call one more entry counted by
        // navigateBack.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainerView, listFragment!!, listFragmentTag)
            .addToBackStack(listFragmentTag)
            .commit()

        // Paging mode and view type are not passed to newInstance. They are set on the instance
        // here, and again in onCreate after restoration.
        listFragment?.setUsePaging(false)
        listFragment?.setViewType(viewType)
    }

    private fun showPagingFragment(keyword: String?, siteInfo: BSite?, siteId: String?) {
        pagingFragment = supportFragmentManager.findFragmentByTag(pagingFragmentTag) as? ProductListFragment
        if (pagingFragment == null) {
            // Unlike the plain list, keyword, siteInfo and siteId come from the parameters, while
            // the shortcut keyword and supplierId come from input.
            pagingFragment =
                ProductListFragment.newInstance(input?.title, keyword, input?.cid, input?.shortcutsKeyword, input?.supplierId, input?.aiDescription, input?.shortcutId, siteId, input?.marketPid, siteInfo,input?.pinTopPids)
        }
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainerView, pagingFragment!!, pagingFragmentTag)
            .addToBackStack(pagingFragmentTag)
            .commit()

        pagingFragment?.setUsePaging(true)
        pagingFragment?.setViewType(viewType)
    }

    private fun showSimpleListFragment() {
        simpleListFragment = supportFragmentManager.findFragmentByTag(simpleListFragmentTag) as? CompassProductFragment
        if (simpleListFragment == null) {
            // The compass fragment gets only pid and compassType, and it has no paging or
            // view-type settings.
            simpleListFragment = CompassProductFragment.newInstance(input?.pid, input?.compassType)
        }

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainerView, simpleListFragment!!, simpleListFragmentTag)
            .addToBackStack(simpleListFragmentTag)
            .commit()
    }

    override fun onProductGroupSelected(
        level: ProductGroupListActivityContract.AiMenuLevel?,
        menuId: String?,
        title: String?,
        siteInfo: BSite?,
    ) {
        // A selection without a menu id is dropped.
        if (menuId == null) return

        // With a level, the group list opens with the site's supplierId as groupKey. Without one,
        // menuId is used as the product group number for a site product list.
        if (level != null) {
            siteLauncher.launchProductGroupList(
                level = level,
                menuId = menuId,
                title = title,
                groupKey = siteInfo?.supplierId,
                site = siteInfo,
            )
        } else {
            siteLauncher.launchProductListBySite(
                productGroupNo = menuId,
                siteTitle = title,
                site = siteInfo,
            )
        }
    }

    override fun onSiteSelected(supplierId: String?, site: BSite) {
        siteLauncher.launchSiteHome(supplierId, site)
    }

    companion object {
        /** Opens the list searched by a keyword, for older screens that start it directly. */
        @JvmStatic
        fun startBySearch(context: Context, keyword: String?) {
            // Only keyword is set on the input. Every other field keeps its default, so onCreate
            // takes the keyword branches.
            context.startActivity(ProductListActivityContract().buildIntent(context,
                ProductListActivityContract.ProductListActivityInput(keyword = keyword)))
        }
    }
}
