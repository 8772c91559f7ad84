/*
 * Shows a settings-style "more" screen that lists the app version, links to the privacy, service
 * and shopping rule pages, and lets the user pick a grid span of 2 or 3. onCreate inflates
 * MoreBinding, then runs initViews, setupListeners and initData in that order. The companion
 * helpers take the activity as a parameter and do the click work: they log to
 * CriticalEventMonitor, open web pages through openWebPage, or write the span choice to
 * EncryptedPrefs. The NaviBarController built in initViews is refreshed in onResume and released
 * in onDestroy.
 */
package com.fe.calroro.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.AppUtils
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.api.UrlFactory
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.viewholder.CartTabViewHolder
import com.fe.calroro.ui.viewholder.MoreFeatureViewHolder
import com.fe.calroro.util.AppRestarter
import com.fe.calroro.util.CommonUtils
import com.calroro.mobileapp.R
import app.binding.MoreBinding
import app.checkout.NaviBarController
import util.setSystemBarColors

class MoreActivity : AppCompatActivity(), View.OnClickListener {

    companion object {

        /**
         * Resolves both string resources through the activity, so CriticalEventMonitor receives
         * the localized section and event text, not resource ids.
         */
        private fun logMonitorEvent(activity: MoreActivity, section: Int, event: Int) {
            CriticalEventMonitor.getInstance().onPageSection(activity.getString(section), activity.getString(event))
        }

        private fun openPrivacyRules(activity: MoreActivity, sender: View) {
            logMonitorEvent(activity, R.string.monitor_customer_right, R.string.monitor_select_privacy)
            val pageName = activity.getString(R.string.monitor_select_privacy)
            val url = UrlFactory.getUrl(UrlFactory.Target.PrivacyRules)!!
            activity.openWebPage(pageName, url)
        }

        private fun openServiceRules(activity: MoreActivity, sender: View) {
            logMonitorEvent(activity, R.string.monitor_customer_right, R.string.monitor_select_service_rule)
            val pageName = activity.getString(R.string.official_service_terms)
            val url = UrlFactory.getUrl(UrlFactory.Target.ServiceRules)!!
            activity.openWebPage(pageName, url)
        }

        private fun openShoppingRules(activity: MoreActivity, sender: View) {
            logMonitorEvent(activity, R.string.monitor_customer_right, R.string.monitor_select_purchase_commitment)
            val pageName = activity.getString(R.string.monitor_select_purchase_commitment)
            val url = UrlFactory.getUrl(UrlFactory.Target.ShoppingRules)!!
            activity.openWebPage(pageName, url)
        }

        /**
         * Wired to the new-version tab, and all it does is pass the activity to
         * AppRestarter.restart; no share intent is built.
         */
        private fun openShare(activity: MoreActivity, sender: View) {
            AppRestarter.restart(activity)
        }

        /**
         * Only records the monitor event; no version dialog or navigation follows.
         */
        private fun showCurrentVersion(activity: MoreActivity, sender: View) {
            logMonitorEvent(activity, R.string.monitor_app_name, R.string.monitor_select_current_version)
        }

        /**
         * Any id other than radioButton2 stores 3, including -1, which RadioGroup reports when the
         * selection is cleared.
         */
        private fun onModeChanged(activity: MoreActivity, group: RadioGroup?, checkedId: Int) {
            if (checkedId == R.id.radioButton2) {
                EncryptedPrefs.setSpanSize(activity, 2)
            } else {
                EncryptedPrefs.setSpanSize(activity, 3)
            }
        }

        /**
         * Entry point for other screens; no extras are passed, so everything shown is read from
         * preferences and helpers in onCreate.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MoreActivity::class.java))
        }
    }

    private lateinit var vb: MoreBinding
    private var footerHolder: MoreFeatureViewHolder? = null
    /**
     * Fixed page id handed to the NaviBarController in initViews.
     */
    private val pageType: Int = 2
    private var presenter: NaviBarController? = null

    /**
     * Created on first use, which is the beta-mode lookup in setupListeners.
     */
    private val userInfoHelper: UserInfoHelper by lazy { createUserInfoHelper(this) }

    /**
     * The new-version tab appears only when the stored upgrade code is higher than the installed
     * code and the stored name is non-empty. For example, stored 105 against installed 104 with
     * the name "2.1" shows it. Stored 104 against installed 104 leaves it in its layout default
     * state.
     */
    private fun initVersionAndMode() {
        val releaseVersion = CommonUtils.getAppVersion(this)
        val upgradeVersionName = EncryptedPrefs.getUpgradeVersionName(this)
        val upgradeVersion = EncryptedPrefs.getUpgradeVersionCode(this)
        if (upgradeVersion > CommonUtils.getVersionCode(this)) {
            if (upgradeVersionName!!.isNotEmpty()) {
                showNewVersion(upgradeVersionName)
            }
        }

        showVersionName(releaseVersion!!)
        showBetaTestInfo()

        // setupListeners has already attached the checked-change listener, so the check() below
        // also calls onModeChanged. A stored 4 therefore checks radioButton3, and the listener
        // then saves 3.
        val currentSize = AppUtils.getGridSpanCount()
        // Only 2 (also the default when none is stored) selects the two-column button. Any other
        // stored value selects radioButton3.
        if (currentSize == 2) {
            vb.rgSpanSize.check(R.id.radioButton2)
        } else {
            vb.rgSpanSize.check(R.id.radioButton3)
        }
    }

    /**
     * A null title falls back to the campaign page title. The same title goes into both the
     * page-name and screen-name extras so the web screen's heading and its tracking name match.
     */
    private fun openWebPage(pageTitleName: String?, url: String) {
        val intent = ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Web)
        val title = pageTitleName ?: getString(R.string.page_title_campaign)
        intent.putExtra("com.fe.calroro.pagename", title)
        intent.putExtra("com.fe.calroro.gascreenname", title)
        intent.putExtra("com.fe.calroro.weburl", url)
        intent.putExtra("isTurnProgressTransparent", true)
        startActivity(intent)
    }

