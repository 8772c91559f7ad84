/*
 * Runs a search screen whose container holds a search fragment and, after a category pick, a menu
 * fragment, both on the back stack. Submitted and selected keywords are written into a retained
 * view model, and observeViewModel turns each new value into a product-list launch through
 * ProductListObserver. onCreate sets that observer up on the lifecycle before the view model
 * observers are attached. Back actions pop or finish and then re-evaluate the header back icon,
 * which the menu screen shows and the search screen hides. A bottom navigation bar controller is
 * built lazily, refreshed on every resume and released on destroy.
 */
package com.fe.calroro.ui

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.checkout.NaviBarController
import app.launcher.ProductListObserver
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.MenuFragment
import com.fe.calroro.ui.fragment.SearchFragment
import com.fe.calroro.ui.viewholder.CartTabViewHolder
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.viewmodel.SearchKeywordViewModel
import com.calroro.mobileapp.R
import app.binding.ActivitySearchBinding
import util.setSystemBarColors

class SearchActivity :
    AppCompatActivity(),
    SearchFragment.SearchFragmentListener,
    SiteHeaderController.SearchListener {
    companion object {
        private const val SEARCH_FRAGMENT_TAG = "search_fragment"
        private const val MENU_FRAGMENT_TAG = "menu_fragment"
    }

    private lateinit var binding: ActivitySearchBinding
    private val activityTag = SearchActivity::class.java.simpleName
    private var resultLauncher: ProductListObserver? = null
    /**
     * ViewModelProvider keeps this instance across recreation, so keyword values may already be
     * stored when observers attach.
     */
    private val viewModel: SearchKeywordViewModel by lazy {
        ViewModelProvider(this).get(SearchKeywordViewModel::class.java)
    }

    private val naviBarMode = 1
    private lateinit var logoBarView: SiteHeaderController
    /**
     * Built on first access, which is normally the first onResume, after binding exists;
     * bindHolder reads the binding's navigation bar view.
     */
    private val naviBarController: NaviBarController by lazy {
        NaviBarController(this).apply {
            bindHolder(CartTabViewHolder(binding.viewNaviBar.root))
            pageType = naviBarMode
        }
    }

    /**
     * LiveData hands its current value to a new observer at once. After recreation the retained
     * view model may already hold a keyword, which would relaunch the product list; each flag
     * swallows exactly that one stored delivery. With a fresh view model both values are null, the
     * flags start false, and every later change launches.
     */
    private fun observeViewModel() {
        var skipStoredHistory = viewModel.historyKeywordsLive.value != null
        var skipStoredPopular = viewModel.popularKeywordsLive.value != null
        viewModel.historyKeywordsLive.observe(this) {
            if (skipStoredHistory) {
                skipStoredHistory = false
                return@observe
            }
            resultLauncher?.launchProductListByKeyword(it!!)
        }
        viewModel.popularKeywordsLive.observe(this) {
            if (skipStoredPopular) {
                skipStoredPopular = false
                return@observe
            }
            resultLauncher?.launchProductListByAiKeywords(it!!)
        }
    }

    /**
     * Only hides the icon when a SearchFragment is found by its tag; in any other case the icon is
     * left unchanged.
     */
    private fun updateIconForFragment() {
        when (supportFragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG)) {
            is SearchFragment -> {
                setSearchIconVisible(visible = false)
            }
        }
    }

    /**
     * Adding the keyword changes the history LiveData, whose observer launches the product list.
     */
    override fun onSearchSubmitted(keyword: String) {
        viewModel.addHistoryKeyword(keyword)
        logoBarView.hideKeyboard()
    }

    override fun onKeywordSelected(keyword: String) {
        viewModel.addPopularKeyword(keyword)
    }

    /**
     * A null category id does nothing, neither tracking nor navigation; a menu fragment already
     * registered under the tag is reused, so a new id does not reach it.
     */
    override fun onCategorySelected(cid: String?) {
        cid?.let {
            TrackingEvents.trackClickEvent(
                "view_category",
                cid,
            )
            val fragment =
                supportFragmentManager.findFragmentByTag(MENU_FRAGMENT_TAG)
                    ?: MenuFragment.newInstance(it)
            setSearchIconVisible(visible = true)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainerView, fragment, MENU_FRAGMENT_TAG)
                .addToBackStack(MENU_FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * Same rule as the reviews screen: at one entry or fewer the activity finishes instead of
     * emptying the container.
     */
    private fun navigateBack() {
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
        updateIconForFragment()
    }

    /**
     * Must run before setupToolbar, which uses this lateinit field.
     */
    private fun setupLogoBar() {
        logoBarView =
            SiteHeaderController(
                activity = this,
                vb = binding.logoBar,
                boarderLayout = binding.toolBar,
                listener = this,
            ).apply { bindEvents() }
    }

    private fun registerBackCallback() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        })
    }

    private fun setupToolbar() {
        setSearchIconVisible(visible = false)
        binding.imgBack.setOnClickListener {
            navigateBack()
        }
        logoBarView.applyThemeHeader()
    }

    /**
     * Both states tint the icon white; only the visibility differs.
     */
    private fun setSearchIconVisible(visible: Boolean) {
        if (visible) {
            applyIconVisibility(isVisible = true, colorResId = R.color.white)
        } else {
            applyIconVisibility(isVisible = false, colorResId = R.color.white)
        }
    }

    /**
     * The tint is applied on every call even when visibility is unchanged; returns the activity so
     * calls can be chained.
     */
    private fun applyIconVisibility(
        isVisible: Boolean,
        colorResId: Int,
    ): SearchActivity {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        // Only touch the view when its visibility actually changes.
        binding.imgBack.takeIf { it.visibility != visibility }?.visibility = visibility
        binding.imgBack.setColorFilter(binding.imgBack.context.resources.getColor(colorResId, null))
        return this
    }

    private fun showSearchFragment() {
        val fragment =
            supportFragmentManager.findFragmentByTag(SEARCH_FRAGMENT_TAG)
                ?: SearchFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, SEARCH_FRAGMENT_TAG)
            .addToBackStack(SEARCH_FRAGMENT_TAG)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first and added to the lifecycle before observeViewModel, whose observers call
        // it.
        resultLauncher = ProductListObserver(activityResultRegistry)
        lifecycle.addObserver(resultLauncher!!)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSystemBarColors(
            binding.statusBarBg,
            binding.navBarBg,
            binding.mainView,
            isNavigationBgTypeDark = true,
        )
        // Only a fresh start adds the search screen; a restored back stack already holds its
        // screens.
        if (savedInstanceState == null) {
            showSearchFragment()
        }
        setupLogoBar()
        setupToolbar()
        // A restored menu screen keeps its way back to the search screen.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) is MenuFragment) {
            setSearchIconVisible(visible = true)
        }
        registerBackCallback()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading naviBarController here creates it if onResume never ran, so release always has
        // an instance.
        resultLauncher?.let { lifecycle.removeObserver(it) }
        naviBarController.release()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume; the first call also builds the controller.
        naviBarController.refresh()
    }
}
