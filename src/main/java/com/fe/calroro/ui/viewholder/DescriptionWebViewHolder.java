/*
 * Shows a description in an embedded WebView and hides the item when there is none. The
 * description string itself is passed to loadUrl, so the bound value must be something the WebView
 * can load. A null or empty value skips loading and sets the item to GONE. Clicks on the
 * description button and on the whole item go to the listener given at construction, and
 * clearWebView hands the WebView to UiHelper.destroyWebView.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class DescriptionWebViewHolder extends BaseViewHolder {
    private WebView webView;
    // Keeps the description page from navigating anywhere
    private final WebViewClient urlClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the app handled the URL, so the loaded page stays
            // in place.
            return true;
        }
    };

    public void bindData(Object data) {
        setDescription((String)data);
    }

    public DescriptionWebViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        initViews();
    }
    public void clearWebView(){
        UiHelper.destroyWebView(webView);
    }

    public void setDescription(String description) {
        super.setData(description);
        boolean show = !TextUtils.isEmpty(description);
        int visibility = show ? View.VISIBLE : View.GONE;
        if (show) {
            loadUrl(description);
        }
        setVisibility(visibility);
    }

    @Override
    protected void initViews() {
        View root = getView();

        webView = root.findViewById(R.id.view_web);
        // A plain WebChromeClient gives the WebView the default chrome handling.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(urlClient);

        root.findViewById(R.id.btn_web_description).setOnClickListener(getListener());
        root.setOnClickListener(getListener());
    }
    private void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