    private fun initData() {
        initVersionAndMode()
    }

    private fun initViews() {
        val statusBarBg = findViewById<View>(R.id.statusBarBg)
        val navBarBg = findViewById<View>(R.id.navBarBg)
        val view = findViewById<View>(R.id.mainView)
        setSystemBarColors(
            statusBarBg,
            navBarBg,
            view,
            true,
            true
        )
        // The extra-feature footer is built but hidden at once; nothing else in this screen shows
        // it.
        footerHolder = MoreFeatureViewHolder(vb.viewExtraFeature.root)
        footerHolder!!.hide()
        findViewById<TextView>(R.id.btnBack).setOnClickListener(this)

        val cartViewHolder = CartTabViewHolder(vb.viewNaviBar.root)
        // presenter is assigned only here, and onResume and onDestroy dereference it with !!, so
        // initViews must keep running in onCreate before those callbacks.
        presenter = NaviBarController(this)
        presenter!!.bindHolder(cartViewHolder)
        presenter!!.pageType = pageType

        vb.tvTitleLog.visibility = View.GONE
    }

    private fun setupListeners() {
        vb.tvPrivacyRule.setOnClickListener { openPrivacyRules(this, it) }
        vb.textServiceTerms.setOnClickListener { openServiceRules(this, it) }
        vb.tvShoppingRule.setOnClickListener { openShoppingRules(this, it) }
        vb.tvNewVersionTab.setOnClickListener { openShare(this, it) }
        vb.appVersion.setOnClickListener { showCurrentVersion(this, it) }
        val betaTestMode = userInfoHelper.getMemberDetail()?.betaTestEnabled == true
        // The vector setting row stays hidden whatever the beta test mode is
        vb.vectorSetting.visibility = View.GONE
        // Registered before initData runs, so the initial check() in initVersionAndMode passes
        // through this listener too.
        vb.rgSpanSize.setOnCheckedChangeListener { group, checkedId -> onModeChanged(this, group, checkedId) }
    }

    private fun showNewVersion(newVersionName: String) {
        vb.tvNewVersionTab.visibility = View.VISIBLE
        // Both version labels use the same more_version_format pattern, so the new and current
        // versions read alike.
        vb.tvNewVersion.text = String.format(getString(R.string.more_version_format), newVersionName)
    }

    private fun showVersionName(displayVersionName: String) {
        vb.tvVersion.text = String.format(getString(R.string.more_version_format), displayVersionName)
    }

    /**
     * When beta mode is on but getAppInstanceId returns null, the view is still made visible and
     * keeps whatever text it already had.
     */
    private fun showBetaTestInfo() {
        val betaTestMode = userInfoHelper.getMemberDetail()?.betaTestEnabled == true
        if (betaTestMode) {
            vb.tvPseudoId.visibility = View.VISIBLE
            val betaTestInfo = UserInfoHelper.getAppInstanceId()
            if (betaTestInfo != null) {
                vb.tvPseudoId.text = betaTestInfo
            }
        } else {
            vb.tvPseudoId.visibility = View.GONE
        }
    }

    private fun createUserInfoHelper(activity: MoreActivity): UserInfoHelper {
        return UserInfoHelper.getOrCreate(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vb = MoreBinding.inflate(layoutInflater)
        setContentView(vb.root)

        // Clears the window background, so only the inflated layout draws behind the content.
        window.setBackgroundDrawable(null)

        initViews()
        setupListeners()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.release()
    }

    override fun onResume() {
        super.onResume()
        presenter!!.refresh()
    }

    public override fun onStart() {
        super.onStart()
    }

    /**
     * Only btnBack is registered with this listener in initViews; any other id falls through the
     * when and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.btnBack -> {
                onBackPressed()
            }

        }
    }
}
