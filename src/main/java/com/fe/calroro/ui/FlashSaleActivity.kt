package com.fe.calroro.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.binding.FlashSaleBinding
import app.launcher.KeywordSearchObserver
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.contract.FlashSaleActivityContract
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.customview.CustomAlertDialog
import com.fe.calroro.ui.customview.FullScreenDialog
import com.fe.calroro.ui.customview.SiteHeaderController
import com.fe.calroro.ui.fragment.FlashSaleListFragment
import com.calroro.mobileapp.R
import util.setSystemBarColors

class FlashSaleActivity : AppCompatActivity(), FlashSaleListFragment.ActivityCallbacks, SiteHeaderController.SearchListener {

    private val tag: String = FlashSaleActivity::class.java.simpleName
    private val fragmentTag = "flash_sale_list_fragment"
    private lateinit var binding: FlashSaleBinding
    private lateinit var logoSearchBarView: SiteHeaderController
    private var listFragment: FlashSaleListFragment? = null
    private var input: FlashSaleActivityContract.FlashSaleActivityInput? = null

    /**
     * Returns null when no site config is stored; otherwise the stored JSON is parsed into a
     * BSite.
     */
    private fun loadSavedSite(): BSite? {
        val bSiteConfig = EncryptedPrefs.getBsiteConfig() ?: return null
        return GsonHolder.gson.fromJson(bSiteConfig, BSite::class.java)
    }

    /**
     * Order matters: the header controller is lateinit and must be built before the saved site is
     * applied to it, and the intent input must be read before the list fragment is created,
     * because the fragment takes input?.pid.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FlashSaleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // system bar colors
        setSystemBarColors(binding.statusBar, binding.navBar, binding.mainView)

        // setup logo search bar
        setupLogoSearchBar()
        // back button
        setupBackButton()
        // apply saved site to logo bar
        bindSiteToSearchBar()

        // register result observer
        registerLifecycleObserver()

        // parse input
        readInputFromIntent()

        // show list fragment.
        showListFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // remove result observer
        unregisterLifecycleObserver()
    }

    // launch a keyword search for non-empty input
    private fun submitKeyword(keyword: String) {
        // Empty keywords are ignored, so a blank search submits nothing.
        if (0 < keyword.length) {
            resultHelper.launchProductListByKeyword(keyword)
        }
    }

    // register result observer
    private fun registerLifecycleObserver() {
        lifecycle.addObserver(resultHelper)
    }

    // unregister result observer
    private fun unregisterLifecycleObserver() {
        lifecycle.removeObserver(resultHelper)
    }

    // read input from intent
    private fun readInputFromIntent() {
        // Input stays null when the extras or the "input" entry are missing, and the fragment is
        // then created with a null pid.
        intent?.extras?.getParcelable<FlashSaleActivityContract.FlashSaleActivityInput>("input")?.let {
            input = it
        }
    }

    // back button
    private fun setupBackButton() {
        binding.backIcon.setColorFilter(resources.getColor(R.color.white, null))
        binding.backIcon.setOnClickListener {
            // pop or finish
            this.handleBackPress()
        }
    }

    // logo search bar
    private fun setupLogoSearchBar() {
        // The activity passes itself as the SearchListener, so submitted keywords come back
        // through onSearchSubmitted.
        logoSearchBarView = SiteHeaderController(
            this,
            binding.logoBar,
            binding.toolBar,
            this
        )
        logoSearchBarView.bindEvents()
    }

    // navigation
    private fun handleBackPress(): Unit = supportFragmentManager.run {
        // pop or exit
        if (0 < this.backStackEntryCount) {
            this.popBackStack()
        } else {
            finish()
        }
    }

    // apply saved site to logo bar
    private fun bindSiteToSearchBar() {
        val savedSite = loadSavedSite()
        logoSearchBarView.applySite(savedSite)
    }


    // load requested fragment into container
    private fun showListFragment() {
        // A fragment already registered under fragmentTag, such as one restored after recreation,
        // is reused instead of creating a second list.
        listFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? FlashSaleListFragment
        when (val fragment = listFragment) {
            null -> {
                listFragment = FlashSaleListFragment.newInstance(input?.pid)
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, listFragment!!, fragmentTag).commit()
            }
            else -> {
                supportFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment, fragmentTag).commit()
            }
        }
    }

    private val progressDialogHelper by lazy { FullScreenDialog(this) }
    /**
     * The observer is created lazily on first use when it is registered, and that same instance is
     * removed again in onDestroy.
     */
    private val resultHelper by lazy { KeywordSearchObserver(activityResultRegistry) }

    /**
     * Show and dismiss failures are logged and swallowed, so a progress call never ends the screen
     * with an exception.
     */
    // The list fragment calls hideProgress as it starts loading or logging in and
    // onProductsLoaded once the products or the login result are back, so the dialog runs that
    // way round.
    override fun hideProgress() {
        try {
            progressDialogHelper.dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(tag, "hideProgressDialog Exception: $e")
        }
    }

    override fun onProductsLoaded() {
        try {
            progressDialogHelper.dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(tag, "showProgressDialog Exception: $e")
        }
    }

    // programmatic alert
    override fun showDialog(
        content: String,
        leftMsg: String,
        leftClickListener: View.OnClickListener,
        rightMsg: String,
        rightClickListener: View.OnClickListener
    ) {
        try {
            val dialog = CustomAlertDialog(this, R.style.AppDialog)
            dialog.setContent(content, null)
            dialog.setRightButton(leftMsg, leftClickListener)
            dialog.setLeftButton(rightMsg, rightClickListener)
            dialog.setCancelable(false)
            dialog.dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(tag, "showNotificationAlertDialog exception: $e")
        }
    }

    // search submit from the logo bar
    override fun onSearchSubmitted(keyword: String) {
        submitKeyword(keyword)
    }
}
