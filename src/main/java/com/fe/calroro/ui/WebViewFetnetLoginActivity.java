/*
 * Runs a login page in a web view and returns the login result to the calling activity. onCreate
 * reads the url extra, then installs the chrome client, the page client and the JavaScript bridge,
 * loads the page and turns on JavaScript. When a page whose URL contains the getcode path finishes
 * loading, a script sends the page content through the bridge. handleLoginResult parses that
 * content as JSON and either finishes with RESULT_OK and an auth extra, or shows an error dialog
 * whose button closes the page.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fe.calroro.helper.WebCookieHelper;
import com.fe.calroro.model.BaseMemberCenterResult;
import com.fe.calroro.model.JavaScripObject;
import com.fe.calroro.model.MemberCenterLoginResponse;
import com.fe.calroro.ui.activity.BaseWebActivity;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class WebViewFetnetLoginActivity extends BaseWebActivity {
    private String url;
    private AlertDialog2 loadingDialog;

    public void onReady() {}

    public void initWebView() {
        configureWebView();
        enableJavaScript();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readUrlExtra();
        onReady();
        initWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int onReset() {
        return R.layout.activity_web;
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    private void configureWebView() {
        setWebChromeClient(chromeClient);
        setWebViewClient(new WebViewFetnetLoginActivity.LoginPageClient(this));
        // Registered as "local_object", the same name the callback script targets in
        // onPageFinished.
        addJavascriptInterface(jsInterface, "local_object");

        // Without a url extra, no page is loaded.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }
    
    private void enableJavaScript() {
        getWebSettings().setJavaScriptEnabled(true);
    }

    private void readUrlExtra() {
        Bundle bundle = getIntent().getExtras();
        if ((bundle != null) && (bundle.containsKey("url"))) {
            url = bundle.getString("url");
        }
    }

    private class LoginPageClient extends SslWarningClient {
        public LoginPageClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            // Once the login code page is loaded, read its content through the JavaScript interface
            if (url.contains("api/memberCenter/v1/getcode/")) {
                String js = WebCookieHelper.buildHtmlCallbackScript("local_object", "getHtmlContent");
                loadUrl(js);
                // Hidden so the raw response page is not shown while its content is read.
                getWebView().setVisibility(View.INVISIBLE);
            }
        }
    }

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            updateProgress(progress);
            // A full progress value binds the state panel; anything less binds the views.
            if (isProgressMax(progress)) {
                bindStatePanel();
            } else {
                bindViews();
            }
        }
    };

    private final JavaScripObject jsInterface = new JavaScripObject() {
        @Override
        @JavascriptInterface
        public void getHtmlContent(String json) {
            // The bridge calls in on its own thread; the result and its dialog are handled on the UI thread.
            runOnUiThread(() -> handleLoginResult(json));
        }
    };

    private void handleLoginResult(String json) {
        // HTML tags are stripped before parsing, since the content is read from the page's HTML.
        String jsonStrip = AppUtil.stripHtml(json);
        Gson gson = new Gson();
        BaseMemberCenterResult result = null;
        try {
            result = gson.fromJson(jsonStrip, BaseMemberCenterResult.class);
        } catch (JsonParseException e) {
            // Content that is not JSON gets the default error below, as an empty page does.
        }
        if (result != null && result.isSuccess()) {
            // The generic data object is written back to JSON and parsed again as
            // MemberCenterLoginResponse.
            MemberCenterLoginResponse memberCenterLoginResponse = gson.fromJson(
                                                                 gson.toJson(result.getData()), 
                                                                 MemberCenterLoginResponse.class);
            Intent data = new Intent();
            data.putExtra("auth", memberCenterLoginResponse);
            setResult(RESULT_OK,data);
            finish();
        } else {
            String defaultErrorMessage = getString(R.string.response_error);
            // A missing result, or one with an empty message, falls back to the default error
            // text.
            String errorMessage = result == null ? null : result.getMessage();
            loadingDialog = DialogUtil.createDialogBuilderWithListeners(this,
                    TextUtils.isEmpty(errorMessage) ? defaultErrorMessage : errorMessage,
                    getString(R.string.btn_ok),
                    closeListener,
                    null,
                    null,
                    null);
        }
    }

    /**
     * Finishes without setting a result, so the caller does not receive RESULT_OK.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };
}
