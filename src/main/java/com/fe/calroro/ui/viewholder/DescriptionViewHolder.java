/*
 * Renders an HTML product description in a WebView and sends each link tap to the app's deep-link
 * dispatcher, so the WebView never navigates itself. setData casts to String and calls
 * setHtmlDescription. A null or empty description hides the WebView and loads nothing.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class DescriptionViewHolder extends BaseViewHolder {

    private WebView webView;

    @Override
    public void setData(Object data) {
        setHtmlDescription((String) data);
    }

    public DescriptionViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        webView = getView().findViewById(R.id.view_web);
    }

    public void setHtmlDescription(String description) {
        super.setData(description);
        boolean hasDescription = !TextUtils.isEmpty(description);
        int visibility = hasDescription ? View.VISIBLE : View.GONE;
        if (hasDescription) {
            // The pattern is the four-character literal text backslash-r backslash-n, not real
            // line breaks, and each occurrence is removed before loading.
            description = description.replace("\\r\\n", "");
            webView.loadData(description, "text/html", SessionPrefs.utf8Name);
            // The link client is installed only when there is content to load.
            webView.setWebViewClient(linkClient);
        }
        webView.setVisibility(visibility);
    }

    /**
     * UrlUtil.normalizeHttps runs on the URL first, and a new DeepLinkDispatcher is created for
     * each tap. Returning true tells the WebView the URL was handled, so it does not load the page
     * itself.
     */
    private final WebViewClient linkClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            url = UrlUtil.normalizeHttps(url);
            DeepLinkDispatcher dispatcher = new DeepLinkDispatcher(getContext());
            dispatcher.dispatchFromUrl(url);
            return true;
        }
    };

}
