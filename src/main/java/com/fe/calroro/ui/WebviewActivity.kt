/*
 * Hosts a WebView that loads either an HTML string or a URL passed in the launching Intent, and
 * sends every navigation through handleUrl. handleUrl classifies the URL with determineUrlType and
 * then resolves Firebase dynamic links, hands payment URLs to another activity or the browser,
 * asks DeepLinkRouter for an in-app URL, or finishes. On both onCreate and onNewIntent,
 * readIntentExtras, bindViews and initWebView run in that order, because initWebView needs the
 * fields and views the first two set. The inner WebClient reports page status through a local
 * broadcast and handles main-frame errors, and the chrome client drives the progress bar and popup
 * windows. Fields such as webUrl, urlHistory, the saved scroll position and lastStopTime are
 * shared between the lifecycle callbacks and these clients.
 */
package com.fe.calroro.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.print.PrintAttributes
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.FileProvider

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fe.calroro.App
import com.fe.calroro.Constant
import com.fe.calroro.api.ShoppingBaseUrls
import com.fe.calroro.helper.CartPointsCalculator
import com.fe.calroro.helper.CriticalEventMonitor
import com.fe.calroro.helper.WebViewCookieHelper
import com.fe.calroro.model.BaseModel
import com.fe.calroro.model.ThirdPartyPayInfo
import com.fe.calroro.ui.activity.ShadowForwardActivity
import com.fe.calroro.ui.customview.SslErrorWebViewClient
import com.fe.calroro.ui.superclass.BaseActivity
import com.fe.calroro.util.CommonUtils
import com.fe.calroro.util.DeepLinkRouter
import com.fe.calroro.util.UrlUtils
import com.calroro.mobileapp.R
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.fe.calroro.util.DialogHelper
import pdf.PdfPrinter
import util.setSystemBarColors

import java.io.File
import java.net.URI
import java.net.URISyntaxException

/**
 * 統一管理所有開啟網頁的 Activity，請直接使用本類別或繼承
 * <br/>
 * 常用方法：
 * [handleUrl] 處理 URL <br/>
 * [isNewUrl] 確認是否為新的 URL <br/>
 * [determineUrlType] 判斷 URL 類型 <br/>
 * [configureWebSettings] 設置 WebView 相關屬性 <br/>
 * [appendQueryParam] 新增新的參數到 URL 後面 <br/>
 */
open class WebviewActivity : BaseActivity() {

    private val TAG: String = WebviewActivity::class.java.simpleName
    private val MIME_HTML = "text/html"
    /**
     * Name under which JsBridge is exposed to pages; the script injected in onPageFinished calls
     * jsObject.getRealUrl, so both must stay the same.
     */
    private val JS_OBJECT_NAME = "jsObject"
    /**
     * A result with this request code makes onActivityResult resync cookies without clearing the
     * old ones.
     */
    private val REQUEST_REFRESH = 1

    private val cartPointsCalculator = CartPointsCalculator()

    /**
     * Uses the same action string that sendStatusBroadcast sends.
     */
    private val allActivityFilter = IntentFilter("com.fe.calroro.allActivityReceiver")

    private var titleView: TextView? = null
    /**
     * Set in onRestart and consumed once by the next onPageFinished, which scrolls back to the
     * saved scrollX and scrollY.
     */
    private var restoringScroll = false

    private var webView: WebView? = null

    private var progressTransparent = false

    private var scrollY = 0

    private var webClient: WebviewActivity.WebClient? = null

    private var scrollX = 0

    /**
     * URL from the Intent; loadInitialPage appends device=app to it. isNewUrl, HTTP error
     * filtering, sharing and cookie sync all read it.
     */
    private var webUrl: String? = null


    /**
     * When non-null it takes precedence over webUrl in loadInitialPage; an empty string shows the
     * timeout view instead of loading anything.
     */
    private var htmlCode: String? = null

    private var pageName: String? = null

    /**
     * Only while this is true can determineUrlType return AUTO_REDIRECT_SECOND_PAGE;
     * readIntentExtras also forces it on when autoRedirect is set.
     */
    private var autoRedirectSecondPage = false

    private var sessionId: String? = null

    /**
     * Read from the Intent and reset to 0 by handleUrl whenever the URL differs from webUrl.
     */
    private var routingCount = 0

    private val webSetup: WebViewCookieHelper = WebViewCookieHelper()

    private var deepLinkResolver: DeepLinkRouter = DeepLinkRouter()

    /**
     * Updated by WebClient.onPageStarted on each page start, in milliseconds.
     */
    private var lastPageStartTime = System.currentTimeMillis()


