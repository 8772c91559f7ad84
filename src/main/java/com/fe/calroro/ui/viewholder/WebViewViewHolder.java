/*
 * Hosts a WebView with a progress bar and a submit text. initViews attaches a chrome client that
 * drives the progress bar and an SSL-warning web client, and enables JavaScript. loadUrl sets a
 * device cookie for the URL's host before loading. Taps on the submit text go to the listener set
 * through setClickListener.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.util.AppUtil;
import com.calroro.mobileapp.R;

public class WebViewViewHolder extends BaseViewHolder
        implements View.OnClickListener {

    private WebView webView;
    private TextView submitText;
    private ProgressBar progressBar;

    private View.OnClickListener submitListener;

    private SslWarningClient webClient;

    /**
     * Created as a field initializer, so it exists before the constructor body calls initViews and
     * attaches it.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            progressBar.setProgress(newProgress);

            // Progress runs from 0 to 100: at 42 the bar shows 42 and stays visible, and at 100 it
            // is hidden with GONE.
            int visibility = (newProgress < 100) ? View.VISIBLE : View.GONE;
            progressBar.setVisibility(visibility);
        }
    };

    public WebViewViewHolder(View itemView) {
        super(itemView);

        initViews();
    }

    @Override
    protected void initViews() {
        webView = getView().findViewById(R.id.web_view);
        progressBar = getView().findViewById(R.id.progress_bar);
        submitText = getView().findViewById(R.id.text_submit);

        webView.setWebChromeClient(chromeClient);

        webClient = createWebClient(getContext());
        webView.setWebViewClient(webClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_submit:
                if (submitListener != null) {
                    submitListener.onClick(v);
                }
                break;
        }
    }

    public void loadUrl(String url) {
        // The cookie is set before loading, so the first request for the page already carries it.
        setCookies(url);

        webView.loadUrl(url);
    }

    @Override
    public void setClickListener(View.OnClickListener listener) {
        this.submitListener = listener;
    }

    public void reload() {
        // Only calls dismissDialog on the web client; no load call is made here.
        webClient.dismissDialog();
    }

    private void setCookies(String url) {
        // The whole URL must match: http followed by zero or more s, then "://", a host, a slash
        // and at least one more character; a bare host, or a host followed only by "/", gets no
        // cookie.
        String pattern = "http[s]*://.+?/.+";

        if (url.matches(pattern)) {
            String host = AppUtil.extractHost(url);
            String cookie = "FEEC-B2C-DEVICE=APP";
            CookieManager.getInstance().setCookie(host, cookie);
        }
    }

    public SslWarningClient createWebClient(Context context) {
        return new SslWarningClient(context) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the superclass decision unchanged, so URL handling is whatever
                // SslWarningClient does.
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }
}
