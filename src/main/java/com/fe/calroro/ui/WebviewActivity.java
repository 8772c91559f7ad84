/*
 * A full-screen Android WebView screen that loads a page from a URL or from raw HTML passed in
 * Intent extras, and decides for each navigation whether to load it in place or route it
 * elsewhere. Routes include a dynamic-link lookup, a third-party payment hand-off, an in-app
 * redirect, the external browser, a login prompt or closing the screen. onCreate reads the extras
 * through onReady, configures the WebView, and then starts the first load through
 * uploadTrackingList. The payment flow runs ShadowForwardActivity, then onActivityResult, then
 * updateStatePanel, then DualDataSink, and the provider listener finally closes the screen. Page
 * status codes are broadcast locally under the shared "allActivityReceiver" action.
 */
package com.fe.calroro.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.HostUrls;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.helper.WebCookieHelper;
import com.fe.calroro.model.ThirdPartyPayInfo;
import com.fe.calroro.provider.DualDataSink;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.EventReceiver;
import com.fe.calroro.ui.activity.ShadowForwardActivity;
import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class WebviewActivity extends BaseActivity {

    private final String tag = WebviewActivity.class.getSimpleName();
    private final String mimeType = "text/html";
    private final String jsInterfaceName = "jsObject";
    private final String loginPath = "/login/login";
    /**
     * Request code for the login screen; onActivityResult matches it to re-run the cookie helper
     * once login returns.
     */
    private final int loginRequestCode = 0x01;
    private final CheckoutOrderHelper lineAuthHelper = new CheckoutOrderHelper();
    /**
     * Path suffixes checked only while autoRedirectSecondPage is set; a URL containing the
     * shopping host plus one of these is sent to the external browser instead of loading here.
     */
    private final String[] redirectPaths = { "/shopping/1/s/12/?sid=12", "/event/dailysale/day/outlet" };
    private final IntentFilter activityFilter = new IntentFilter("com.fe.calroro.allActivityReceiver");
    private WebCookieHelper urlHelper;
    private String webUrl = null;
    private String htmlCode = null;
    private String pageName = null;
    private String sessionId = null;
    private WebView webView = null;
    private RedirectWebViewClient webClient;
    private ProgressBar progressBar = null;
    /**
     * autoRedirect enables the in-app redirect on the first load, and onReady also forces
     * autoRedirectSecondPage on whenever it is true.
     */
    private boolean autoRedirect = false;
    private boolean autoRedirectSecondPage = false;
    /**
     * Set in onRestart and cleared by the next onPageFinished, which then scrolls back to
     * scrollX/scrollY.
     */
    private boolean restoringScroll = false;
    private boolean useWebCache = false;
    private int scrollX = 0;
    private int scrollY = 0;
    /**
     * Time of the last onStop in milliseconds; onRestart compares it with the current time, and -1
     * is a sentinel that onStop leaves untouched.
     */
    private long lastStopTime = 0L;
    /**
     * Original URLs recorded by updateUrlHistory; a later visit to a recorded URL removes it and
     * steps the WebView back one page.
     */
    private ArrayList<String> urlHistory = new ArrayList<>();
    /**
     * Number of in-app redirect hops so far, read from "extra_routing_count"; every dispatch
     * passes this value plus one.
     */
    private int routingCount = 0;
    private EventReceiver eventReceiver;
    private DualDataSink paymentProvider;

    /**
     * Registered locally in onStart and removed in onStop, so a finish request is only acted on
     * while the screen is started; status-code broadcasts on the same action lack the finish extra
     * and are ignored here.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.fe.calroro.allActivityReceiver".equals(action)) {
                if (intent.hasExtra("com.fe.calroro.activityFinish") && intent.getBooleanExtra("com.fe.calroro.activityFinish", false)) {
                    finish();
                }
            }
        }
    };
    /**
     * Progress bar max is set to 100 in onCreate, so the bar stays visible during loading and
     * hides once progress reaches 100.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);

            if (newProgress == progressBar.getMax()) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (Build.VERSION.SDK_INT < 23) {     // on older versions, detect error pages by their title
                if (title.contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND)) || title.contains(String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR))) {
                    // Both the 404 and the 500 title match broadcast HTTP_NOT_FOUND.
                    broadcastStatusCode(HttpURLConnection.HTTP_NOT_FOUND);
                }
            }
        }
    };
    /**
     * Receives the outcome of paymentProvider.sendResult under request code 1056; success and
     * failure both end in updateStatePanel, which dismisses the loading dialog and finishes the
     * screen.
     */
    private final ProviderListener payListener = new ProviderListener() {
        @Override
        public void onFinish(int requestCode, Object data) {
            App.logInfo(tag, "Log : onFinish");
            switch (requestCode) {
                case 1056:
                    updateStatePanel(49, data);
                    break;
            }
        }

        @Override
        public void onFail(int requestCode, ApiException exception) {
            switch (requestCode) {
                case 1056:
                    updateStatePanel(50, exception);
                    break;
            }
        }
    };
    /**
     * Registered through eventReceiver for the whole onCreate to onDestroy span; only the payment
     * and request-result callbacks do work.
     */
    private final EventReceiver.EventCallback eventListener = new EventReceiver.EventCallback() {
        @Override
        public void onPush(Intent intent) {
            // DO NOTHING
        }

        @Override
        public void onApiResponse(Intent intent) {
            // DO NOTHING
        }

        @Override
        public void onSystemBroadcast(Intent intent) {
            // DO NOTHING
        }

        @Override
        public void onLinePay(Intent intent) {
            handleContinueProcess(intent);
        }

        @Override
        public void onRequestResult(Intent intent) {
            handleResponseException(intent);
        }
    };

    public static void openUrl(Context context, String url) {
        openUrlWithOptions(context, url, "", "", false);
    }

    public static void openUrlWithPage(Context context, String url, String pageName) {
        openUrlWithOptions(context, url, pageName, "", false);
    }

    /**
     * pageName and screenName are attached only when non-empty, so an empty value leaves the title
     * bar text and screen name unset, while the cache flag is always sent.
     */
    public static void openUrlWithOptions(Context context, String url, String pageName, String screenName, boolean useWebCache) {
        final Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("com.fe.calroro.weburl", url);
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra("com.fe.calroro.pagename", pageName);
        }
        if (!TextUtils.isEmpty(screenName)) {
            intent.putExtra("com.fe.calroro.gascreenname", screenName);
        }
        intent.putExtra("extra_use_web_cache", useWebCache);
        context.startActivity(intent);
    }

    /**
     * Unlike the other launchers, pageName is stored even when null or empty, and the caller
     * receives RESULT_OK when the user backs out of the root page.
     */
    public static void openUrlForResult(FragmentActivity activity, String url, String pageName, int requestCode) {
        final Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra("com.fe.calroro.weburl", url);
        intent.putExtra("com.fe.calroro.pagename", pageName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No URL extra is set, so uploadTrackingList loads the HTML against the shopping host; an
     * empty html string adds no HTML extra either, which leaves both null and shows the timeout
     * view.
     */
    public static void openHtml(Context context, String html, String pageName, String screenName, boolean useWebCache) {
        final Intent intent = new Intent(context, WebviewActivity.class);
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra("com.fe.calroro.pagename", pageName);
        }
        if (!TextUtils.isEmpty(html)) {
            intent.putExtra("com.fe.calroro.htmlcode", "<html><body>" + html + "</body></html>");
        }
        if (!TextUtils.isEmpty(screenName)) {
            intent.putExtra("com.fe.calroro.gascreenname", screenName);
        }
        intent.putExtra("extra_use_web_cache", useWebCache);
        context.startActivity(intent);
    }

    @Override
    protected String getScreenName() {
        return "WebView";
    }

    /**
     * Walks back through WebView history first; only at the first page does it set RESULT_OK and
     * close.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Order matters: onReady must fill the fields before the UTM step, before initViews reads
     * useWebCache and before the title is set, and the WebView must exist before
     * uploadTrackingList starts loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restoringScroll = false;
        setContentView(R.layout.activity_web);
        getWindow().setBackgroundDrawable(null);

        eventReceiver = new EventReceiver(eventListener);
        // Global registration with RECEIVER_NOT_EXPORTED, paired with unregisterReceiver in
        // onDestroy, unlike closeReceiver, which uses LocalBroadcastManager per start/stop.
        ContextCompat.registerReceiver(getActivity(), eventReceiver, new IntentFilter("com.fe.calroro.allActivityReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);

        this.paymentProvider = new DualDataSink(getActivity());
        this.paymentProvider.addListener(this.payListener);
        onReady();

        if (webUrl != null) {
            webUrl = AppUtil.appendUtm(this.webUrl);
        }

        progressBar = (ProgressBar) findView(R.id.progress);
        progressBar.setMax(100);

        webView = (WebView) findView(R.id.webView);
        webView.setWebChromeClient(chromeClient);
        // The "jsObject" name must match the object called by the script injected in
        // onPageFinished.
        webView.addJavascriptInterface(new JsBridge(), jsInterfaceName);

        initViews();

        webClient = new RedirectWebViewClient(this);
        webView.setWebViewClient(webClient);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReset();
            }
        });

        if (pageName != null) {
            final TextView textView = (TextView)findViewById(R.id.tvTitle);
            textView.setText(pageName);
        }

        // The cookie helper runs with isFromLogin true before the first page load starts below.
        setLoadingVisible(true);

        uploadTrackingList();
        trackScreen(getScreenName());

        Bundle webVisit = new Bundle();
        webVisit.putString("action", "view");
        webVisit.putString("content", webUrl);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.WebVisit.toString(), webVisit);

        App.logInfo(tag, "WebUrl:" + webUrl + ", RoutingCount:" + routingCount);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onReady and the hasautoredirect check read the new
        // extras; fields whose extras are absent keep their earlier values.
        setIntent(intent);
        onReady();
        if (webUrl != null) {
            webUrl = AppUtil.appendUtm(this.webUrl);
        }
        uploadTrackingList();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (webView != null) {
            final String url = webView.getUrl();
            // Restores only if the stop lasted more than 300 ms or lastStopTime is -1; for
            // example, stopping at 1000 and restarting at 1200 does nothing, while restarting at
            // 1400 does.
            if (!isEmptyText(url) && (lastStopTime == -1L ||
                    System.currentTimeMillis() - lastStopTime > 300L)) {
                // The current scroll offsets are saved here, and the next onPageFinished scrolls
                // back to them.
                restoringScroll = true;
                lastStopTime = 0L;
                setLoadingVisible(false);
                scrollX = webView.getScrollX();
                scrollY = webView.getScrollY();
                updateUrlHistory(url);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, activityFilter);

        // uploadTrackingList sets this extra after dispatching an in-app redirect, so when the
        // user returns to this screen it backs out at once.
        if (getIntent().getBooleanExtra("com.fe.calroro.hasautoredirect", false)) {
            onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    @Override
    public void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);

        // Keeps the -1 sentinel so that onRestart's check still passes.
        if (lastStopTime != -1L) {
            lastStopTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.paymentProvider != null) {
            this.paymentProvider.removeListener(this.payListener);
        }
        if (this.webClient != null) {
            this.webClient.dismissDialog();
        }
        // Matches the registration made in onCreate.
        getActivity().unregisterReceiver(eventReceiver);
    }

    /**
     * Small state machine: 51 shows loading before a payment result is sent; 52 dismisses it; 49
     * and 50 dismiss and then close; 115 checks the callback intent and either sends its extras on
     * or closes.
     */
    public void updateStatePanel(int panelState, Object message) {
        switch (panelState) {
            case 49: // provider finished
            case 50: // provider failed
                updateStatePanel(52, null);
                finish();
                break;
            case 51: // provider started
                showLoadingIfNetwork();
                break;
            case 52: // provider ended
                dismissLoadingDialog();
                break;
            case 115: // continue with the payment callback intent
                if (message instanceof Intent) {
                    final Bundle payload = ((Intent) message).getExtras();
                    // Without both values the payment cannot continue, so the screen is closed
                    // instead of waiting for a provider callback.
                    if (this.lineAuthHelper.hasDealAndTransaction(payload)) {
                        sendPaymentResult(payload);
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reached when ShadowForwardActivity returns, or from handleContinueProcess and
            // handleResponseException, which call this method directly.
            case 49: // LINE Pay
                if (data != null) {
                    updateStatePanel(115, data);
                } else {
                    App.logDebug(tag, "No LINE Pay call back data to handle with.");
                }
                break;
            // loginRequestCode is 1, so a forwarded event carrying requestCode 1 also lands here.
            case loginRequestCode:
                setLoadingVisible(false);
                break;
        }
    }

    /**
     * Campaign extras replace the current page with their "url" value, passed through loadUrl's
     * analytics step.
     */
    @Override
    protected void handleCampaign(Bundle extras) {
        loadUrl(extras.getString("url"));
    }

    /**
     * Shows loading first; the provider answers through payListener, which ends the loading and
     * closes the screen.
     */
    private void sendPaymentResult(Bundle payload) {
        if (paymentProvider != null) {
            updateStatePanel(51, null);
            paymentProvider.sendResult(payload);
        }
    }

    /**
     * Each extra is read only when present, so a new intent missing a key leaves the earlier field
     * value in place.
     */
    private void onReady() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.fe.calroro.weburl")) {
            webUrl = intent.getStringExtra("com.fe.calroro.weburl");
        }
        if (intent.hasExtra("extra_routing_count")) {
            routingCount = intent.getIntExtra("extra_routing_count", 0);
        }
        if (intent.hasExtra("com.fe.calroro.htmlcode")) {
            htmlCode = intent.getStringExtra("com.fe.calroro.htmlcode");
        }
        if (intent.hasExtra("com.fe.calroro.sessionid")) {
            sessionId = intent.getStringExtra("com.fe.calroro.sessionid");
        }
        if (intent.hasExtra("com.fe.calroro.pagename")) {
            pageName = intent.getStringExtra("com.fe.calroro.pagename");
        }
        if (intent.hasExtra("com.fe.calroro.autoredirect")) {
            autoRedirect = intent.getBooleanExtra("com.fe.calroro.autoredirect", false);
        }
        if (intent.hasExtra("com.fe.calroro.autoredirectsecondpage")) {
            autoRedirectSecondPage = intent.getBooleanExtra("com.fe.calroro.autoredirectsecondpage", false);
        }
        if (intent.hasExtra("extra_use_web_cache")) {
            useWebCache = intent.getBooleanExtra("extra_use_web_cache", false);
        }
        // An initial auto-redirect always implies second-page handling in
        // shouldOverrideUrlLoading.
        if (autoRedirect) {
            autoRedirectSecondPage = true;
        }
    }

    /**
     * Chooses what to load: HTML wins over the URL, an empty HTML string or a missing URL shows
     * the timeout view, and a URL either triggers a one-time in-app redirect or loads normally.
     */
    private void uploadTrackingList() {
        if (htmlCode != null) {
            if (htmlCode.isEmpty()) {
                showResponseTimeout();
            } else if (!isEmptyText(webUrl)) {
                // The HTML gets the page URL's host as its base, or the shopping host when no URL
                // was given, so its relative links resolve against a site.
                final String baseUrl = "https://" + AppUtil.extractHost(webUrl);
                webView.loadDataWithBaseURL(baseUrl, htmlCode, mimeType, "text/html", null);
            } else {
                final String baseUrl = HostUrls.getShoppingHost();
                webView.loadDataWithBaseURL(baseUrl, htmlCode, mimeType, "text/html", null);
            }
        } else if (!isEmptyText(webUrl)) {
            Intent intent = getIntent();
            // A redirect was already dispatched for this intent, so returning here backs out
            // instead of redirecting again.
            if (intent.getBooleanExtra("com.fe.calroro.hasautoredirect", false)) {
                onBackPressed();
            } else if (autoRedirect && isAppRedirectUrl(webUrl)) {
                // Marks the intent before dispatching so that onStart and later calls take the
                // back-out branch above.
                intent.putExtra("com.fe.calroro.hasautoredirect", true);
                Bundle bundle = this.buildBundle(webUrl, pageName);
                bundle.putInt("extra_routing_count", routingCount + 1);
                dispatchBundle(bundle);
            } else {
                showLoadingMessage(true);
                loadUrl(webUrl);
            }
        } else {
            showResponseTimeout();
        }
    }

    private void loadUrl(String url) {
        url = resolveUrl(url);
        webView.loadUrl(url);
    }

    /**
     * Calls the superclass back handler directly, so WebView history is skipped and the screen
     * closes even on a deeper page.
     */
    private void onReset() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Despite the parameter name, this only passes the flag to the cookie helper's syncCookies,
     * together with the current webUrl; the helper is created lazily because resolveUrl may run
     * first.
     */
    private void setLoadingVisible(boolean isFromLogin) {
        if (urlHelper == null) {
            urlHelper = new WebCookieHelper();
        }
        urlHelper.syncCookies(webUrl, webView, this, isFromLogin);
    }

    /**
     * Each URL given to loadUrl, including campaign URLs and re-issued ad clicks, passes through
     * the helper's appendAnalyticsId.
     */
    private String resolveUrl(String url) {
        if (urlHelper == null) {
            urlHelper = new WebCookieHelper();
        }
        return urlHelper.appendAnalyticsId(url);
    }

    /**
     * The login button opens the login screen for result with loginRequestCode; the only caller
     * passes false, so no cancel action is supplied.
     */
    private void showLoginDialog(boolean hasCancel) {
        View.OnClickListener login = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoginActivity.startLoginForResult(loginRequestCode, WebviewActivity.this);
            }
        };
        View.OnClickListener cancel;
        if (hasCancel) {
            cancel = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReset();
                }
            };
        } else {
            cancel = null;
        }
        DialogUtil.showLoginDialogWithCancel(this, login, cancel);
    }

    /**
     * Must run after onReady, since the cache mode depends on useWebCache from the intent.
     */
    private void initViews() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // zoom control
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        // With the flag, cached copies are used even when stale and the network is used only on a
        // cache miss; without it the default mode stays.
        if (useWebCache) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        App.logInfo(tag, "WebSettings.CacheMode:" + settings.getCacheMode());
    }

    /**
     * Opens the URL outside the WebView and also records it through updateUrlHistory.
     */
    private void openExternalUrl(String url) {
        openWebUrl(url);
        updateUrlHistory(url);
    }

    /**
     * Posting to the WebView's queue runs the history check after pending WebView work; any
     * exception inside, such as url being null at trim, is printed and dropped.
     */
    private void updateUrlHistory(final String url) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final String target = url.trim();
                    if (webView.canGoBack()) {
                        // Case-insensitive here, while the lookup below uses an exact equals, so a
                        // URL differing only in case is neither added nor matched.
                        if (!webView.getOriginalUrl().equalsIgnoreCase(target)) {
                            urlHistory.add(webView.getOriginalUrl());
                        } else {
                            final int len = urlHistory.size();
                            if (len == 0) {
                                return;
                            }
                            // Only the first matching entry is removed and the WebView steps back
                            // one page; with no match nothing changes.
                            for (int i = 0; i < len; i++) {
                                String prev = urlHistory.get(i);
                                if (prev.equals(target)) {
                                    urlHistory.remove(i);
                                    webView.goBack();
                                    break;
                                }
                            }
                        }
                    } else {
                        urlHistory.add(webView.getOriginalUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sent locally on the shared action with a "statusCode" extra; this class's closeReceiver
     * ignores it because it carries no finish flag.
     */
    private void broadcastStatusCode(int httpStatusCode) {
        final Intent intent = new Intent("com.fe.calroro.allActivityReceiver");
        intent.putExtra("statusCode", httpStatusCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Javascript Interface
    private final class JsBridge {

        /**
         * Called from page JavaScript with a meta-refresh target, which is fed into the same
         * history check used after a restart.
         */
        @JavascriptInterface
        public void getRealUrl(String url) {
            updateUrlHistory(url);
        }
    }

    private void startThirdPartyPayment(ThirdPartyPayInfo info) {
        App.logWarning(tag, "startShadowHandle >> Url: " + info.getPaymentUrl());
        Bundle b = new Bundle();
        b.putSerializable("data", info);
        // Request code 49 routes the result back to onActivityResult's payment case.
        ShadowForwardActivity.launch(getActivity(), 49, b);
    }

    /**
     * Only intents with a "LINEPay" extra use request code 49 and a parsed intent; any other
     * intent goes through with -1 and an empty intent, which no case in onActivityResult handles.
     */
    private void handleContinueProcess(Intent deepLinkIntent) {
        App.logWarning(tag, "handleThirdPartyPaymentForward(), deepLinkIntent: " + deepLinkIntent);
        Intent intent = new Intent();
        int requestCode = -1;

        if (deepLinkIntent.hasExtra("LINEPay")) {
            requestCode = 49;
            intent = lineAuthHelper.parseLinePayIntent(deepLinkIntent);
        }
        this.onActivityResult(requestCode, Activity.RESULT_OK, intent);
    }

    /**
     * Forwards an event that carries "requestCode" to onActivityResult with that code and the
     * whole intent, for example 1 for the login branch.
     */
    private void handleResponseException(Intent intent) {
        if (intent.hasExtra("requestCode")) {
            Bundle data = intent.getExtras();
            if (data != null) {
                onActivityResult(data.getInt("requestCode"), Activity.RESULT_OK, intent);
            }
        }
    }

    private boolean isAppRedirectUrl(String url) {
        return UrlUtil.isAppRedirectUrl(url);
    }

    private boolean isBackToAppUrl(String url) {
        return UrlUtil.isBackToAppUrl(url);
    }

    /**
     * Drives navigation and error reporting for the WebView; SSL prompts come from the superclass,
     * and cancelling one closes the screen.
     */
    private final class RedirectWebViewClient extends SslWarningClient {

        /**
         * Lets the next ad-click resource through once, so the reload issued from onLoadResource
         * is not stopped again.
         */
        private boolean skipNextClick = false;
        /**
         * Counts non-ad resource loads; the post-increment means the first three pass, and the
         * loading dialog is dismissed from the fourth on.
         */
        private int resourceLoadCount = 0;

        RedirectWebViewClient(Context context) {
            super(context);
        }

        /**
         * The checks run in a fixed order and the first match wins, so a URL that is both a
         * dynamic link and a payment URL is treated as a dynamic link.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            App.logInfo(tag, "url=[" + url + "], autoRedirectSecondPage:" + autoRedirectSecondPage);

            boolean isBackAsReferrer = isBackToAppUrl(url);
            boolean isAppRedirectUrl = isAppRedirectUrl(url);
            boolean isShareUrl = UrlUtil.isShareHost(url);
            boolean isLinePay = UrlUtil.isLinePayUrl(url);
            boolean isDynamicLink = UrlUtil.isDynamicLink(url);

            App.logInfo(tag, "isDynamicLink: " + isDynamicLink + ", isLinePay: " + isLinePay +
                    ", isBackToApp: " + isBackAsReferrer + ", isAppRedirect: " + isAppRedirectUrl + ", isExternal: " + isShareUrl);

            if(isDynamicLink){
                handleDynamicLink(view, url);
                return true;
            } else if (isLinePay) {
                // The provider is switched before the payment activity starts, so the later
                // sendResult goes to the chosen provider.
                paymentProvider.switchProvider(0);
                ThirdPartyPayInfo paymentInfo = new ThirdPartyPayInfo(url);
                startThirdPartyPayment(paymentInfo);
                return true;
            } else if (isBackAsReferrer) {
                App.logInfo(tag, "shouldOverrideUrlLoading(); finish()");
                finish();
                // Returns false after finish, so the WebView may still start loading the URL as
                // the screen closes.
                return false;
            } else if (isAppRedirectUrl) {
                // Hands the URL to in-app routing with the hop count plus one, then closes this
                // screen.
                final Bundle bundle = buildBundle(url, pageName);
                bundle.putInt("extra_routing_count", routingCount + 1);
                dispatchBundle(bundle);
                finish();
                return true;
            } else if (isShareUrl) {
                openWebUrl(url);
                finish();
                return true;
            }

            // In this mode only the redirectPaths URLs leave the WebView; everything else returns
            // false and loads in place, skipping the login check below.
            if (autoRedirectSecondPage) {
                Uri mainUri = Uri.parse(HostUrls.getShoppingHost());
                for (String path : redirectPaths) {
                    if(url.contains(mainUri + path)){
                        App.logInfo(tag, "AutoRedirect Handle -> Open Browser");
                        // open these app-host urls in the external browser
                        openExternalUrl(url);
                        return true;
                    }
                }
                return false;
            } else {
                Uri uri = Uri.parse(url);
                String host = Uri.parse(HostUrls.getMainHost()).getHost();
                // Only the main host with a path starting "/login/login" matches; the page is
                // never loaded here, and a dialog appears only for a logged-out user.
                if (host.equals(uri.getHost()) && uri.getPath().startsWith(loginPath)) {
                    // 當未登入時，開啟登入頁面(/login/login)
                    if (!UserInfoManager.getInstance().isLoggedIn()) {
                        App.logInfo(tag, "No AutoRedirect Handle -> Login");
                        showLoginDialog(false);
                    }
                    return true;
                }
            }

            // 呼叫WebView的預設行為(接手Url連結)
            App.logInfo(tag, "No AutoRedirect Handle -> Default shouldOverrideUrlLoading");
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoadingMessage(true);
            App.logInfo(tag, "-->> onPageStarted [" + url + "]");
        }

        /**
         * Broadcasts 200 unless the title contains "404" or "500", then injects the meta-refresh
         * scan and restores the scroll position if onRestart asked for it.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoadingDialog();
            App.logInfo(tag, "<<-- onPageFinished [" + url + "], title: " + view.getTitle());
            String webTitle = view.getTitle();
            if (!webTitle.contains(String.valueOf(HttpURLConnection.HTTP_NOT_FOUND)) && !webTitle.contains(String.valueOf(HttpURLConnection.HTTP_INTERNAL_ERROR))) {
                broadcastStatusCode(HttpURLConnection.HTTP_OK);
            }

            // pass meta refresh target urls to the javascript bridge
            String javascript = "javascript:var metaArray=document.getElementsByTagName(\"meta\");"
                    + "for(var i=0;i<metaArray.length;i++){"
                    + "if(\"REFRESH\"==metaArray[i].httpEquiv){"
                    + "if(metaArray[i].content.indexOf(\"URL\")>-1){"
                    + "var metaContent=metaArray[i].content.split(\";\");"
                    + "for(var j=0;j<metaContent.length;j++){"
                    + "if(metaContent[j].indexOf(\"URL=\")>-1){"
                    + "var refreshUrlArray=metaContent[j].split(\"URL=\");"
                    + "for(var x=0;x<refreshUrlArray.length;x++){"
                    + "if(refreshUrlArray[x].indexOf(\"http\")>-1){"
                    + "jsObject.getRealUrl(refreshUrlArray[x]);break}}}}}}};";

            // The script finds meta tags with http-equiv REFRESH, splits their content on ";" and
            // "URL=", and passes the first piece containing "http" to jsObject.getRealUrl.
            view.loadUrl(javascript);

            if (restoringScroll) {
                restoringScroll = false;
                webView.scrollTo(scrollX, scrollY);
            }
        }

        /**
         * The work below is skipped while the screen is not in the foreground, so hidden loads
         * neither stop ad clicks nor close the dialog.
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            App.logInfo(tag, "loadResources [" + url + "]");
            if (!isForeground()) return;

            // 偵測iZAD廣告點擊連結
            if (url.matches(".+?adv/display/mclick.php.+")) {
                // The first ad-click resource is stopped and reloaded through loadUrl, which also
                // adds the analytics id; the flag lets that reload's matching resource pass.
                if (skipNextClick) {
                    skipNextClick = false;
                } else {
                    // 暫停webView的url，後續改用loadUrl()執行
                    webView.stopLoading();
                    skipNextClick = true;
                    loadUrl(url);
                }
            } else if (resourceLoadCount++ > 2) {
                dismissLoadingDialog();
            }
        }

        @Override
        protected void onSslDialogCancelled() {
            finish();
        }

        /**
         * Older callback: errorCode is compared with HTTP status values, and only 400, 403, 404
         * and 500 are broadcast.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            App.logInfo(tag, "onReceivedError(), errorCode: " + errorCode);
            if (HttpURLConnection.HTTP_NOT_FOUND == errorCode || HttpURLConnection.HTTP_FORBIDDEN == errorCode ||
                    HttpURLConnection.HTTP_BAD_REQUEST == errorCode || HttpURLConnection.HTTP_INTERNAL_ERROR == errorCode) {
                broadcastStatusCode(errorCode);
            } else {
                App.logDebug(tag, "onReceivedHttpError() -> others error, errorCode: " + errorCode);
            }
        }

        /**
         * Newer callback: only main-frame failures with an unknown, host-lookup or bad-URL error
         * are broadcast, sending the WebViewClient error constant rather than an HTTP status.
         */
        @TargetApi(Build.VERSION_CODES.M)  // if less than M, method onReceivedError() will be executed
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int errorCode = error.getErrorCode();
            App.logInfo(tag, "onReceivedError(), errorCode: " + errorCode);

            if (request.isForMainFrame() && (ERROR_UNKNOWN == errorCode || ERROR_HOST_LOOKUP == errorCode || ERROR_BAD_URL == errorCode)) {
                broadcastStatusCode(errorCode);
            } else {
                App.logDebug(tag, "onReceivedError() -> others error, errorCode: " + errorCode);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP) // API level 21
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            final int errorCode = errorResponse.getStatusCode();
            App.logInfo(tag, "onReceivedHttpError(), errorCode: " + errorCode);

            boolean isSameHost = false;
            if (null != request && null != request.getUrl()) {
                String failUrl = request.getUrl().toString();
                App.logError(tag, "onReceivedHttpError(), failUrl: " + failUrl + ", mWebUrl: " + webUrl);
                if (!TextUtils.isEmpty(failUrl) && !TextUtils.isEmpty(webUrl) && failUrl.contains(webUrl)) {
                    isSameHost = true;
                }
            }

            if (isSameHost) {
                if (HttpURLConnection.HTTP_NOT_FOUND == errorCode || HttpURLConnection.HTTP_FORBIDDEN == errorCode ||
                        HttpURLConnection.HTTP_BAD_REQUEST == errorCode || HttpURLConnection.HTTP_INTERNAL_ERROR == errorCode) {
                    broadcastStatusCode(errorCode);
                } else {
                    App.logDebug(tag, "onReceivedHttpError() -> others error, errorCode: " + errorCode);
                }
            }
        }

        /**
         * Resolves the link through Firebase Dynamic Links, bound to this activity, and then runs
         * the URL checks again on the result.
         */
        private void handleDynamicLink(WebView view, final String url) {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(Uri.parse(url))
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<PendingDynamicLinkData>() {
                        @Override
                        public void onComplete(Task<PendingDynamicLinkData> task) {
                            App.logInfo(tag, "handleFirebaseDynamicLink() onComplete, isSuccessful: " + task.isSuccessful());
                            String deepLinkUrl = url;
                            // A failed task or a null result leaves the original URL in use.
                            PendingDynamicLinkData pendingDynamicLinkData = task.isSuccessful() ? task.getResult() : null;
                            if (pendingDynamicLinkData != null) {
                                deepLinkUrl = pendingDynamicLinkData.getLink().toString();
                                App.logInfo(tag, "handleFirebaseDynamicLink() deepLinkUrl: " + deepLinkUrl);
                            }
                            // The return value is dropped, so only the routing side effects, such
                            // as finishing, dispatching or opening the browser, take effect; a
                            // plain page URL is not loaded into the WebView from here.
                            shouldOverrideUrlLoading(view, deepLinkUrl);
                        }
                    });
        }

    }

}
