/*
 * Shows a web page described entirely by intent extras written in launch: URL, title, analytics
 * screen name, HTTP method and an optional POST body or HTML. startGet and startPost fill in those
 * extras. onCreate reads them through initViews, wires the header buttons, then runs loadPage.
 * loadPage installs the chrome client and settings before any load, then loads through
 * loadWithHelper and loadByMethod. Progress callbacks switch between bindViews and bindStatePanel
 * once progress reaches its maximum.
 */
package com.fe.calroro.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fe.calroro.ui.activity.BaseWebActivity;
import com.calroro.mobileapp.R;

public class WebviewStaticActivity extends BaseWebActivity implements View.OnClickListener {


    private TextView titleView;
    private String pageName;
    private String url = null;

    /**
     * GET passes "" as extra data, and launch stores no body for GET.
     */
    public static void startGet(Context context, String pageName, String gaScreenName, String url) {
        launch(context, "GET", pageName, gaScreenName, url, "");
    }

    public static void startPost(Context context, String pageName, String gaScreenName, String url, String postData) {
        launch(context, "POST", pageName, gaScreenName, url, postData);
    }

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected int onReset() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setupHeader();

        this.loadPage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back goes through onBackPressed, while close finishes the activity directly.
            case R.id.btnBack:
                this.onBackPressed();
                break;
            case R.id.btnClose:
                this.finish();
                break;
        }
    }


    public void setupHeader() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);

        titleView = findViewById(R.id.tvTitle);

    }

    public void loadPage() {
        // The chrome client and settings are set before loading. updateTitle needs pageName, which
        // initViews already read.
        setupChromeClient();
        setupWebSettings();
        loadWithHelper(url, true);
        updateTitle(pageName);
        loadByMethod();
    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        // This key must match the one launch writes.
        pageName = intent.getStringExtra("com.fe.calroro.pagename");
        url = getUrl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebSettings() {
        WebSettings webSettings = getWebSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
    }

    private void setupChromeClient() {
        setWebChromeClient(chromeClient);
    }

    private void updateTitle(String pageName) {
        // A null or empty pageName keeps the title already in the layout.
        if (!TextUtils.isEmpty(pageName)) {
            titleView.setText(pageName);
        }
    }

    private void loadByMethod() {
        String method = getWebMethod();
        // The method comes from the "webMethod" extra. Any unknown value is loaded as GET. The
        // HTML case loads markup that launch stores under "webHTML".
        switch (method) {
            case "POST":
                loadUrlWithPost(getUrl(), getPostBody());
                break;

            case "HTML":
                loadHtml(getHtml());
                break;

            case "GET":
            default:
                loadUrl(getUrl());
                break;
        }
    }

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            // At maximum progress the state panel is bound. Below it, the normal views are bound.
            if (isProgressMax(newProgress)) {
                bindStatePanel();
            } else {
                bindViews();
            }
        }
    };

    private static void launch(Context context, String method, String pageName, String gaScreenName, String url, String extraData) {
        Intent intent = new Intent(context, WebviewStaticActivity.class);
        intent.putExtra("com.fe.calroro.pagename", pageName);
        intent.putExtra("com.fe.calroro.gascreenname", gaScreenName);
        intent.putExtra("com.fe.calroro.weburl", url);

        // Each method stores its extra data under its own key. GET stores nothing.
        switch (method) {
            case "POST":
                intent.putExtra("webPOSTBody", extraData);
                break;
            case "HTML":
                intent.putExtra("webHTML", extraData);
                break;
        }

        intent.putExtra("webMethod", method);
        context.startActivity(intent);
    }
}
