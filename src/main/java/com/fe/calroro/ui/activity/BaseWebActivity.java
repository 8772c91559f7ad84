/*
 * An abstract activity that hosts a WebView and its progress bar. onCreate first inflates the
 * layout whose id the subclass returns from onReset, then reads the target URL, method, HTML and
 * POST body from the launching intent, and then binds the views and installs a page client.
 * Subclasses choose how to load content with the load helpers and drive the progress bar through
 * the progress and visibility helpers. onDestroy tears down the alert, the WebView and the page
 * client's dialog.
 */
package com.fe.calroro.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.helper.WebCookieHelper;
import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public abstract class BaseWebActivity extends BaseActivity {
    /**
     * Created on the first call to loadWithHelper and reused by later calls.
     */
    private WebCookieHelper webLoader;
    /**
     * Stays "GET" unless the intent carries a "webMethod" extra.
     */
    private String method = "GET";
    private String url;
    private String postBody;
    private String html;
    private WebView webView;
    /**
     * Kept separately from the bar so isProgressMax works with the value last passed to
     * setMaxProgress.
     */
    private int maxProgress = 100;

    private ProgressBar progressBar;
    private SslWarningClient pageClient;
    /**
     * Runs after setContentView, so every load and settings helper that touches webView relies on
     * this having run first.
     */
    private void onReady() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress);
        setMaxProgress(100);
        // Held in a field so onDestroy can dismiss any dialog this client has shown.
        pageClient = createPageClient(getActivity());
        setWebViewClient(pageClient);
    }

    private SslWarningClient createPageClient(Context context) {
        return new SslWarningClient(context) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs after the base client's own page-start handling.
                showLoadingIfNetwork();
            }
        };
    }

    /**
     * Returns the layout resource for setContentView. The layout must contain the R.id.webView and
     * R.id.progress views that onReady looks up.
     */
    protected abstract int onReset();

    protected void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        if (progressBar != null) {
            progressBar.setMax(maxProgress);
        }
    }

    protected void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * Makes the progress bar visible. Calls made before the views are bound do nothing.
     */
    protected void bindViews() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress bar and removes it from the layout. Like bindViews, it does nothing
     * before the bar is bound.
     */
    protected void bindStatePanel() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void loadUrl(String url) {
        App.logInfo(tag, "loadUrl -> Url: " + url);
        webView.loadUrl(url);
    }

    protected void loadUrlWithPost(String url, String body) {
        if (!TextUtils.isEmpty(body)) {
            // The body is posted as Base64 text, not raw. For example, "ab" becomes "YWI="
            // followed by the newline that Base64.DEFAULT appends.
            byte[] encodedBody = Base64.encodeToString(body.getBytes(), Base64.DEFAULT).getBytes();
            App.logInfo(tag, "loadUrlWithPost -> Url: " + url +
                    ", Input Body: " + body +
                    " => Base64: " + new String(encodedBody));
            webView.postUrl(url, encodedBody);
        } else
            App.logDebug(tag, "loadUrlWithPost Error - Empty Body-> : " + url + ", Body: " + body);
    }

    protected void loadHtml(String html) {
        App.logInfo(tag, "loadHtml -> HTML: " + html);
        // The HTML is passed as data with the shared UTF-8 charset name.
        webView.loadData(html, "text/html", SessionPrefs.utf8Name);
    }

    protected void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    protected void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(Object o, String name) {
        webView.addJavascriptInterface(o, name);
    }

    protected void loadWithHelper(final String url, boolean needPost) {
        if (webLoader == null) {
            webLoader = new WebCookieHelper();
        }
        // Cookie syncing and the actual load are handed to the helper, with needPost passed
        // through.
        webLoader.syncCookies(url, webView, this, needPost);
    }

    protected void initViews() {
        Intent intent = getIntent();
        // Each field changes only when its extra is present, so absent extras keep the defaults:
        // null, or "GET" for the method.
        if (intent.hasExtra("com.fe.calroro.weburl")) {
            url = getIntent().getStringExtra("com.fe.calroro.weburl");
        }
        if (intent.hasExtra("webMethod")) {
            method = intent.getStringExtra("webMethod");
        }
        if (intent.hasExtra("webHTML")) {
            html = intent.getStringExtra("webHTML");
        }
        if (intent.hasExtra("webPOSTBody")) {
            postBody = intent.getStringExtra("webPOSTBody");
        }
    }

    protected boolean isProgressMax(int progress) {
        // The check is an exact match. With the maximum at 100, a progress of 100 returns true,
        // while 99 or 101 returns false.
        return maxProgress == progress;
    }

    protected String getWebMethod() {
        return method;
    }

    protected String getUrl() {
        return url;
    }

    protected String getHtml() {
        return html;
    }

    protected String getPostBody() {
        return postBody;
    }

    protected WebSettings getWebSettings() {
        return webView.getSettings();
    }

    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before onReady looks up the views.
        setContentView(onReset());
        initViews();
        onReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAlert();
        // The page client's dialog is dismissed after the WebView is destroyed.
        UiHelper.destroyWebView(webView);

        if(pageClient != null) {
            pageClient.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history and closes the activity only when no
        // earlier page is left.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
