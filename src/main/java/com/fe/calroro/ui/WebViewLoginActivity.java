/*
 * Hosts the member sign-in web page in a WebView and turns certain navigations into native login
 * steps. onCreate wires a LoginPresenter and a GoogleSignInHelper, reads an optional "url" extra,
 * configures the WebView, syncs cookies for the login URL and then loads it. LoginPageClient sends
 * each navigation to handleUri. handleUri turns the SDP callback URL into a token request on the
 * presenter, and turns the Google sign-in URL into a native Google sign-in whose token goes back
 * to the presenter through the helper callback. onPageEvent reacts to numbered events by finishing
 * with RESULT_OK, showing or hiding a loading dialog, or showing a toast. With a "url" extra, the
 * page stays hidden while a scripted click runs on the element whose class name the extra carries.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.helper.WebCookieHelper;
import com.fe.calroro.presenter.BasePresenter;
import com.fe.calroro.presenter.LoginPresenter;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.customview.SslWarningClient;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.provider.GoogleSignInHelper;
import com.fe.calroro.util.AppRestarter;
import com.calroro.mobileapp.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

public class WebViewLoginActivity extends BaseActivity implements View.OnClickListener, PageHost {
    private final String tag = getClass().getSimpleName();

    private Button closeButton;
    private Button backButton;
    private TextView titleView;
    /**
     * Progress below this value shows the bar. At 100 the bar is hidden and its value is left as
     * it was.
     */
    private static int progressThreshold = 100;

    private ProgressBar progressBar;
    private LoginPageClient pageClient = null;

    private WebView webView;

    /**
     * Holds the class name that onPageFinished clicks by script. It is cleared after one use, so
     * the click happens only on the first finished page.
     */
    private String fastLoginTarget = "";

    private String loginUrl = UrlFactory.getUrl(UrlFactory.Target.SSOLogin);

    /**
     * While true, the WebView is GONE. onPageFinished resets it only when no fast-login target
     * remains.
     */
    private boolean hasUrlExtra = false;

    private WebCookieHelper ssoHelper;

    /**
     * Decides whether JavaScript may open new windows (configureWebView) and how child windows
     * route their URLs (onCreateWindow).
     */
    private MULTI_WINDOW_ABILITY multiWindowAbility = MULTI_WINDOW_ABILITY.NONE;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // For example, 40 shows the bar at 40, while 100 hides it.
            boolean shown = newProgress < progressThreshold;
            int progressVisibility = shown ? View.VISIBLE : View.GONE;
            progressBar.setVisibility(progressVisibility);
            if (shown) {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new child WebView is put into the transport before sendToTarget, so WebView
            // receives it as the popup. Returning true reports that a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;

            WebView child = new WebView(view.getContext());

            transport.setWebView(child);
            resultMsg.sendToTarget();

            switch (multiWindowAbility) {
                case REDIRECT:
                    // In REDIRECT mode the child never loads pages itself. Each URL is first
                    // offered to handleUri, and anything it does not take is loaded in the main
                    // webView.
                    WebViewClient client = new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            Uri uri = Uri.parse(url);
                            if (!handleUri(uri)) {
                                webView.loadUrl(url);
                            }
                            return true;
                        }
                    };
                    child.setWebViewClient(client);
                    break;

                default:
                    break;
            }

            return true;
        }
    };

    public static void startLogin(Context context) {
        startLoginWithUrl(context, null);
    }

    /**
     * The extra is added only when the url is non-empty, so null or "" starts a plain login.
     */
    public static void startLoginWithUrl(Context context, String url) {
        Intent intent = ActivityFactory.getLaunchIntent(context, ActivityFactory.Target.Login);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    /**
     * Carries no url extra. The caller gets RESULT_OK from handleAfterLogin, or RESULT_CANCELED
     * through onBackPressed.
     */
    public static void startLoginForResult(int requestCode, Activity target) {
        Intent intent = ActivityFactory.getLaunchIntent(target, ActivityFactory.Target.Login);
        target.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter getTracker() {
        return getLoginPresenter();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Order matters. The helper must exist before its callback is set. readExtras runs before
        // setupViews because updateWebViewVisibility reads hasUrlExtra, and setupViews must assign
        // webView before initSsoHelper and loadLoginUrl use it.
        signInHelper = GoogleSignInHelper.getInstance(this);

        setPresenter(new LoginPresenter(this));
        signInHelper.setCallback(createSignInCallback());
        getLoginPresenter().initialize();
        signInHelper.initClient();

        readExtras();
        setupViews();
        initSsoHelper();
        setupHeader();
        loadLoginUrl();

        // Removed again in onDestroy. A logout while this screen is alive restarts the app.
        UserInfoManager.getInstance().addStatusListener(this.statusListener);

    }

    @Override
    protected void onStart() {
        super.onStart();

        signInHelper.loadLastSignedInAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        UserInfoManager.getInstance().removeStatusListener(this.statusListener);

        getLoginPresenter().onStop();

        if (pageClient != null) {
            pageClient.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        setResult(RESULT_CANCELED);
    }

    protected LoginPresenter getLoginPresenter() {
        // The cast depends on onCreate having passed a LoginPresenter to setPresenter.
        return (LoginPresenter) super.getTracker();
    }

    @Override
    public void onClick(View view) {
        // Back and close act the same: both go through onBackPressed and leave RESULT_CANCELED.
        switch (view.getId()) {
            case R.id.btnBack:
            case R.id.btnClose:
                onBackPressed();
                break;
        }
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    @Override
    public void onPageEvent(int eventId, Object extraInfo) {
        // Events 43 and 44 both finish with RESULT_OK, and 43 also opens the migration
        // announcement. Events 45 and 46 show and hide the loading dialog, and 68 shows extraInfo
        // as a toast. Other ids are ignored.
        switch (eventId) {
            case 43:
                handleAfterLogin();
                startActivity(new Intent(this, MemberMigrationAnnouncementActivity.class));
                break;
            case 44:
                handleAfterLogin();
                break;
            case 45:
                showLoading(getString(R.string.text_loading), false);
                break;
            case 46:
                dismissLoadingDialog();
                break;
            case 68:
                showToast((String) extraInfo);
                break;
        }
    }


    public void handleAfterLogin() {

        App.logInfo(tag, "handleAfterLogin()");

        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful Google sign-in result reaches handleSignInResult. A failure is only
        // logged.
        if (requestCode == 1003) {
            Log.i(getClass().getSimpleName(), ": " + resultCode);
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            App.logInfo(tag, "onActivityResult:GET_AUTH_CODE:success:" + signInResult.getStatus().isSuccess());
            if (signInResult.isSuccess()) {
                signInHelper.handleSignInResult(signInResult);
            }
        }

    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // If the key is present but holds null, hasUrlExtra is still true. fastLoginTarget then
        // becomes null, which onPageFinished treats as empty and uses to show the WebView.
        if (extras != null && extras.containsKey("url")) {
            hasUrlExtra = true;
            fastLoginTarget = extras.getString("url");
        }
    }

    private void setupViews() {
        titleView = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.btnBack);
        closeButton = findViewById(R.id.btnClose);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progress);

        updateWebViewVisibility();
        configureWebView(webView);
    }

    private void configureWebView(WebView webView) {
        webView.setWebChromeClient(chromeClient);
        // The same client is reused, so onDestroy dismisses the dialog of the instance that is
        // actually attached.
        if (pageClient == null) {
            pageClient = new LoginPageClient(this);
        }
        webView.setWebViewClient(pageClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // With NONE, both multiple windows and JavaScript-opened windows are turned off.
        boolean useMultiWindow = false;
        switch (multiWindowAbility) {
            default:
                useMultiWindow = false;
                break;

            case REDIRECT:
            case OPEN_BROWSER:
                useMultiWindow = true;
                break;
        }

        webSettings.setSupportMultipleWindows(useMultiWindow);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(useMultiWindow);
    }

    private void setupHeader() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleView.setText(getString(R.string.member_login));
    }

    private void initSsoHelper() {
        if (ssoHelper == null) {
            ssoHelper = new WebCookieHelper();
        }
        // Cookies are synced before loadLoginUrl, so the first request to the login URL can carry
        // them.
        ssoHelper.syncCookies(loginUrl, webView, this, true);
    }

    private void loadLoginUrl() {
        webView.loadUrl(loginUrl);
    }

    private void updateWebViewVisibility() {
        int visibility = hasUrlExtra ? View.GONE : View.VISIBLE;
        webView.setVisibility(visibility);
    }

    /**
     * Only onLoggedOut acts, by restarting the app. The other callbacks only log.
     */
    private IUserInfo.IStatusListen statusListener = new IUserInfo.IStatusListen() {
        @Override
        public void onLoggedIn() {
            App.logInfo(tag, "onAnonymous()");
        }

        @Override
        public void onGuestState() {
            App.logInfo(tag, "UserInfo.Status.onLogin()");
        }

        @Override
        public void onLoggedOut() {
            App.logInfo(tag, "UserInfo.Status.onLogout()");
            AppRestarter.restart(WebViewLoginActivity.this);
        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
            App.logInfo(tag, "UserInfo.Status.onSynced()");
        }
    };

    private class LoginPageClient extends SslWarningClient {
        public LoginPageClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A loading dialog is shown on each page start and dismissed in onPageFinished.
            showLoading(getString(R.string.text_loading), false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadingDialog();
            // Example: with extra "x", the first finished page runs a script that clicks the first
            // element of class "x" and clears the target, and the WebView stays hidden. The next
            // finished page sets hasUrlExtra to false and shows the WebView.
            if (TextUtils.isEmpty(fastLoginTarget)) {
                hasUrlExtra = false;
            } else {
                App.logInfo(tag, "onPageFinished(), launch fast login: " + fastLoginTarget);

                // Simulates a click on the first element carrying the requested class name
                StringBuilder jsBuilder = new StringBuilder();
                jsBuilder.append("javascript:(function(){")
                        .append("l=document.getElementsByClassName('").append(fastLoginTarget).append("')[0];")
                        .append("e=document.createEvent('HTMLEvents');")
                        .append("e.initEvent('click',true,true);")
                        .append("l.dispatchEvent(e);")
                        .append("})()");

                String script = jsBuilder.toString();
                webView.loadUrl(script);

                fastLoginTarget = "";
            }

            updateWebViewVisibility();
        }

        /**
         * Both overloads defer to handleUri. Returning true stops WebView from loading the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            return handleUri(uri);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            return handleUri(url);
        }

    }

    /**
     * A URL containing the callback path, but not the path followed directly by "&", is consumed.
     * If it has a code, the code goes to requestSdpAccessToken; without one, the screen backs out.
     * For example, ".../login/sdp/app/callback?code=abc" requests a token with "abc" and returns
     * true. A URL containing the Google login URL starts native sign-in. Everything else returns
     * false and loads normally.
     */
    private boolean handleUri(Uri uri) {
        boolean shouldOverrideUrl = false;

        App.logInfo(tag, "handle Uri : " + uri);

        if (uri.toString().contains("login/sdp/app/callback")) {
            if (!uri.toString().contains("login/sdp/app/callback&")) {
                String code = uri.getQueryParameter("code");
                if (code != null) {
                    getLoginPresenter().requestSdpAccessToken(code);
                    shouldOverrideUrl = true;
                } else {
                    App.logInfo(tag, "Log : handleUri code : "+ code);
                    onBackPressed();
                    shouldOverrideUrl = true;
                }
            }
        } else if (uri.toString().contains(UrlFactory.getUrl(UrlFactory.Target.SSOGoogleLogin))) {
            signInHelper.startSignIn();
            shouldOverrideUrl = true;
        }

        return shouldOverrideUrl;
    }

    private GoogleSignInHelper signInHelper;

    /**
     * Passes the Google token to the presenter to exchange it for an SDP token.
     */
    private GoogleSignInHelper.TokenCallback createSignInCallback() {
        return new GoogleSignInHelper.TokenCallback() {
            @Override
            public void onToken(String token) {
                getLoginPresenter().requestSdpTokenByGoogle(token);
            }
        };
    }

    public enum MULTI_WINDOW_ABILITY {
        NONE,
        REDIRECT,
        OPEN_BROWSER
    }
}