    @Throws(URISyntaxException::class)
    fun appendQueryParam(webUrl: String?, appendQuery: String): URI {
        val uri = Uri.parse(webUrl)
        val oldQuery = uri.encodedQuery
        val newQuery = if (oldQuery != null) "$oldQuery&$appendQuery" else appendQuery
        return URI(uri.buildUpon().encodedQuery(newQuery).build().toString())
    }

    override fun handleWebUrl(bundle: Bundle) {
        // The bundle must carry "url"; a missing key throws NullPointerException.
        val url = bundle.getString("url")!!
        loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 49 is the request code startLinePay gives ShadowForwardActivity, so returning from the
        // payment flow closes this screen whatever the result code is.
        if (requestCode == 49) {
            finish()
        } else if (requestCode == REQUEST_REFRESH) {
            syncCookies(false)
        }
    }


    override fun onBackPressed() {
        // If the previous history entry is the dynamic-link page, going back would land on it
        // again, so the activity is left with RESULT_OK instead. A missing entry gives "" and
        // falls through to goBack.
        if (webView!!.canGoBack()) {
            val history: WebBackForwardList = webView!!.copyBackForwardList()
            val item = history.getItemAtIndex(history.getCurrentIndex() - 1)
            val url = item?.url ?: ""
            if (url.contains("/app/dynamiclink")) {
                setResult(Activity.RESULT_OK)
                super.onBackPressed()
            } else {
                webView!!.goBack()
            }
        } else {
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoringScroll = false
        setContentView(R.layout.activity_web)

        // Drops the window background, so only the layout draws behind the page.
        window.setBackgroundDrawable(null)

        val intent = getIntent()

        // Fields must be read before bindViews and initWebView, because initWebView uses pageName
        // and loadInitialPage uses webUrl and htmlCode.
        readIntentExtras(intent)
        bindViews()
        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (webClient != null) {
            webClient!!.dismiss()
        }
        if (webView != null) {
            webView!!.destroy()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored Intent lets onStart and loadInitialPage check the new extras.
        // readIntentExtras only overwrites fields whose keys are present, so the others keep their
        // values from the earlier Intent.
        setIntent(intent)
        readIntentExtras(intent)
        bindViews()
        initWebView()
    }

    override fun onPause() {
        super.onPause()
        hideProgress()
    }

    override fun onRestart() {
        super.onRestart()
        if (webView != null) {
            val tempWebUrl = webView!!.url
            if (isEmptyText(tempWebUrl).not()) {
                // A restart within 300 ms of the last onStop is ignored. Example: stopped at
                // t=1000 and restarted at t=1200, the gap is 200 and nothing happens; restarted at
                // t=1500, the gap is 500, so cookies resync and the scroll is saved for the next
                // onPageFinished to restore. A value of -1 always takes this branch.
                if (lastStopTime == -1L || System.currentTimeMillis() - lastStopTime > 300) {
                    restoringScroll = true
                    lastStopTime = 0
                    syncCookies(false)
                    scrollX = webView!!.scrollX
                    scrollY = webView!!.scrollY
                    postRecordHistory(tempWebUrl!!)
                }
            } else {
                // A WebView with no URL has nothing to return to, so this is handled as a back
                // press.
                onBackPressed()
            }
        }
    }

    /**
     * Time of the last onStop in ms. A value of -1 is kept as it is by onStop and makes onRestart
     * always refresh.
     */
    private var lastStopTime: Long = 0
    /**
     * Invoice PDF written by shareUrl; onResume deletes it once the user comes back from the share
     * chooser.
     */
    private var pdfFile: File? = null
    override fun onResume() {
        super.onResume()
        if (pdfFile != null) {
            if (pdfFile!!.exists()) {
                val isDeleted = pdfFile!!.delete()
                App.logDebug(TAG, "pdf file is delete:$isDeleted")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With this extra the activity goes back as soon as it becomes visible; with no WebView
        // history, that finishes it with RESULT_OK.
        if (intent.getBooleanExtra("com.fe.calroro.hasautoredirect", false)) {
            onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // -1 is left untouched so that onRestart keeps its always-refresh behaviour.
        if (lastStopTime != -1L) {
            lastStopTime = System.currentTimeMillis()
        }
    }

    override fun getScreenName(): String {
        return "WebView"
    }

//region
    //Android 開啟網頁 shouldOverrideUrlLoading 支援 Dynamic Link、Line Pay 等特殊 Deep Link
//endregion

    /**
     * URL 類型
     */
    protected enum class UrlType {
        /**
         * 未知，走 Deeplink flow，無法導轉時 Finish activity
         */
        UNKNOWN,

        /**
         * Firebase Dynamic Link
         */
        DYNAMIC_LINK,

        /**
         * Line 行動支付
         */
        LINE_PAY,

        /**
         * 從瀏覽器 Return 回來 App 的 URL
         */
        BACK_TO_APP,

        /**
         * 需由 DeepLinkRouter 轉換的 URL
         */
        APP_REDIRECT,

        /**
         * 第三方的支付連結
         */
        THIRD_PAY,

        /**
         * 自動轉址的第二頁，以外部瀏覽器開啟
         */
        AUTO_REDIRECT_SECOND_PAGE
    }

    /**
     * When the Intent sets this, readIntentExtras also turns on autoRedirectSecondPage.
     */
    private var autoRedirect = false

    /**
     * Each path is joined to the main base URL and matched as a substring by isAutoRedirectPath.
     */
    private val autoRedirectPaths = arrayOf("/shopping/1/s/12/?sid=12", "/event/dailysale/day/outlet")

    /**
     * 處理 URL
     */
    protected open fun handleUrl(url: String): Boolean {
        // Returns the value used by shouldOverrideUrlLoading, where true means the WebView must
        // not load the URL itself. Only BACK_TO_APP returns false, after finishing. DYNAMIC_LINK
        // resolves asynchronously and calls handleUrl again with the resolved link.
        val type = determineUrlType(url)
        val isNewUrl = isNewUrl(url)
        if (isNewUrl) {
            routingCount = 0
        }
        when (type) {
            UrlType.DYNAMIC_LINK -> resolveDynamicLink(normalizeIntentUrl(url))
            UrlType.LINE_PAY -> {
                App.logDebug(TAG, "shouldOverrideUrlLoading() -> Line Pay")
                startLinePay(ThirdPartyPayInfo(url))
                finish()
            }
            UrlType.BACK_TO_APP -> {
                App.logDebug(TAG, "shouldOverrideUrlLoading() -> Finish App")
                finish()
                return false
            }
            UrlType.APP_REDIRECT -> {
                val redirectionUrl = deepLinkResolver.resolveUrl(this, url)
                redirectionUrl?.let { loadUrl(it) }
            }
            UrlType.THIRD_PAY -> {
                App.logDebug(TAG, "shouldOverrideUrlLoading() -> 3rd party")
                openExternalUrl(url)
                finish()
            }
            UrlType.AUTO_REDIRECT_SECOND_PAGE -> {
                App.logDebug(TAG, "shouldOverrideUrlLoading() -> Open Browser")

                openInBrowser(url)
            }
            UrlType.UNKNOWN -> {
                val redirectionUrl = deepLinkResolver.resolveUrl(this, url)
                if (redirectionUrl != null) {
                    loadUrl(redirectionUrl)
                } else {
                    finish()
                }
            }
        }
        return true
    }

    private fun normalizeIntentUrl(url: String): String {
        var result = url
        if (url.startsWith("intent://")) {
            try {
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                if (intent != null) {
                    val string = intent.data.toString()
                    if (!TextUtils.isEmpty(string)) {
                        result = string
                    }
                }
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }
        return result
    }

    private fun resolveDynamicLink(_url: String) {
        // The listener is tied to the activity, so the Task API drops it when the activity stops.
        // On failure or a null result, the original URL goes back into handleUrl.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(Uri.parse(_url))
            .addOnCompleteListener(activity) { task: Task<PendingDynamicLinkData> ->
                App.logDebug(TAG, "handleFirebaseDynamicLink() onComplete, isSuccessful: " + task.isSuccessful)
                var deeplinkUrl: String = _url
                // 失敗的 task 讀取結果會拋出例外，改以原網址處理
                val result = if (task.isSuccessful) task.result else null
                result?.let { pendingDynamicLinkData ->
                    deeplinkUrl = pendingDynamicLinkData.link.toString()
                    App.logDebug(TAG, "handleFirebaseDynamicLink() deepLinkUrl: $deeplinkUrl")
                }
                handleUrl(deeplinkUrl)
            }
    }

    /**
     * Checks run in a fixed order and the first match wins. A URL that is both a shop URL and a
     * third-party payment URL becomes APP_REDIRECT, and anything unmatched is UNKNOWN.
     */
    protected fun determineUrlType(url: String): UrlType {
        var type = UrlType.UNKNOWN

        if (UrlUtils.isDynamicLinkAvailable(this, url)) {
            type = UrlType.DYNAMIC_LINK
        } else if (UrlUtils.isLinePayUrl(url)) {
            type = UrlType.LINE_PAY
        } else if (isBackToAppUrl(url)) {
            type = UrlType.BACK_TO_APP
        } else if (UrlUtils.isShopUrl(url)) {
            type = UrlType.APP_REDIRECT
        } else if (UrlUtils.isThirdPayUrl(url)) {
            type = UrlType.THIRD_PAY
        } else if (autoRedirectSecondPage && isAutoRedirectPath(url)) {
            type = UrlType.AUTO_REDIRECT_SECOND_PAGE
        }

        return type
    }

    private fun isAutoRedirectPath(url: String): Boolean {
        val baseUri = Uri.parse(ShoppingBaseUrls.getMainBaseUrl())
        // Matches only when the URL contains the base URL string immediately followed by one of
        // the paths.
        return autoRedirectPaths.any { path -> url.contains("$baseUri$path") }
    }

    private fun isBackToAppUrl(webUrl: String): Boolean {
        return UrlUtils.isTypeThreeResponse(webUrl)
    }

    protected fun isNewUrl(url: String): Boolean {
        // False when webUrl is null or empty. After loadInitialPage, webUrl carries device=app, so
        // the same address without that parameter counts as new.
        return TextUtils.isEmpty(webUrl).not() && webUrl != url
    }

    /**
     * 供子類別額外設定 JavaScript 介面
     */
    @JavascriptInterface
    protected open fun setJavaScriptInterface(webview: WebView?) {
    }

    /**
     * Calls the superclass back handling directly, skipping this class's WebView history check, so
     * the close button always leaves the screen.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun loadInitialPage() {
        // device=app is appended before anything loads, so both the HTML base domain and the
        // DeepLinkRouter input include it.
        if (isEmptyText(webUrl).not()) {
            try {
                webUrl = appendQueryParam(webUrl, "device=app").toString()
            } catch (e: URISyntaxException) {
                e.printStackTrace()
            }
        }

        if (htmlCode != null) {
            if (htmlCode!!.isEmpty()) {
                showResponseTimeout()
            } else {
                val domain: String
                if (isEmptyText(webUrl).not())
                    domain = "https://" + CommonUtils.getHost(webUrl)
                else
                    domain = ShoppingBaseUrls.getMainBaseUrl()
                webView!!.loadDataWithBaseURL(
                    domain,
                    htmlCode!!,
                    MIME_HTML,
                    "text/html",
                    null
                )
            }
        } else if (isEmptyText(webUrl).not()) {
            if (intent.getBooleanExtra("com.fe.calroro.hasautoredirect", false)) {
                onBackPressed()
            } else {
                // The initial URL is also routed through DeepLinkRouter; a null or empty result
                // finishes the activity without loading anything.
                val redirectionUrl = deepLinkResolver.resolveUrl(this, webUrl)
                if (!redirectionUrl.isNullOrEmpty()) {
                    loadUrl(redirectionUrl)
                } else {
                    finish()
                }
            }
        } else {
            showResponseTimeout()
        }
    }

    private fun loadUrl(url: String) {
        webView!!.loadUrl(url)
    }

    private fun trackAction(event: String) {
        val data = Bundle()
        data.putString("action", event)
        CriticalEventMonitor.getInstance().onActionBundle(data)
    }

    /**
     * Opens the URL outside the app and also records it in the in-page history, which may step the
     * WebView back if it equals the current page.
     */
    private fun openInBrowser(url: String) {
        openExternalUrl(url)
        postRecordHistory(url)
    }

    /**
     * Page JavaScript calls this on a background thread; postRecordHistory posts its work to the
     * WebView, so the history and navigation updates run on the UI thread.
     */
    private inner class JsBridge {
        @JavascriptInterface
        fun getRealUrl(url: String) {
            postRecordHistory(url)
        }
    }

    private fun configureWebSettings() {
        // When zoomEnabled is true, pinch zoom is turned on with the on-screen zoom buttons
        // hidden.
        webSetup.configureWebSettings(webView, "/GOHAPPYAPP Android mobile")
        // 啟用網頁縮放功能
        if (zoomEnabled) {
            webView?.settings?.apply {
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
            }
        }
    }

    private fun startLinePay(payInfo: ThirdPartyPayInfo) {
        App.logInfo(
            TAG,
            "startShadowHandle >> Url: " + payInfo.paymentUrl
        )

        val data = Bundle()
        data.putSerializable("data", payInfo)
        // Request code 49 is what onActivityResult checks to close this screen once the payment
        // activity returns.
        ShadowForwardActivity.launch(activity, 49, data)
    }

    /**
     * 記錄瀏覽歷程；若網址與目前頁面相同且已記錄過，則返回上一頁
     */
    private fun postRecordHistory(paramUrl: String) {
        webView!!.post {
            try {
                val url = paramUrl.trim { it <= ' ' }
                if (webView!!.canGoBack()) {
                    if (!webView!!.originalUrl.equals(url, ignoreCase = true)) {
                        urlHistory.add(webView!!.originalUrl)
                    } else {
                        for (i in 0 until urlHistory.size) {
                            if (urlHistory[i] == url) {
                                urlHistory.removeAt(i)
                                webView!!.goBack()
                                break
                            }
                        }
                    }
                } else {
                    urlHistory.add(webView!!.originalUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Only written by postRecordHistory; entries are nullable because WebView.originalUrl can be
     * null.
     */
    private val urlHistory = ArrayList<String?>()
    private var zoomEnabled = true

    private inner class WebClient
        (context: Context) : SslErrorWebViewClient(context) {
        // Makes an ad-click URL reload at most once in a row. The first match stops loading, sets
        // the flag and reloads; the reload's own match only clears the flag.
        private var adTriggered = false

// Load 廣告旗標

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            //如果連線不到網頁會跑這裡
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            App.logDebug(
                TAG,
                "shouldOverrideUrlLoading() url=[" + url + "], autoRedirectSecondPage:" + autoRedirectSecondPage)
            // Every navigation from the main WebView goes through handleUrl, whose result decides
            // whether the WebView loads the URL itself.
            return handleUrl(url)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            App.logDebug(TAG, "-->> onPageStarted [" + url + "]")
            lastPageStartTime = System.currentTimeMillis()
        }

        override fun onLoadResource(view: WebView, url: String) {
            App.logDebug(TAG, "loadResources [" + url + "]")
            // Runs only while the activity is resumed. Any resource that is not the ad-click URL
            // hides the progress indicator.
            if (isResumedState) {
                // 如果是廣告且未加載完成，不清除 Loading
                val regex = Regex(".+?adv/display/mclick.php.+")

                if (regex.matches(url)) {
                    if (adTriggered) {
                        adTriggered = false // 如果重複打廣告，忽略
                    } else {
                        webView!!.stopLoading() // 否則關閉重打
                        adTriggered = true
                        loadUrl(url)
                    }
                } else {
                    hideProgress()
                }
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            App.logDebug(TAG, "<<-- onPageFinished [$url], title: ${view.title}")
            val pageTitle = view.title!!
            // Status 200 is broadcast unless the page title contains "404" or "500"; other
            // failures reach receivers through handleError.
            if (!pageTitle.contains("404") && !pageTitle.contains("500")) {
                sendStatusBroadcast(200)
            }

            // 可縮放時調整 viewport 與 touch-action
            if (zoomEnabled) {
                // Rewrites or adds a viewport meta tag allowing scales from 0.1 to 10 and forces
                // touch-action auto, so pinch zoom works even on pages that disable it.
                val jsScale = "(function(){var viewport = document.querySelector('meta[name=\"viewport\"]');if(viewport){viewport.setAttribute('content', 'width=device-width, initial-scale=1.0, minimum-scale=0.1, maximum-scale=10.0, user-scalable=yes');}else{var meta = document.createElement('meta');meta.name = 'viewport';meta.content = 'width=device-width, initial-scale=1.0, minimum-scale=0.1, maximum-scale=10.0, user-scalable=yes';document.head.appendChild(meta);}var style = document.createElement('style');style.type = 'text/css';style.innerHTML = '* { touch-action: auto !important; -ms-touch-action: auto !important; -webkit-user-select: auto !important; user-select: auto !important; } html, body { touch-action: auto !important; overflow: auto !important; }';document.head.appendChild(style);})()"
                view.evaluateJavascript(jsScale, null)
            }

            // Looks for meta tags whose http-equiv is exactly "REFRESH". It splits their content
            // on ";" and then on "URL=", and passes the first piece containing "http" to
            // jsObject.getRealUrl, so meta-refresh targets are recorded in urlHistory.
            val js =
                ("javascript:"
                        + "var metaArray=document.getElementsByTagName(\"meta\");"
                        + "for(var i=0;i<metaArray.length;i++){"
                        + "if(\"REFRESH\"==metaArray[i].httpEquiv){"
                        + "if(metaArray[i].content.indexOf(\"URL\")>-1){"
                        + "var metaContent=metaArray[i].content.split(\";\");"
                        + "for(var j=0;j<metaContent.length;j++){"
                        + "if(metaContent[j].indexOf(\"URL=\")>-1){"
                        + "var refreshUrlArray=metaContent[j].split(\"URL=\");"
                        + "for(var x=0;x<refreshUrlArray.length;x++){"
                        + "if(refreshUrlArray[x].indexOf(\"http\")>-1){jsObject.getRealUrl(refreshUrlArray[x]);break}"
                        + "}"
                        + "}"
                        + "}"
                        + "}"
                        + "}"
                        + "};")
            //Load JavascriptBridge URL
            view.loadUrl(js)

            // Restores the position saved in onRestart only once, on the first page finish after
            // it.
            if (restoringScroll) {
                restoringScroll = false
                webView!!.scrollTo(scrollX, scrollY)
            }

            hideProgress()
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse
        ) {
            // Only failures of the page itself are handled: the failing request URL must contain
            // webUrl as a substring. Subresource errors and pages with other URLs are only logged.
            val errorCode = errorResponse.statusCode
            App.logDebug(TAG, "onReceivedHttpError(), errorCode: $errorCode")

            request?.let { webResourceRequest ->
                webResourceRequest.url?.let { requestUrl ->
                    val failUrl = requestUrl.toString()
                    App.logVerbose(
                        TAG, "onReceivedHttpError(), failUrl: "
                                + failUrl + ", mWebUrl: " + webUrl
                    )

                    // 只處理主頁面網址的錯誤
                    if (!TextUtils.isEmpty(failUrl)
                        && !TextUtils.isEmpty(webUrl)
                        && failUrl.contains(webUrl!!)
                    ) {
                        handleError(errorCode, webResourceRequest.url.toString())
                    }
                }
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // Network-level errors are handled only for the main frame, so failed images or
            // scripts do not trigger status broadcasts or finish the activity.
            super.onReceivedError(view, request, error)
            val errorCode = error.errorCode
            App.logDebug(TAG, "onReceivedError(), errorCode: $errorCode")
            // 只處理主頁面的錯誤
            if (request.isForMainFrame) {
                handleError(errorCode, request.url.toString())
            }
        }

        override fun onCancelled() {
            // Closes the whole activity when the base client reports cancellation.
            this@WebviewActivity.finish()
        }

        // Every error is sent as an exception tracking event first. The when mixes WebViewClient's
        // negative error constants with HTTP status codes, because both error callbacks pass into
        // this one parameter.
        fun handleError(errorCode: Int, failUrl: String) {
            App.logError(
                TAG,
                "handleErrors() errorCode:$errorCode, failUrl:$failUrl"
            )
            val category = this@WebviewActivity.getString(R.string.tracking_exception_webview, errorCode)
            CriticalEventMonitor.getInstance().sendExceptionTrackingEvent(category, failUrl, null)

            when (errorCode) {
                // These codes are only broadcast; the page stays open.
                WebViewClient.ERROR_BAD_URL, 400, 500, WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_UNKNOWN, 403, 404 ->
                    sendStatusBroadcast(errorCode)
                WebViewClient.ERROR_UNSUPPORTED_SCHEME -> {
                    // Hands the unsupported-scheme URL to another app. If no app can open it, an
                    // error dialog is shown, and the finally block closes this activity in either
                    // case.
                    try {
                        App.logError(
                            TAG,
                            "handleErrors(), unsupported scheme, try to start ACTION_VIEW with url: $failUrl"
                        )
                        val data = Uri.parse(failUrl)
                        val intent = Intent(Intent.ACTION_VIEW, data)
                        this@WebviewActivity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                        val msg = BaseModel()
                        msg.message = this@WebviewActivity.getString(R.string.error_no_application_to_open)
                        DialogHelper.showMessage(this@WebviewActivity, msg, true, false)
                    } finally {
                        this@WebviewActivity.finish()
                    }
                }
                else -> App.logError(TAG, "others error, No Handling!")
            }
        }
    }

    /**
     * 傳送狀態廣播
     */
    private fun sendStatusBroadcast(statusCode: Int) {
        // Sent only inside the app, with the status code under "statusCode".
        val intent = Intent("com.fe.calroro.allActivityReceiver")
        intent.putExtra("statusCode", statusCode)

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }


    /**
     * 產生發票 PDF
     */
    private fun createInvoicePdf(): File {

        // Prints the WebView to an A4 PDF with no margins at 600×600 dpi. The file name is the
        // checkout_invoice string plus the current millis, saved in the app's external files
        // directory.
        val PAGE_WIDTH = 600
        val PAGE_HEIGHT = 600
        val pageAdapter = webView!!.createPrintDocumentAdapter("invoice")

        val builder = PrintAttributes.Builder().apply {
            setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            setResolution(PrintAttributes.Resolution("pdf", "pdf", PAGE_WIDTH, PAGE_HEIGHT))
            setMinMargins(PrintAttributes.Margins.NO_MARGINS)
        }

        val printer = PdfPrinter(builder.build())
        val time = System.currentTimeMillis()
        val path = getString(R.string.checkout_invoice) + "_" + time + ".pdf"
        printer.print(pageAdapter, App.appContext.getExternalFilesDir(null), path)
        return printer.file
    }

    /**
     * 讀取 Intent 傳入的參數
     */
    private fun readIntentExtras(intent: Intent) {
        // Each field changes only when its key is present, which matters when onNewIntent reuses
        // the activity.
        if (intent.hasExtra("com.fe.calroro.weburl")) {
            webUrl = intent.getStringExtra("com.fe.calroro.weburl")
        }

        if (intent.hasExtra("extra_routing_count")) {
            routingCount = intent.getIntExtra("extra_routing_count", 0)
        }
        if (intent.hasExtra("com.fe.calroro.htmlcode")) {
            htmlCode = intent.getStringExtra("com.fe.calroro.htmlcode")
        }
        if (intent.hasExtra("com.fe.calroro.sessionid")) {
            this.sessionId = intent.getStringExtra("com.fe.calroro.sessionid")
        }
        if (intent.hasExtra("com.fe.calroro.pagename")) {
            this.pageName = intent.getStringExtra("com.fe.calroro.pagename")
        }

        if (intent.hasExtra("com.fe.calroro.autoredirect")) {
            this.autoRedirect = intent.getBooleanExtra("com.fe.calroro.autoredirect", false)
        }
        if (intent.hasExtra("com.fe.calroro.autoredirectsecondpage")) {
            this.autoRedirectSecondPage =
                intent.getBooleanExtra("com.fe.calroro.autoredirectsecondpage", false)
        }
        if (intent.hasExtra("isTurnProgressTransparent")) {
            this.progressTransparent = intent.getBooleanExtra("isTurnProgressTransparent", false)
        }

        // autoRedirect implies autoRedirectSecondPage, never the reverse.
        if (autoRedirect) {
            autoRedirectSecondPage = true
        }

    }

    private var progressBar: ProgressBar? = null

    private fun bindViews() {
        progressBar = findView(R.id.progress) as ProgressBar?
        if (progressBar != null) {
            // onProgressChanged compares against this max to hide the bar once loading reaches
            // 100.
            progressBar!!.max = 100
        }

        webView = findView(R.id.webView) as WebView?
        titleView = findView(R.id.tvTitle) as TextView?
        val btnBack = findViewById<TextView>(R.id.btnBack)
        val btnClose = findViewById<TextView>(R.id.btnClose)
        val imgShare = findViewById<ImageView>(R.id.imgShare)


        // The close button is always shown and the share icon hidden by this method.
        btnClose.visibility = View.VISIBLE
        imgShare.visibility = View.GONE

        btnBack.setOnClickListener(backClickListener)
        btnClose.setOnClickListener(closeClickListener)
        imgShare.setOnClickListener(shareClickListener)

        val statusBarBg = findViewById<View>(R.id.statusBarBg)
        val navBarBg = findViewById<View>(R.id.navBarBg)
        val mainView: View = findViewById(R.id.mainView)
        setSystemBarColors(
            statusBarBg,
            navBarBg,
            mainView,
            true,
            false,
            null,
            null,
            null
        )
    }

    private fun initWebView() {
        trackAction("received")
        if (!pageName.isNullOrEmpty()) {
            titleView!!.text = pageName
        }

        // The order matters: the subclass and JsBridge interfaces are added, then the settings and
        // the WebClient are set, and cookies are synced with old ones cleared, all before
        // loadInitialPage. This way the first request carries the cookies and the first page can
        // reach jsObject.
        webView!!.webChromeClient = chromeClient
        setJavaScriptInterface(webView)

        webView!!.addJavascriptInterface(JsBridge(), JS_OBJECT_NAME)
        configureWebSettings()
        webClient = WebClient(this)
        webView!!.webViewClient = webClient!!
        syncCookies(true)
        loadInitialPage()
        App.logDebug(TAG, "WebUrl:$webUrl, RoutingCount:$routingCount")
    }


    /**
     * 分享
     */
    private fun shareUrl() {
        // Invoice pages on a host containing "shopping.example" are shared as a PDF through
        // FileProvider with a read grant. Any other non-blank webUrl is shared as plain text with
        // the activity title as subject.
        if (webUrl != null && webUrl!!.isNotBlank()) {
            if (webUrl!!.contains("shopping.example") && webUrl!!.contains("/invoice")) {
                pdfFile = createInvoicePdf()
                if (pdfFile != null) {
                    // The authority is the package name plus ".provider", which must match the
                    // FileProvider declared for the app.
                    val outsidePath: String = packageName + ".provider"
                    val uri = FileProvider.getUriForFile(this, outsidePath, pdfFile!!)

                    val share = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_STREAM, uri)
                        type = "application/pdf"
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivity(Intent.createChooser(share, null))
                }
                return
            }
            val share = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, webUrl)
                putExtra(Intent.EXTRA_SUBJECT, getTitle())
                type = "text/plain"
            }
            startActivity(
                Intent.createChooser(
                    share,
                    getString(R.string.cart_promotion_share_title)
                )
            )
        }
    }

    private fun syncCookies(removeOldCookie: Boolean) {
        // The cookie helper is called with webUrl and a flag that says whether the cookies already
        // stored are removed first.
        webSetup.syncCookies(webUrl, webView, this, removeOldCookie)
    }


    private val chromeClient = object : WebChromeClient() {

        override fun onCreateWindow(
            view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message
        ): Boolean {

            // A new WebView is always handed back through the transport, and returning true tells
            // the opener that the window was created. Only REDIRECT installs RedirectWebClient,
            // which routes the popup's navigations into this activity; NONE and OPEN_BROWSER keep
            // the default client.
            val transport = resultMsg.obj as WebView.WebViewTransport
            val newWebView = WebView(view.context)
            transport.webView = newWebView
            resultMsg.sendToTarget()

            val type = Constant.multiWindowAbility
            when (type) {
                Constant.MULTI_WINDOW_ABILITY.NONE -> {}
                Constant.MULTI_WINDOW_ABILITY.REDIRECT -> {
                    newWebView.webViewClient =
                        RedirectWebClient(activity = this@WebviewActivity)
                }
                Constant.MULTI_WINDOW_ABILITY.OPEN_BROWSER -> {
                }
            }


            return true
        }

        // 更新progressBar
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progressBar!!.progress = newProgress
            // The bar is hidden at 100 and shown for any lower value, so each new load makes it
            // visible again.
            if (newProgress == progressBar!!.max) {
                progressBar!!.visibility = View.GONE
            } else {
                progressBar!!.visibility = View.VISIBLE
            }
        }


        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }

    }

    private val backClickListener = View.OnClickListener { onBackPressed() }

    private val closeClickListener = View.OnClickListener { finishWithResult() }

    private val shareClickListener = View.OnClickListener { shareUrl() }

    /**
     * Holds the activity so that a popup window's navigations are handled by this activity's
     * handleUrl. When handleUrl returns false, the URL is loaded in the main WebView. It always
     * returns true, so the popup WebView never loads anything itself.
     */
    private class RedirectWebClient(val activity: WebviewActivity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val handle: Boolean = activity.handleUrl(url)
            App.logDebug(
                activity.TAG, "onCreateWindow(), REDIRECT, handleUri: $handle"
            )
            if (!handle) {
                activity.webView!!.loadUrl(url)
            }
            return true
        }

    }

    companion object {

        /**
         * Passes an empty screen name; startWebviewWithScreen leaves out the page and screen name
         * extras when they are null or empty.
         */
        @JvmStatic
        fun startWebview(context: Context, webUrl: String?, pageName: String?) {
            startWebviewWithScreen(context, webUrl, pageName)
        }

        @JvmStatic
        fun startWebviewWithScreen(
            context: Context,
            webUrl: String?,
            pageName: String? = "",
            screenName: String? = ""
        ) {
            // Only the URL extra is always set. Without HTML or a flag extra, loadInitialPage
            // routes this URL through DeepLinkRouter.
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("com.fe.calroro.weburl", webUrl)
            if (!TextUtils.isEmpty(pageName)) {
                intent.putExtra("com.fe.calroro.pagename", pageName)
            }
            if (!TextUtils.isEmpty(screenName)) {
                intent.putExtra("com.fe.calroro.gascreenname", screenName)
            }
            context.startActivity(intent)
        }
    }

}
