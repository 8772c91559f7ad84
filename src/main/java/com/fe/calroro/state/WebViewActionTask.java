/*
 * Runs the WebView script action: it reads url and title from the runner's bundle and opens
 * WebviewActivity, and it reports failure when the bundle or url is missing.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.ui.WebviewActivity;
import com.calroro.mobileapp.R;

/**
 * 處理`WebView`動作, 開啟活動網頁.
 */

public class WebViewActionTask extends BaseRunner {
    private final String TAG = WebViewActionTask.class.getSimpleName();

    public WebViewActionTask(Context c) {
        context = c;
    }

    private void openCampaignPage(String url, String title) {
        String defaultTitle = context.getResources().getString(R.string.page_title_campaign);
        // A null or empty title falls back to the campaign page title.
        if (TextUtils.isEmpty(title))
            title = defaultTitle;

        WebviewActivity.startWebview(context, url, title);
    }

    @Override
    protected void notifyOutcome(boolean ok, Exception error) {
        super.notifyOutcome(ok, error);
    }

    /**
     * The page is opened here, synchronously; the returned value comes from isEnabled, not from
     * whether a page was opened.
     */
    @Override
    protected boolean isAsync() {
        App.logDebug(TAG, "run for WebView");

        if (getBundle() != null) {
            String url = getBundle().getString("url");
            String pageTitle = getBundle().getString("title");
            if (!TextUtils.isEmpty(url)) {
                openCampaignPage(url, pageTitle);
            } else
                notifyOutcome(false, null);
        } else {
            notifyOutcome(false, null);
        }
        return isEnabled();
    }
}
