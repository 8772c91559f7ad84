/*
 * Shows a web page in a bottom sheet with a title, a progress bar and a close button, and turns
 * taps on supported links into callbacks instead of navigation. The constructor binds the views
 * and installs two clients on the WebView. A chrome client drives the progress bar. A
 * link-intercepting client, built on SslWarningClient, passes matching URLs to the listener given
 * to setUrlListener. Close taps go to the listener given to setClickListener, show loads a page
 * under a fixed title, and release dismisses the dialog held by the link client.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class BottomSheetWebViewHolder extends BaseViewHolder implements View.OnClickListener {

    private static final String TAG = BottomSheetWebViewHolder.class.getSimpleName();

    /**
     * Receives intercepted links and may be null; a supported link is still blocked from loading
     * when no listener is set, so the tap then does nothing visible.
     */
    private UrlSelectListener urlListener;

    private View.OnClickListener closeClickListener;

    private WebView webView;

    private ProgressBar progressBar;

    private TextView titleView;

    private View closeButton;

    private UrlInterceptClient urlClient;


    public BottomSheetWebViewHolder(View view) {
        super(view);

        initViews();
    }

    public interface UrlSelectListener {

        void onUrlSelected(String url);
    }

    @Override
    protected void initViews() {
        webView = getView().findViewById(R.id.webView);
        progressBar = getView().findViewById(R.id.progress_bar);
        titleView = getView().findViewById(R.id.bottom_sheet_title);
        closeButton = getView().findViewById(R.id.close);

        // Shows the loading progress
        webView.setWebChromeClient(new ProgressChromeClient());
        // Intercepts supported links and hands them to the listener
        urlClient = new UrlInterceptClient(getContext());
        webView.setWebViewClient(urlClient);
        webView.getSettings().setJavaScriptEnabled(true);

        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // The close listener is optional, so without one the tap is ignored.
                if (null != closeClickListener) {
                    closeClickListener.onClick(v);
                }
                break;
        }
    }

    public void show(String url) {
        titleView.setText(getString(R.string.choose_discount_plan));
        webView.loadUrl(url);
    }

    @Override
    public void setClickListener(View.OnClickListener click) {
        this.closeClickListener = click;
    }

    public void release() {
        // Dismisses whatever dialog the link client holds through SslWarningClient.dismissDialog;
        // call it when the sheet is torn down.
        urlClient.dismissDialog();
    }

    public void setUrlListener(UrlSelectListener urlListener) {
        this.urlListener = urlListener;
    }

    private void notifyUrl(String url) {
        if (null != urlListener) {
            urlListener.onUrlSelected(url);
        }
    }

    private class UrlInterceptClient extends SslWarningClient {

        public UrlInterceptClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isOverride = false;

            // Returning true cancels the WebView's own navigation, so a supported link is handed
            // to the listener and never loads in the sheet; any other URL returns false and loads
            // here as usual.
            if (UrlUtil.isSupportedLink(url)) {
                notifyUrl(url);
                isOverride = true;
            }

            return isOverride;
        }

    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            progressBar.setProgress(newProgress);

            // The bar stays visible below 100 and is removed from layout at 100; for example, 40
            // shows it at 40 percent, and 100 hides it.
            int visibility = (newProgress < 100) ? View.VISIBLE : View.GONE;
            progressBar.setVisibility(visibility);
        }
    }
}
