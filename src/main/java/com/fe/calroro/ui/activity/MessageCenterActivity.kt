/*
 * Hosts the message center as MessageFragment instances swapped in one container: a main list
 * first, then a sub list for the selected group. Each swap is added to the back stack, so system
 * back and the toolbar back button pop to the main list and finish the activity once only the main
 * entry remains. Fragment callbacks drive the progress dialog, keyword searches through
 * HomeLauncher and opening a site's home page. onStart re-applies the toolbar, registers the back
 * callback and re-checks whether notifications are enabled.
 */
package com.fe.calroro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import com.fe.calroro.App
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.helper.CartToolbarController
import com.fe.calroro.model.BSite
import com.fe.calroro.model.MessageUiObj
import com.fe.calroro.ui.SiteHomePageActivity
import com.fe.calroro.ui.customview.FullScreenDialog
import com.fe.calroro.ui.fragment.MessageFragment
import com.calroro.mobileapp.R
import app.binding.MessageCenterBinding
import app.launcher.HomeLauncher
import util.setSystemBarColors

class MessageCenterActivity : AppCompatActivity(), MessageFragment.Listener {

    private lateinit var binding: MessageCenterBinding

    private val logTag: String = MessageCenterActivity::class.java.simpleName

    /**
     * Lazy because binding is assigned in onCreate; it must not be touched earlier.
     */
    private val toolbarHelper: CartToolbarController by lazy { CartToolbarController(binding.toolBar) }

    /**
     * Held as a Lazy object so hideProgressDialog can check isInitialized and avoid creating a
     * dialog just to dismiss it.
     */
    private val progressDialog: Lazy<FullScreenDialog> = lazy { FullScreenDialog(this) }

    /**
     * Registered as a lifecycle observer in onCreate and removed in onDestroy.
     */
    private val launcher: HomeLauncher by lazy { HomeLauncher(activityResultRegistry) }

    private val mainFragmentTag = "main_message_fragment"

    private val subFragmentTag = "sub_message_fragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MessageCenterBinding.inflate(layoutInflater)
        setSystemBarColors(binding.statusBarBg, binding.navBarBg, binding.mainView, true)
        // Only on a fresh start; after recreation the fragment manager restores the back stack,
        // and adding the main fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            showMainFragment()
        }
        setContentView(binding.root)
        lifecycle.addObserver(launcher)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(launcher)
        hideProgressDialog()
    }

    override fun onStart() {
        super.onStart()
        setupToolbar()
        registerBackCallback()
        setupNotificationSwitch()
    }

    private fun navigateBack() {
        // The main fragment is itself a back-stack entry, so a count of 1 means only the main list
        // is left and the activity finishes. With main and sub (count 2), the sub list is popped
        // and the default title is restored.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            toolbarHelper.setTitleText(getString(R.string.page_notify_center))
            supportFragmentManager.popBackStack()
        }
    }

    private fun setupNotificationSwitch() {
        // Checked on every onStart, so returning from system settings updates the hint.
        val isDisable = NotificationManagerCompat.from(App.appContext).areNotificationsEnabled().not()
        if (isDisable) {
            binding.hintNotificationView.visibility = View.VISIBLE
        } else {
            binding.hintNotificationView.visibility = View.GONE
        }
        binding.hintNotificationView.setOnClickListener(this::openNotificationSettings)
    }

    private fun openNotificationSettings(v: View) {
        // Opens the system notification settings for this app's package.
        val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
        intent.putExtra("android.provider.extra.APP_PACKAGE", App.appContext.packageName)
        startActivity(intent)
    }

    private fun registerBackCallback() {
        // Enabled from creation and tied to this activity's lifecycle through addCallback.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun setupToolbar() {
        toolbarHelper.setTitleText(getString(R.string.page_notify_center))
            .setSearchVisible(false)
            .setCartVisible(false)
            .setMoreVisible(false)
            .setBackStyle(true)
            .setBackListener { navigateBack() }
    }

    private fun showMainFragment() {
        val fragmentManager = supportFragmentManager
        // Reuses a fragment already tagged as main; otherwise a new one is created with no items.
        var fragment = fragmentManager.findFragmentByTag(mainFragmentTag) as? MessageFragment
        if (fragment == null) {
            fragment = MessageFragment.newInstance(null)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, mainFragmentTag)
            .addToBackStack(mainFragmentTag)
            .commit()
    }

    /**
     * A null or empty title falls back to the default page title, and so does a null return from
     * setTitleText.
     */
    override fun onMessageGroupSelected(title: String?, item: List<MessageUiObj>) {
        /* 如果有名稱則設置，沒有則跑預設。 */
        val showTitle = title?.takeUnless { it.isEmpty() }
        if (showTitle == null || toolbarHelper.setTitleText(showTitle) == null) {
            toolbarHelper.setTitleText(getString(R.string.page_notify_center))
        }

        val fragmentManager = supportFragmentManager
        // An existing sub fragment is reused as it is; item is passed only when a new one has to
        // be created.
        var fragment = fragmentManager.findFragmentByTag(subFragmentTag) as? MessageFragment
        if (fragment == null) {
            fragment = MessageFragment.newInstance(item)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainerView, fragment, subFragmentTag)
            .addToBackStack(subFragmentTag)
            .commit()
    }

    override fun onKeywordSearchRequested(title: String?, keyword: String, pids: List<String>?) {
        // pids and title may be null.
        launcher.launchProductListWithFilters(keyword, pids, title)
    }

    /**
     * Dismisses the shared dialog; onNoMessages shows it, and errors from either are logged and
     * swallowed.
     */
    override fun onMessagesUpdated() {
        try {
            progressDialog.value.dialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(
                logTag, "hideProgressDialog Exception: $e"
            )
        }
    }

    override fun onNoMessages() {
        try {
            progressDialog.value.dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            App.logVerbose(
                logTag, "showProgressDialog Exception: $e"
            )
        }
    }

    override fun onBSiteRequested(site: BSite) {
        val intent = Intent(this, SiteHomePageActivity::class.java)
        intent.putExtra(
            "input",
            SiteHomeActivityContract.SiteHomeActivityContractInput(site)
        )
        startActivity(intent)
    }

    private fun hideProgressDialog() {
        // Skips dismissal when the dialog was never created.
        if (progressDialog.isInitialized()) {
            try {
                progressDialog.value.dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
                App.logVerbose(
                    logTag,
                    "onDestroy dismiss dialog Exception: $e"
                )
            }
        }
    }
}
