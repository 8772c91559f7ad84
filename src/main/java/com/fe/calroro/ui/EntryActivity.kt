/*
 * Runs at app launch. onCreate records UTM parameters from the incoming link, observes the view
 * model's version status, starts the view model and starts a performance trace. Each status either
 * opens the upgrade dialog or goes through proceedWhenReady, which posts proceedRunnable to the
 * handler. When that post runs and Google Play services or HMS is available, forwardToHome builds
 * the home intent, attaches any link URL and finishes this activity. onDestroy removes a pending
 * post and stops the trace.
 */
package com.fe.calroro.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fe.calroro.App
import com.fe.calroro.helper.ClipboardHelper
import com.fe.calroro.model.AppVersionVO
import com.fe.calroro.model.UtmTraceInfo
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.ui.customview.AppInstallDialog
import com.fe.calroro.ui.customview.AppUpgradeDialog
import com.fe.calroro.util.AppRestarter
import com.fe.calroro.util.DialogHelper
import com.fe.calroro.util.NetworkUtil
import com.fe.calroro.util.NotificationChannelHelper
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.util.UrlUtils
import com.fe.calroro.viewmodel.EntryActivityViewModel
import com.calroro.mobileapp.R
import com.google.ads.conversiontracking.AdWordsConversionReporter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

// 啟動頁面，負責初始化動作，例如 Google Play Service 檢查、App 升級，並連接到首頁。
class EntryActivity : AppCompatActivity() {

    private val logTag = EntryActivity::class.java.simpleName

    /**
     * Built on first use; handleVersionUpdate shows this same instance and clickListener dismisses
     * it.
     */
    private val upgradeDialogHelper by lazy { createUpgradeDialogHelper() }

    /**
     * Stays false until the window first gains focus; forwardToHome adds the clipboard extra only
     * when this is true.
     */
    private var canReadClipboard: Boolean = false
    private var launchIntent: Intent? = null

    private val intentFactory = HomeIntentBuilder()

    private val startupTrace: Trace = FirebasePerformance.getInstance().newTrace("entry_welcome")

    /**
     * Created while the activity is constructed, so posted runnables run on that thread's looper,
     * the main thread.
     */
    private val handler: Handler = Handler()
    private val viewModel by lazy { createViewModel() }

    private fun observeAppVersion() {
        viewModel.status.observe(this, Observer { handleVersionUpdate(it) })
    }

    /**
     * A null status is handled like NO_NEED_TO_UPGRADE. The last argument to show is true only for
     * a forced upgrade.
     */
    private fun handleVersionUpdate(vo: AppVersionVO?) {
        if (vo != null) {
            when (vo.upgradeType) {
                AppVersionVO.UpgradeType.FORCE_UPGRADE -> upgradeDialogHelper.show(this, vo, clickListener, true)
                AppVersionVO.UpgradeType.RECOMMEND_UPGRADE -> upgradeDialogHelper.show(this, vo, clickListener, false)
                AppVersionVO.UpgradeType.NO_NEED_TO_UPGRADE -> proceedWhenReady()
            }
        } else {
            proceedWhenReady()
        }
    }

