/*
 * Hosts a general-purpose WebView with a progress bar, loading a URL or an HTML string depending
 * on loadMode, and handling pages that open new windows. initViews, run from the constructor,
 * installs an SSL-warning client, a chrome client that drives the progress bar and creates child
 * windows, and settings that enable zoom, JavaScript and DOM storage. setLoadMode must be called
 * before loadContent, and setWindowMode before a page opens a window, because each value is read
 * at that moment. goBack walks the page history, and release destroys the WebView and dismisses
 * the client's dialog.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.HostUrls;
import com.fe.calroro.helper.WebCookieHelper;
import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.util.BrowserUtils;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class WebViewHolder extends BaseViewHolder {

    private WebView webView;

    private SslWarningClient webViewClient;

    private ProgressBar progressBar;

    private WebCookieHelper downloader;

    /**
     * Window mode value under which links in a child window load in that child WebView; with value
     * 2 they go to BrowserUtils.openUrl instead, and any other value turns off new windows. As a
     * load mode, the same value 1 means the content is HTML.
     */
    private final int MODE_NORMAL = 1;

    /**
     * With 0 the content is treated as a URL, with 1 as HTML, and any other value loads nothing.
     */
    private int loadMode = 0;

    private int windowMode = MODE_NORMAL;

    private final WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            boolean isLoading = (newProgress < 100);

            updateProgress(newProgress);
            setProgressVisible(isLoading);
        }

        @Override
        public boolean onCreateWindow(WebView childView,
                                      boolean isDialog, boolean isUserGesture, Message resultMsg) {

            // Each new window replaces the requesting view's children with one fresh WebView. The
            // transport in resultMsg hands that WebView back to the engine, and sendToTarget must
            // follow setWebView for the window to be connected.
            childView.removeAllViews();
            WebView windowWebView = new WebView(childView.getContext());

            switch (windowMode) {
                case MODE_NORMAL:
                case 2:
                    windowWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // windowMode is read at navigation time, so a later setWindowMode
                            // changes how existing child windows route their links.
                            if (MODE_NORMAL == windowMode) {
                                view.loadUrl(url);
                            } else {
                                BrowserUtils.openUrl(view.getContext(), url);
                            }
                            return true;
                        }
                    });

                    childView.addView(windowWebView);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(windowWebView);
                    resultMsg.sendToTarget();
                    break;
            }
            return true;
        }

    };

    public WebViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);
        initViews();
    }

    /**
     * data must be a String; any other type throws ClassCastException at the cast.
     */
    public void bindData(Object data) {
        loadContent((String) data);
    }

    public void clearWebView() {
        UiHelper.destroyWebView(webView);
    }

    public void release() {
        clearWebView();

        if (null != webViewClient) {
            webViewClient.dismissDialog();
        }
    }

    public void setWindowMode(int windowMode) {
        this.windowMode = windowMode;

        // Keeps the WebView settings in step with the mode, so that new-window support is on only
        // for modes 1 and 2.
        configureWindowMode(webView, windowMode);
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    /**
     * Returns true only when there was history to go back through, so the caller can handle the
     * back press itself otherwise.
     */
    public boolean goBack() {
        boolean isGoBack = false;

        if (null != webView) {
            isGoBack = webView.canGoBack();
            if (isGoBack) {
                webView.goBack();
            }
        }
        return isGoBack;
    }

    public void loadContent(String content) {
        super.setData(content);

        if (0 == loadMode) {
            // In URL mode, cookies are synced for the URL before it is loaded.
            loadUrlWithTracker(content);
            loadUrl(content);
        } else if (MODE_NORMAL == loadMode) {
            loadHtml(content);
        }
    }

    @Override
    protected void initViews() {
        View parent = getView();
        if (null != parent) {
            webView = parent.findViewById(R.id.view_web);
            progressBar = parent.findViewById(R.id.progress_bar);

            webViewClient = createWebViewClient(getContext());

            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);

            configureSettings(webView);
        }
    }

    @SuppressWarnings({"deprecation", "SetJavaScriptEnabled", "JavascriptInterface"})
    private void configureSettings(WebView view) {
        WebSettings settings = view.getSettings();

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        // Starts with new windows allowed, matching the default windowMode, until setWindowMode
        // changes it.
        configureWindowMode(view, MODE_NORMAL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, following the
            // platform's rules for that mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void configureWindowMode(WebView view, int mode) {
        if (null != view) {
            boolean isNewWindowSupport = false;

            switch (mode) {
                case MODE_NORMAL:
                case 2:
                    isNewWindowSupport = true;
                    break;
            }

            WebSettings settings = view.getSettings();
            settings.setSupportMultipleWindows(isNewWindowSupport);
            settings.setJavaScriptCanOpenWindowsAutomatically(isNewWindowSupport);
        }
    }

    private void loadUrl(String url) {
        if (null != webView) {
            webView.loadUrl(url);
        }
    }

    private void loadHtml(String html) {
        if (null != webView) {
            // Relative links in the HTML resolve against the shopping host, which also becomes the
            // page's origin.
            String baseUrl = HostUrls.getShoppingHost();

            webView.loadDataWithBaseURL(baseUrl, html, "text/html", SessionPrefs.utf8Name, null);
        }
    }

    private void loadUrlWithTracker(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.matches("http[s]*://.+?/.+")) {
                // The cookie helper is created on first use and reused for later loads.
                if (null == downloader) {
                    downloader = new WebCookieHelper();
                }

                downloader.syncCookies(url, webView, getContext(), false);
            }
        }
    }

    private void updateProgress(int percent) {
        if (null != progressBar) {
            progressBar.setProgress(percent);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (null != progressBar) {
            int visibility = visible ? View.VISIBLE : View.GONE;

            if (progressBar.getVisibility() != visibility) {
                progressBar.setVisibility(visibility);
            }
        }
    }

    private SslWarningClient createWebViewClient(Context context) {
        // An anonymous subclass with no overrides, so it behaves exactly as SslWarningClient does.
        return new SslWarningClient(context) {

        };
    }

}
