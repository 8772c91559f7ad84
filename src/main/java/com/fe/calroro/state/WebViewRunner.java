/*
 * Runs a chain step that opens a web page and waits for its outcome. runAction2 registers a local
 * broadcast receiver, opens the page from the url and title arguments, and reports the step as
 * asynchronous. The receiver turns the status code it later gets into a call to finish, which
 * unregisters the receiver and lets ActionRunner move on or end the chain.
 */
package com.fe.calroro.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.ui.WebviewActivity;
import com.calroro.mobileapp.R;

public class WebViewRunner extends ActionRunner {

    private final String logTag = WebViewRunner.class.getSimpleName();

    public WebViewRunner(Context context) {
        this.context = context;
    }

    private final IntentFilter receiverFilter = new IntentFilter("com.fe.calroro.allActivityReceiver");

    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent serviceIntent) {
            if ("com.fe.calroro.allActivityReceiver".equals(serviceIntent.getAction())) {
                // A broadcast with no statusCode extra counts as success (200).
                int statusCode = (serviceIntent.hasExtra("statusCode") ? serviceIntent.getIntExtra("statusCode", 200) : 200);
                handleResult(statusCode);
            }
        }
    };

    @Override
    protected boolean runAction2() {
        App.logInfo(logTag, "run for WebView");

        LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, receiverFilter);

        // Missing arguments or an empty url fail the step at once, which unregisters the receiver
        // registered just above.
        if (getArguments() != null) {
            String url = getArguments().getString("url");
            String title = getArguments().getString("title");
            if (!TextUtils.isEmpty(url)) {
                openWebView(url, title);
            } else {
                finish(false, null);
            }
        } else {
            finish(false, null);
        }

        // When disabled, execute treats the step as synchronous and moves on without waiting for
        // the page.
        return isEnabled() ? true : false;
    }

    private void openWebView(String url, String title) {
        // Falls back to the campaign page title when none was given.
        String resultTitle = context.getResources().getString(R.string.page_title_campaign);
        if (!TextUtils.isEmpty(title))
            resultTitle = title;

        WebviewActivity.startWebview(context, url, resultTitle);
    }

    @Override
    protected void finish(boolean isOK, Exception e) {
        // Unregisters before reporting, so later broadcasts no longer reach this runner.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        super.finish(isOK, e);
    }

    private void handleResult(int code) {
        switch (code) {
            case 200:
                App.logInfo(logTag, "handleWebViewResult -> Success");
                finish(true, null);
                break;
            case -12:
            case -2:
            case -1:
            case 400:
            case 403:
            case 404:
            case 500:
                // 停止這次 ActionRunner
                App.logDebug(logTag, "handleWebViewResult -> Error");
                // Broadcasts the shared action with activityFinish set before failing the step.
                Intent actIntent = new Intent("com.fe.calroro.allActivityReceiver");
                actIntent.putExtra("com.fe.calroro.activityFinish", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(actIntent);
                finish(false, null);
                break;
            // Other codes are only logged: the step stays pending and the receiver stays
            // registered.
            default:
                App.logDebug(logTag, "Corner case of handleWebViewResult");
        }
    }
}