    /**
     * Returns true only for SUCCESS. On any other code it logs the code and shows Google's
     * resolution dialog when HMS is not available, then returns false, so the caller decides
     * whether the HMS path can continue.
     */
    private fun checkPlayServices(): Boolean {
        val apiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode: Int = apiAvailability.isGooglePlayServicesAvailable(App.appContext)

        if (resultCode == ConnectionResult.SUCCESS) {
            return true
        }

        App.logError(logTag, "Google Play Service Available Code:$resultCode")
        if (!App.isHmsAvailable()) {
            apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)!!.show()
        }
        return false
    }

    private fun createUpgradeDialogHelper(): AppUpgradeDialog {
        return AppUpgradeDialog()
    }

    private inner class HomeIntentBuilder {

        /**
         * Extras from the launch intent are added on top of whatever the factory put on the home
         * intent, and launch data replaces the home intent's data.
         */
        fun buildHomeIntent(intent: Intent?): Intent {
            val homeIntent = ActivityFactory.getLaunchIntent(this@EntryActivity, ActivityFactory.Target.Home)
            intent?.extras?.let { homeIntent.putExtras(it) }
            intent?.data?.let { homeIntent.data = it }
            return homeIntent
        }
    }

    private fun extractOriginalUrl(data: Uri?): String? {
        if (data == null) {
            return null
        }

        // 只接受 https scheme
        if (data.scheme != "https") {
            return null
        }

        // 嘗試從 queryParam 提取 originalUrl
        val extracted = data.getQueryParameter("originalUrl")
        return if (!extracted.isNullOrBlank()) extracted else null
    }

    private fun getPageName(): String {
        return "歡迎頁"
    }

    /**
     * The URL source is chosen in order: the originalUrl extra, then the originalUrl query
     * parameter of the intent data, and only when both are empty, the view model's deferred deep
     * link.
     */
    private fun forwardToHome() {
        val intent = intentFactory.buildHomeIntent(this.intent)
        launchIntent = intent

        var originalUrlForHome: String? = null

        // 先嘗試從 extras 中獲取
        var url = intent.getStringExtra(EXTRA_ORIGINAL_URL)
        if (url.isNullOrBlank()) {
            // 若 extras 無原始路徑，改從 data 提取
            url = extractOriginalUrl(intent.data)
        }
        if (!url.isNullOrBlank()) {
            originalUrlForHome = url
        }

        // 下面這一段整個都是 deferredDeepLink
        if (originalUrlForHome.isNullOrEmpty()) {
            viewModel.originalUrl?.let {
                intent.putExtra("isDeferredDeepLink", true)
                intent.putExtra("deferredDeepLinkMessage", viewModel.message)
                originalUrlForHome = it
            }

            // The clipboard flag needs both a dialog value from the view model and a focused
            // window that reported a clipboard URL.
            if (viewModel.clipboardDialog != null && canReadClipboard) {
                intent.putExtra("needToReadClipboard", viewModel.clipboardDialog)
            }
        }

        // urlPayload is added only when one of the sources above gave a non-empty URL.
        if (!originalUrlForHome.isNullOrEmpty()) {
            intent.putExtra("urlPayload", originalUrlForHome)
        }

        startActivity(intent)
        // Finishing here makes isFinishing true, so a later post of proceedRunnable does nothing.
        finish()
    }

    /**
     * If Play services are unavailable and HMS is also missing, nothing is started, and the user
     * is left on the Play services error dialog.
     */
    private fun proceedIfReady() {
        if (!isFinishing) {
            if (checkPlayServices()) {
                forwardToHome()
            } else {
                if (App.isHmsAvailable()) {
                    // 使用華為 HMS 啟動。
                    forwardToHome()
                }
            }
        }
    }

    private fun postProceed() {
        handler.post(proceedRunnable)
    }

    /**
     * A single Runnable instance, so cancelProceed can remove exactly this callback with
     * removeCallbacks.
     */
    private val proceedRunnable: Runnable = Runnable { proceedIfReady() }

    /**
     * When showIfIncomplete returns true, posting is left to the callback passed to it. Otherwise
     * the post happens right away.
     */
    private fun proceedWhenReady() {
        if (AppInstallDialog.showIfIncomplete(this) { postProceed() }) return

        postProceed()
    }

    private fun createViewModel(): EntryActivityViewModel {
        return ViewModelProvider(this).get(EntryActivityViewModel::class.java)
    }

    /**
     * Called on every onCreate. The final true marks the conversion as repeatable.
     */
    private fun reportConversion() {
        AdWordsConversionReporter.reportWithConversionId(applicationContext,
            getString(R.string.conversion_id),
            "CONVERSION_LABEL_PLACEHOLDER",
            "0",
            true)
    }

    private fun reportPageView() {
        TrackingEvents.trackAppLaunch(getPageName(), "")
    }

    /**
     * btnLeft declines the upgrade: it closes the dialog, continues startup and tracks the cancel.
     * btnRight restarts the app, and startup continues only for a recommended upgrade, so a forced
     * upgrade never reaches the home page from here.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.btnLeft -> {
                upgradeDialogHelper.dismiss()
                postProceed()
                TrackingEvents.trackAbnormalCornerCase(
                    getPageName(), "select",
                    getString(R.string.tracking_exception_update, "User Cancel"))
            }
            R.id.btnRight -> {
                AppRestarter.restartApp(this)
                viewModel.status.value?.let {
                    if (it.upgradeType == AppVersionVO.UpgradeType.RECOMMEND_UPGRADE) {
                        postProceed()
                    }
                }
            }
            else -> Unit
        }
    }

    private fun cancelProceed() {
        handler.apply {
            removeCallbacks(proceedRunnable)
        }
    }

    /**
     * Finds the URL the same way as forwardToHome but without the view model fallback. The raw
     * string decides whether each utm key is present, and the value is read from the decoded
     * string. An event is sent only if at least one value is non-empty.
     */
    private fun trackUtmParameters() {

        var url = intent.getStringExtra(EXTRA_ORIGINAL_URL)
        if (url.isNullOrBlank()) {
            url = extractOriginalUrl(intent.data)
        }
        if (url.isNullOrEmpty()) {
            return
        }
        // 以原始網址判斷是否帶有參數，再從解碼後的網址取值
        val decodedUrl = UrlUtils.decodeUrl(url)
        val utmSource: String? = if (url.contains("utm_source")) {
            Uri.parse(decodedUrl).getQueryParameter("utm_source")
        } else {
            null
        }
        val utmMedium: String? = if (url.contains("utm_medium")) {
            Uri.parse(decodedUrl).getQueryParameter("utm_medium")
        } else {
            null
        }
        val utmCampaign: String? = if (url.contains("utm_campaign")) {
            Uri.parse(decodedUrl).getQueryParameter("utm_campaign")
        } else {
            null
        }

        if (!utmSource.isNullOrEmpty() || !utmMedium.isNullOrEmpty() || !utmCampaign.isNullOrEmpty()) {
            TrackingEvents.trackAppOpen(UtmTraceInfo(utmSource,
                utmMedium, utmCampaign))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logDebug(logTag, "onCreate()")

        this.window.setBackgroundDrawable(null)

        trackUtmParameters()

        observeAppVersion()
        viewModel.startApp()
        startupTrace.start()

        // The no-network dialog does not stop startup; the version flow continues.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            DialogHelper.showDialog(this, this.getString(R.string.no_network))
        }

        reportPageView()
        reportConversion()

        NotificationChannelHelper.createNotificationChannels(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        App.logDebug(logTag, "onDestroy()")

        // Removes a pending post so proceedIfReady cannot run against a destroyed activity.
        cancelProceed()
        startupTrace.stop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // Checked each time focus returns, because Android only lets a focused app read the
            // clipboard.
            canReadClipboard = with(ClipboardHelper) { hasClipboardUrl() }
        }
    }

    companion object {
        /**
         * Request code passed to getErrorDialog for the Play services resolution.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST: Int = 9000
        private const val EXTRA_ORIGINAL_URL = "originalUrl"
    }
}
