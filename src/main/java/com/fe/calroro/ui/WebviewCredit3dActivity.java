/*
 * Runs card 3D verification in a WebView, loading either raw HTML or a URL from the intent, and
 * checks every page start and finish for the callback path. Once the callback URL carries a
 * dealId, the activity finishes with RESULT_OK. It attaches a CartCheckoutResult when payStatus
 * equals the successful status id and no data otherwise; a callback without dealId is ignored and
 * the page stays. The back key and both toolbar buttons end with RESULT_CANCELED. JavaScript
 * alerts become app dialogs, and a progress bar tracks loading.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.model.CartCheckoutResult;
import com.fe.calroro.model.PaymentStatusType;
import com.fe.calroro.ui.customview.SslErrorWebViewClient;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;
import util.StatusBarUtilsKt;

public class WebviewCredit3dActivity extends BaseActivity {

    private final static String TAG = WebviewCredit3dActivity.class.getSimpleName();

    private String url;

    private String pageTitle;

    private String htmlData;

    private CreditWebViewClient webClient;

    private ProgressBar progressBar;

    /**
     * Matched as a substring anywhere in the URL, so query strings or hosts do not matter.
     */
    private final String callbackPath = "frontendapi/payment/creditcard/3DAuthCallback/response";

    /**
     * Set in onCreate; true makes initViews load htmlData instead of url.
     */
    private boolean useHtmlData = false;

    @Override
    protected String getScreenName() {
        return "3D驗證";
    }

    /**
     * The toolbar back and close buttons both call this, so all three exits report
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        htmlData = getIntent().getStringExtra("com.fe.calroro.weburl.html");
        url = getIntent().getStringExtra("com.fe.calroro.weburl");

        // Non-empty HTML wins over the URL extra; url is then only logged.
        if (htmlData != null && !htmlData.isEmpty())
            useHtmlData = true;
        else
            useHtmlData = false;

        App.logDebug(TAG, "openUrl: " + url + ", openHtmlData:" + htmlData);

        pageTitle = getIntent().getStringExtra("com.fe.calroro.pagename");
        initViews();
    }

    private void initViews() {

        final WebView webView = (WebView) findView(R.id.webView);

        findView(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewCredit3dActivity.this.onBackPressed();
            }
        });

        findView(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebviewCredit3dActivity.this.onBackPressed();
            }
        });

        StatusBarUtilsKt.setSystemBarColors(this,
                findViewById(R.id.statusBarBg),
                findViewById(R.id.navBarBg),
                findViewById(R.id.mainView),
                true,
                false,
                null,
                null,
                null);

        // Without a title extra, the layout's own title text is kept.
        if (pageTitle != null) {
            TextView title = (TextView) findView(R.id.tvTitle);
            title.setText(pageTitle);
        }

        progressBar = (ProgressBar) findView(R.id.progress);
        progressBar.setMax(100);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult jsResult) {
                // Returning true hands the alert to the app; the page's script waits until the
                // confirm button calls jsResult.confirm.
                showAlertDialog(message, getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        jsResult.confirm();
                    }
                }, null);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // The bar hides only at its max of 100: progress 40 shows it, and progress 100
                // hides it.
                if (progress == progressBar.getMax()) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }
        });
        webView.setWebViewClient(webClient = new CreditWebViewClient(this));
        if (useHtmlData) {
            // Empty base and history URLs; the charset name comes from EncryptedPrefs.
            webView.loadDataWithBaseURL("", htmlData, "text/html", EncryptedPrefs.charsetName, "");
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webClient != null)
            webClient.dismiss();
    }

    private class CreditWebViewClient extends SslErrorWebViewClient {

        public CreditWebViewClient(Context context) {
            super(context);
        }

        /**
         * Both page start and page finish check the URL, so the callback is caught at whichever
         * event sees it first.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            App.logDebug(TAG, "WebCredit >> onPageStarted: " + url);
            handlePageUrl(WebviewCredit3dActivity.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            App.logDebug(TAG, "WebCredit >> onPageFinished: " + url);
            handlePageUrl(WebviewCredit3dActivity.this, url);
        }
    }

    static void handlePageUrl(WebviewCredit3dActivity activity, String url) {
        activity.checkCallbackUrl(url);
    }

    private void checkCallbackUrl(String url) {
        // Any URL without the callback path is left alone; for example,
        // .../3DAuthCallback/response?dealId=D1&payStatus=P&phoneInsurable=1 yields dealId D1,
        // payStatus P and phoneInsurable 1.
        if (!url.contains(callbackPath)) return;

        String dealId = null;
        String orderTime = null;
        String payStatus = null;
        String phoneInsurable = null;

        Uri uri = Uri.parse(url);
        dealId = uri.getQueryParameter("dealId");
        orderTime = uri.getQueryParameter("orderTime");
        payStatus = uri.getQueryParameter("payStatus");
        phoneInsurable = uri.getQueryParameter("phoneInsurable");
        try {
            App.logDebug(TAG, "dealId:" + dealId + ",phoneInsurable:" + phoneInsurable + ",payStatus:" + payStatus);
            // No dealId means no result yet: the method returns without finishing, and the page
            // stays open.
            if(dealId != null) {
                // Calling equals on the constant makes a null payStatus fall through to failure.
                if(PaymentStatusType.SUCCESSFUL.getTypeId().equals(payStatus)) {
                    CartCheckoutResult data = new CartCheckoutResult();
                    data.setDealId(dealId);
                    if (phoneInsurable != null && !phoneInsurable.isEmpty()) {
                        try{
                            // A non-numeric value such as "yes" throws here; it is caught, so the
                            // result still goes out, just without phoneInsurable.
                            Integer insurable = Integer.valueOf(phoneInsurable);
                            data.setPhoneInsurable(insurable);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // orderTime is copied only when present in the query.
                    if (orderTime != null)
                        data.setOrderTime(orderTime);

                    finishWithResult(data);
                }
                else
                    finishWithFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithFailure();
        }
    }

    /**
     * Failure also returns RESULT_OK, but with no data extra. Callers tell it apart by the missing
     * "com.fe.calroro.data".
     */
    private void finishWithFailure() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * putExtra accepts CartCheckoutResult as Parcelable or Serializable, so it must stay one of
     * them.
     */
    private void finishWithResult(CartCheckoutResult data) {
        Intent intent = new Intent();
        intent.putExtra("com.fe.calroro.data", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
