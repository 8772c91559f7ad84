/*
 * Hosts a list of BSite entries in a fragment under a header with a search bar and a close button.
 * The fragment's and header's callbacks are routed to a SiteHomeObserver, which launches the next
 * screen. onCreate inflates the binding, sets up the views, reads the parcelable "input" extra and
 * registers the observer, then adds the fragment with the input's action and menuId. The
 * fragment's onViewReady and onDataReset callbacks show and dismiss a full-screen progress dialog,
 * which is created lazily on first use.
 */
package com.fe.calroro.ui.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.App
import com.fe.calroro.contract.BSiteListActivityContract
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.customview.FullScreenDialog
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.BSiteListFragment
import com.calroro.mobileapp.R
import app.binding.ActivityBsiteBinding
import app.launcher.SiteHomeObserver
import util.setSystemBarColors

class BSiteListActivity : AppCompatActivity(),
    BSiteListFragment.Listener,
    SiteHeaderController.SearchListener {

    private lateinit var binding: ActivityBsiteBinding

    private val tag = BSiteListActivity::class.java.simpleName

    private var logoSearchBarView: SiteHeaderController? = null
    private var input: BSiteListActivityContract.BSiteListActivityInput? = null
    private val fragmentTag = "bsite_fragment"

    /**
     * Both lazies defer construction until first access, and onDestroy checks
     * progressDialogHelper.isInitialized so it never builds a dialog just to dismiss it.
     */
    private val resultObserver = lazy { createResultObserver() }
    private val progressDialogHelper = lazy { createProgressDialogHelper() }

    private fun createResultObserver() = SiteHomeObserver(activityResultRegistry)

    private fun registerResultObserver() {
        lifecycle.addObserver(getResultObserver())
    }

    private fun getResultObserver(): SiteHomeObserver {
        return resultObserver.value
    }

    private fun getProgressDialogHelper(): FullScreenDialog {
        return progressDialogHelper.value
    }

    /**
     * The activity passes itself as the SearchListener, so submitted keywords arrive in
     * onSearchSubmitted.
     */
    private fun setupLogoSearchBar() {
        logoSearchBarView = SiteHeaderController(this, binding.logoBar, binding.toolBar, this).apply {
            bindEvents()
        }
    }

    private fun setupBackPressed() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@BSiteListActivity.finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun setupCloseButton() {
        binding.imgBackWithSearch.setColorFilter(resources.getColor(R.color.white, null))
        binding.imgBackWithSearch.setOnClickListener {
            onCloseClick()
        }
    }

    private fun onCloseClick() {
        finish()
    }

    /**
     * When the intent has no "input" extra, input stays null and the fragment is created with a
     * null action and menuId.
     */
    private fun readInput() {
        intent?.let { safeIntent ->
            safeIntent.extras?.getParcelable<BSiteListActivityContract.BSiteListActivityInput>(
                "input"
            )?.let { safeInput ->
                input = safeInput
            }
        }
    }

    private fun createProgressDialogHelper(): FullScreenDialog {
        return FullScreenDialog(this)
    }

    /**
     * A non-null state means the activity is being recreated and the fragment manager restores the
     * tagged fragment itself; replacing it again would discard that restored instance.
     */
    private fun addFragment(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            return
        }

        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.fragmentContainerView,
                BSiteListFragment.newInstance(input?.action, input?.menuId),
                fragmentTag
            )
            .commit()
    }

    /**
     * Null or empty keywords are dropped, while any other keyword, including one of only spaces,
     * launches the product list.
     */
    private fun submitSearch(keyword: String?) {
        keyword
            ?.takeIf { it.isNotEmpty() }
            ?.apply {
                getResultObserver()
                    .launchProductList(this)
            }
    }

    override fun onSearchSubmitted(keyword: String) {
        submitSearch(keyword)
    }

    /**
     * Exceptions from dismissing are printed and logged instead of thrown, so a failed dismissal
     * does not end the activity.
     */
    override fun onDataReset() {
        try {
            val dialog = getProgressDialogHelper().dialog
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(tag, "hideProgressDialog Exception: $e")
        }
    }

    /**
     * Skips showing once the activity is finishing or destroyed, because the dialog belongs to
     * this activity's window; the isShowing check prevents a second show on repeated calls.
     */
    override fun onViewReady() {
        try {
            if (this.isFinishing || this.isDestroyed) {
                return
            }

            val dialog = getProgressDialogHelper().dialog
            if (!dialog.isShowing) {
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(tag, "showProgressDialog Exception: $e")
        }
    }

    override fun onSiteSelected(site: BSite) {
        getResultObserver().launchSiteHome(site)
    }

    override fun onCidSelected(menuId: String) {
        getResultObserver().launchBSiteList(menuId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBsiteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSystemBarColors(
            binding.statusBarBg,
            binding.navBarBg,
            binding.mainView,
            true,
            customStatusBarColor = androidx.core.content.ContextCompat.getColor(
                this,
                R.color.friday_theme
            ),
        )

        setupCloseButton()
        setupBackPressed()
        setupLogoSearchBar()
        // readInput must run before addFragment, which reads input to build the fragment, and the
        // observer is registered before the fragment exists to trigger any launch.
        readInput()
        registerResultObserver()
        addFragment(savedInstanceState)
    }

    /**
     * Dismisses a still-visible dialog before the activity's window goes away.
     */
    override fun onDestroy() {
        if (progressDialogHelper.isInitialized()) onDataReset()
        super.onDestroy()
    }
}
