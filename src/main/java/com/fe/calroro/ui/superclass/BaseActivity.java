/*
 * Gives screens a shared base: a counted progress overlay, a separate loading dialog, alerts,
 * toasts, back navigation, page-event routing, camera permission requests and screen tracking.
 * Each requestProgress adds one to serviceCount and each hideProgress takes one away. The Style
 * priority of the shown dialog decides whether a new request replaces it, relabels it or leaves
 * it, and the overlay fully closes when the count reaches zero. The count, current style and
 * dialog cache share the activity's own monitor. onCreate registers the back callback, builds and
 * binds the layout, then calls afterInit; onPause and onDestroy each call hideProgress.
 */
package com.fe.calroro.ui.superclass;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.presenter.BasePresenter;

import com.fe.calroro.App;
import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.db.DbHelper;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.PermissionRequester;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.helper.ResultCallback;
import com.fe.calroro.helper.ScriptActionHelper;
import com.fe.calroro.provider.TrackingProvider;
import com.fe.calroro.state.ActionErrorObserver;
import com.fe.calroro.state.AppScriptDriver;
import com.fe.calroro.state.RequestCallback;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.customview.BaseDialog;
import com.fe.calroro.ui.customview.CustomAlertDialog;
import com.fe.calroro.ui.customview.FullScreenDialog;
import com.fe.calroro.ui.customview.StatePanel;
import com.fe.calroro.ui.customview.TransparentDialog;
import com.fe.calroro.ui.customview.TransparentProgressDialog;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.AppRestarter;
import com.fe.calroro.util.DeepLinkRouter;
import com.fe.calroro.util.TrackingEvents;
import com.fe.calroro.util.UrlUtils;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

@Deprecated
public abstract class BaseActivity extends AppCompatActivity
        implements PageHost, View.OnClickListener {
    /**
     * Simple name of the runtime subclass, so log lines name the concrete screen.
     */
    protected final String tag = this.getClass().getSimpleName();
    /**
     * Bound from R.id.swipe_container only when getLayoutResId is nonzero; the refresh helpers
     * that do not check for null need a layout that contains it.
     */
    protected SwipeRefreshLayout refreshLayout;

    // ui state helper for hide progress dialog
    private int serviceCount = 0;
    /**
     * Set in onResume and cleared only in onStop, not in onPause; read through isResumedState.
     */
    private boolean isResumed = false;

    private View backButton;
    private TextView titleView;
    private TextView pageHintView;
    private StatePanel statePanel;
    /**
     * Style of the dialog now held in progressDialog, reset to Default when the count reaches
     * zero; read and written under the activity's monitor.
     */
    private Style currentStyle;
    // Dialogs for each style
    HashMap dialogs = new HashMap();
    /**
     * Receives show_progressbar and hide_progressbar actions as the counted overlay opens and
     * closes.
     */
    private ResultCallback analyticsTracker = CriticalEventMonitor.getInstance();

    /**
     * Main-thread handler for message what 9, sent by postDelayedClose. It dismisses the cached
     * transparent dialog and, while requests are still counted, reopens the overlay as FullScreen
     * with the loading text. The stored style is still TransparentFullScreen (priority 1) and
     * FullScreen is 2, so requestProgress takes its switch branch, and it counts this reopen as
     * one more request.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9) {
                App.logDebug(tag, "Progress State -> (Delay Close Transparent directly)");
                BaseDialog baseDialog = (BaseDialog) dialogs.get(Style.TransparentFullScreen);
                if (baseDialog != null) {
                    baseDialog.getDialog().dismiss();
                }

                if (serviceCountOf(BaseActivity.this) > 0) {
                    String message = getString(R.string.text_loading);
                    resolvePendingHelper(BaseActivity.this);
                    requestProgressFor(BaseActivity.this, message, false, Style.FullScreen);
                }
            }
        }
    };

    /**
     * Only the most recently built alert is kept, so dismissAlert can close only that one.
     */
    private CustomAlertDialog alertDialog = null;
    /**
     * When previousClassName is set, navigateToPrevious reuses this intent's extras with its class
     * replaced.
     */
    private Intent previousIntent = null;
    private String previousClassName = null;
    private String gaScreenName = "";
    /**
     * First-press flag for double-back exit; cleared in every onResume.
     */
    private boolean backPressedOnce = false;

    /**
     * Created lazily by getPermissionHelper and used for every request code other than the
     * camera's.
     */
    private PermissionRequester permissionHelper;
    private PermissionRequester.PermissionListener permissionListener;
    /**
     * Handler waiting for the camera result of request 603; cleared once that result is delivered.
     */
    private Handler cameraPermissionHandler;
    /**
     * Dialog of the counted overlay, kept apart from loadingDialog, which showDefaultLoading owns
     * and hideProgress does not touch.
     */
    private Dialog progressDialog = null;
    private Dialog loadingDialog;
    private BasePresenter screenTracker;
    private final ProductHelper productHelper = new ProductHelper();
    /**
     * Routes dispatcher back events to onBackPressed; dispatchBackPressedDefault turns it off for
     * one dispatch so the default handling runs instead of coming back here.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            onBackPressed();
        }
    };

    private final Runnable hideProgressRunnable = () -> postDelayedClose();

    /**
     * The state panel's close button goes back, and its refresh button calls the onRefresh hook.
     */
    private View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnCloseInStatePanel) {
                onBackPressed();
            } else if (id == R.id.btnRefresh) {
                onRefresh();
            }
        }
    };

    /**
     * Used when no permissionListener is set; it only logs each outcome with its request code and
     * permissions.
     */
    private final PermissionRequester.PermissionListener defaultPermissionListener =
            new PermissionRequester.PermissionListener() {
        @Override
        public void onDenied(int requestCode, String[] deniedPermissions) {
            App.logDebug(tag,
                    "Permission Default Listener : onDenied -> requestCode: " + requestCode
                            + ", permissions: " + Arrays.toString(deniedPermissions));
        }

        @Override
        public void onGranted(int requestCode, String[] grantedPermissions) {
            App.logDebug(tag,
                    "Permission Default Listener : onGranted -> requestCode: " + requestCode
                            + ", permissions: " + Arrays.toString(grantedPermissions));
        }

        @Override
        public void onShowRationale(int requestCode, String[] permissions) {
            App.logDebug(tag,
                    "Permission Default Listener : onShowRationale -> requestCode: " + requestCode
                            + ", permissions: " + Arrays.toString(permissions));
        }

        @Override
        public void onNeverAskAgain(int requestCode, String[] permissions) {
            App.logDebug(tag,
                    "Permission Default Listener : onNeverAskAgain -> requestCode: " + requestCode
                            + ", permissions: " + Arrays.toString(permissions));
        }
    };

    private final View.OnClickListener actionClickListener = v -> onActionButtonClick(v);
    /**
     * A user cancel of the progress dialog counts down one request, like a hideProgress.
     */
    private final DialogInterface.OnCancelListener cancelListener = dialog -> onProgressCancelled(dialog);

    /**
     * Locks the same monitor as the synchronized progress methods, so style reads and writes share
     * one lock with showProgress and hideProgress.
     */
    private void setStyle(Style currentStyle) {
        synchronized (BaseActivity.this) {
            this.currentStyle = currentStyle;
        }
    }

    /**
     * Shows the cached dialog for the style. TransparentFullScreen keeps its own look and ignores
     * the message. If anything throws, the count that requestProgress added is taken back so shows
     * and hides stay paired.
     */
    private synchronized void showProgress(Style style, boolean cancelable, String message) {
        App.logDebug(tag, "Progress State -> Show " + style + " Progress -> Message:" + message
                + ", isCancelable:" + cancelable);
        BaseDialog baseDialog = null;

        try {
            setStyle(style);
            baseDialog = getDialog(style);

            if (Style.TransparentFullScreen != style && !TextUtils.isEmpty(message)) {
                baseDialog.setMessage(message);
            }

            progressDialog = baseDialog.getDialog();
            progressDialog.setCancelable(cancelable);
            progressDialog.setOnCancelListener(cancelListener);

            progressDialog.show();
            analyticsTracker.onAction("show_progressbar");
        } catch (Exception ex) {
            decrementServiceCount();
            App.recordContextException(getContext(), ex);
        }
    }

    /**
     * Counts the request before any view work, so every call needs one matching hideProgress
     * whatever branch runs. A higher priority replaces the shown dialog, an equal one only swaps
     * the text in R.id.running_message, and a lower one leaves the current dialog. Example:
     * transparent overlay at priority 1 and a FullScreen request at 2; since 1 < 2 the transparent
     * dialog is dismissed, FullScreen is shown, and the count goes from 1 to 2.
     */
    private void requestProgress(String message, boolean cancelable, Style style) {
        // A finishing activity neither shows nor counts the request.
        if (isFinishing())
            return;

        Style nowStyle = getCurrentStyle();
        // Before initUI, or after a full hide, there may be no style; Default at priority 0 lets
        // any real style win.
        nowStyle = (nowStyle != null) ? nowStyle : Style.Default;

        int priorityOfNow = nowStyle.getPriority();
        int priorityOfComing = style.getPriority();
        incrementServiceCount();

        App.logDebug(tag, "Progress State -> Current: " + nowStyle + "(" + priorityOfNow + ")"
                + ", Coming: " + style + "(" + priorityOfComing + ")" + ", Service Count Left: "
                + getServiceCount());

        if (priorityOfNow < priorityOfComing) {
            App.logDebug(tag, "Progress State -> Switch View -> From:" + nowStyle + " To:"
                    + style);
            // Default means no dialog is shown, so only a real style needs closing before the
            // switch.
            if (Style.Default != nowStyle) {
                App.logDebug(tag, "Progress State -> (Switch View Close)");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            showProgress(style, cancelable, message);
        } else if (priorityOfNow == priorityOfComing) {
            if (progressDialog != null) {
                App.logDebug(tag, "Progress State -> (Coming " + style + " = Current " + nowStyle
                        + "),  Remain current " + nowStyle + " Progress" + ", Message:" + message);
                if (!TextUtils.isEmpty(message)) {
                    TextView txtMessage = (TextView) progressDialog
                            .findViewById(R.id.running_message);
                    if (txtMessage != null) {
                        txtMessage.setText(message);
                    }
                }
            }
        } else {
            App.logDebug(tag, "Progress State -> (Coming " + style + " < Current " + nowStyle
                    + "),  Remain current " + nowStyle + " Progress");
        }
    }

    private void incrementServiceCount() {
        synchronized (BaseActivity.this) {
            serviceCount++;
        }
    }

    private void decrementServiceCount() {
        synchronized (BaseActivity.this) {
            if (serviceCount >= 0) {
                serviceCount--;
            }
        }
    }

    /**
     * Runs the dispatcher with backCallback off so the activity's own fallback handles the press,
     * then turns the callback back on for the next press. Left enabled, the dispatch would call
     * onBackPressed again.
     */
    private void dispatchBackPressedDefault() {
        backCallback.setEnabled(false);
        getOnBackPressedDispatcher().onBackPressed();
        backCallback.setEnabled(true);
    }

    /**
     * Copies the keys before the loop so it does not walk the live key set; the dialogs stay
     * cached for later reuse.
     */
    private void dismissAllDialogs() {
        synchronized (BaseActivity.this) {
            if (!dialogs.isEmpty()) {
                Style[] keys = (Style[]) dialogs.keySet().toArray(new Style[0]);
                for (Style key : keys) {
                    BaseDialog dialog = (BaseDialog) dialogs.get(key);
                    if (dialog != null && dialog.getDialog() != null) {
                        dialog.getDialog().dismiss();
                    }
                }
            }
        }
    }

    /**
     * Built once with whichever listener is set at first use; a later change to permissionListener
     * does not reach an existing helper.
     */
    private PermissionRequester getPermissionHelper() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this, getPermissionListener());
        }
        return permissionHelper;
    }

    private PermissionRequester.PermissionListener getPermissionListener() {
        return (this.permissionListener != null) ? this.permissionListener : defaultPermissionListener;
    }

    /**
     * One dialog per style, built on first use and then reused. Default and ProgressOnly both fall
     * to the default branch and get a TransparentDialog.
     */
    private BaseDialog getDialog(Style style) {
        BaseDialog baseDialog = (BaseDialog) dialogs.get(style);
        if (baseDialog == null) {
            switch (style) {
            case TransparentFullScreen:
                baseDialog = new TransparentProgressDialog(getContext(), true, null);
                break;
            case FullScreen:
                baseDialog = new FullScreenDialog(getContext());
                break;
            default:
                baseDialog = new TransparentDialog(getContext());
            }
            dialogs.put(style, baseDialog);
        }
        return baseDialog;
    }

    private int getServiceCount() {
        synchronized (BaseActivity.this) {
            return serviceCount;
        }
    }

    private Style getCurrentStyle() {
        synchronized (BaseActivity.this) {
            return currentStyle;
        }
    }

    /**
     * Any of these may be null when the layout lacks the id; later users check for null, except
     * the refresh helpers.
     */
    private void initViews() {
        backButton = findView(R.id.btnBack);
        titleView = (TextView) findView(R.id.tvTitle);
        pageHintView = findViewById(R.id.tvPageHint);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    private void initStatePanel() {
        statePanel = findViewById(R.id.statePanel);

        if (statePanel != null) {
            statePanel.setOnClickInnerBtnListener(panelClickListener);
        }
    }

    /**
     * A zero layout id leaves content and view binding to the subclass; the style starts as
     * Default either way.
     */
    private void initUI() {
        App.logDebug(tag, "initUI()");
        if (this.getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            initViews();
            initStatePanel();
        }
        setStyle(Style.Default);
        App.logDebug(tag, "initUI() done");
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Sends message 9 to the main handler at once, without delay; it is reached through
     * hideProgressRunnable.
     */
    private void postDelayedClose() {
        Message m = handler.obtainMessage();
        m.what = 9;
        handler.sendMessage(m);
    }

    /**
     * The left button closes the loading dialog and logs a user-cancel corner case under this
     * screen's name; the right button restarts the app.
     */
    private void onActionButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLeft) {
            dismissLoadingDialog();
            String evtName = getScreenName();
            String action = "select";
            String label = getString(R.string.tracking_exception_update, "User Cancel");
            TrackingEvents.trackAbnormalCornerCase(evtName, action, label);
        } else if (id == R.id.btnRight) {
            AppRestarter.restart(this);
        }
    }

    private void onProgressCancelled(DialogInterface dlgInterface) {
        decrementServiceCount();
        App.logDebug(tag,
                "Progress State -> Cancel Progress, Service Count Left: " + getServiceCount());
    }

    /**
     * Events not handled in onPageEvent go to the state panel when the layout has one, and are
     * otherwise dropped.
     */
    private void forwardToStatePanel(int event, Object param) {
        if (statePanel != null) {
            statePanel.onPageEvent(event, param);
        }
    }

    /**
     * A NullPointerException during the default dispatch is logged and swallowed, so that case
     * does not end the press with a crash.
     */
    private void defaultBackPress() {
        try {
            dispatchBackPressedDefault();
            App.logDebug(tag, "default onBackPressed");
        } catch (NullPointerException ignore) {
            App.logDebug(tag,
                    "Catch the NullPointerException in onBackPressed().");
        }
    }

    /**
     * Called only from hideProgress, which already holds the activity's monitor.
     */
    private void resetServiceCount() {
        serviceCount = 0;
    }

    /**
     * Event 75 opens the counted overlay, and 76 to 78 first take back one count, then handle
     * their Bundle; a null or non-Bundle param there fails on the cast or the first read. For 75,
     * a Bundle with isTurnProgressTransparent true picks the transparent style, and any other
     * param gives FullScreen with loading text; either way it is not cancelable.
     */
    @Override
    public void onPageEvent(int event, Object param) {
        switch (event) {
        // show the loading progress
        case 75:
            boolean cancelable = false;
            boolean turnTransparent = false;
            if (param instanceof Bundle) {
                Bundle data = (Bundle) param;
                turnTransparent = data.getBoolean("isTurnProgressTransparent", false);
            }
            showFullScreenProgress(cancelable, turnTransparent);
            break;
        // web url result
        case 76:
            hideProgress();
            Bundle bundle = (Bundle) param;
            handleWebUrl(bundle);
            break;
        // error result
        case 77:
            hideProgress();
            Bundle errRetBundle = (Bundle) param;
            onErrorResult(errRetBundle);
            break;
        // success result with script
        case 78:
            hideProgress();
            Bundle sucRetBundle = (Bundle) param;
            runScript(sucRetBundle);
            break;
        default:
            forwardToStatePanel(event, param);
            break;
        }
    }

    /**
     * Needs refreshLayout; without swipe_container in the layout, this and setRefreshColors throw
     * NullPointerException.
     */
    protected void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    protected void setRefreshColors(int... colors) {
        refreshLayout.setColorSchemeResources(colors);
    }

    /**
     * Builds a new one-button alert on each call and keeps it in alertDialog. It is shown only
     * while the activity is not finishing, and failures are recorded, not thrown.
     */
    protected void showAlertDialog(String title, String rightBtn, View.OnClickListener rightListener,
            DialogInterface.OnDismissListener dismissListener) {
        try {
            alertDialog = new CustomAlertDialog(getContext(), R.style.AppDialog);
            alertDialog.setContent(title, null);
            alertDialog.setRightButton(rightBtn, rightListener);
            alertDialog.setOnDismissListener(dismissListener);
            // The activity is running
            if (!isFinishing()) {
                alertDialog.getDialog().show();
            }
        } catch (Exception ex) {
            App.recordContextException(getContext(), ex);
        }
    }

    protected void showAlert(String message) {
        showAlertDialog(message, getString(R.string.dialog_alert_button_confirm), null, null);
    }

    /**
     * Works like showAlertDialog, with a left button added and no dismiss listener.
     */
    protected void showTwoButtonDialog(String content, String leftBtn, View.OnClickListener leftListener,
            String rightBtn, View.OnClickListener rightListener) {
        try {
            alertDialog = new CustomAlertDialog(getContext(), R.style.AppDialog);
            alertDialog.setContent(content, null);
            alertDialog.setLeftButton(leftBtn, leftListener);
            alertDialog.setRightButton(rightBtn, rightListener);
            if (!isFinishing()) {
                alertDialog.getDialog().show();
            }
        } catch (Exception ex) {
            App.recordContextException(getContext(), ex);
        }
    }

    protected void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    protected String getTextOf(TextView view) {
        return view.getText().toString();
    }

    /**
     * Shows the shared transparent overlay while a request runs; each call is matched by one
     * hideLoading.
     */
    public void showLoadingIfNetwork() {
        showFullScreenProgress(false, true);
    }

    /**
     * Takes back the one count that a showLoadingIfNetwork or another counted show added.
     */
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Counted like other progress calls, so one hideProgress must follow.
     */
    protected void showLoading(String message, boolean cancelable) {
        requestProgress(message, cancelable, Style.FullScreen);
    }

    /**
     * The loading dialog of its own, closed by dismissLoadingDialog rather than hideProgress.
     */
    protected void showDefaultLoading(boolean cancelable) {
        // At most one is shown; a call while it is already showing does nothing.
        if (isFinishing() || isLoadingShowing()) {
            return;
        }
        BaseDialog dialog = new FullScreenDialog(getContext());
        dialog.setMessage(getString(R.string.text_loading));
        loadingDialog = dialog.getDialog();
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public final View findView(int resId) {
        return findViewById(resId);
    }

    /**
     * Overridable callback handed to the script driver in runScript.
     */
    protected RequestCallback createScriptCallback() {
        return new ActionErrorObserver(getContext());
    }

    protected void showResponseTimeout() {
        showHint(R.string.response_timeout);
    }

    protected void showHint(int resId) {
        if (pageHintView != null) {
            pageHintView.setText(resId);
            pageHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The second flag picks the transparent overlay with no message; otherwise the FullScreen
     * style shows the loading text.
     */
    protected final void showFullScreenProgress(boolean isCancelable,
            boolean isRunningServiceOnly) {
        if (isRunningServiceOnly) {
            String message = null;
            requestProgress(message, isCancelable, Style.TransparentFullScreen);
        } else {
            String message = getString(R.string.text_loading);
            requestProgress(message, isCancelable, Style.FullScreen);
        }
    }

    protected void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * With a stored class name, it reopens that screen and finishes this one, keeping
     * previousIntent's extras when present. A class that cannot be found, an activity that cannot
     * start, or no stored name all fall back to the default back press.
     */
    protected void navigateToPrevious() {
        if (previousClassName != null) {
            try {
                if (previousIntent != null) {
                    previousIntent.setClass(getContext(), Class.forName(previousClassName));
                    startActivityAndFinish(previousIntent);
                    App.logDebug(tag, "startActivity by previousIntent");
                } else {
                    startActivityAndFinish(new Intent(getContext(), Class.forName(previousClassName)));
                    App.logDebug(tag, "startActivity by previousClass");
                }
            } catch (ClassNotFoundException exClass) {
                App.logDebug(tag, "ClassNotFoundException");
                App.recordContextException(getContext(), exClass);
                defaultBackPress();
            } catch (ActivityNotFoundException exAct) {
                App.recordContextException(getContext(), exAct);
                defaultBackPress();
            }
        } else {
            defaultBackPress();
        }
    }

    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    /**
     * Toast failures are recorded instead of thrown.
     */
    protected void showToast(String text) {
        try {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            App.recordContextException(getContext(), ex);
        }
    }

    /**
     * Closes only the dialog from showDefaultLoading and leaves the counted overlay alone.
     */
    protected final void dismissLoadingDialog() {
        if (isLoadingShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void onRefresh() {
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Shows the bundle's message as a toast when it is set. The url opens in the web view only
     * when it is a web url not marked as external, and an empty title becomes the campaign title
     * string.
     */
    protected void handleWebUrl(Bundle bundle) {
        String title = "";
        String message = bundle.getString("message");
        String url = bundle.getString("url");
        boolean isFromExternal = bundle.getBoolean("isFromExternal");

        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }

        if (UrlUtils.isWebUrl(url) && !isFromExternal) {
            title = bundle.getString("title");
            title = TextUtils.isEmpty(title) ? getString(R.string.page_title_campaign) : title;
            WebviewActivity.startWebview(getContext(), url, title);
        }
    }

    /**
     * Zero means the subclass sets its own content; a nonzero id makes initUI inflate it and bind
     * the shared views.
     */
    public int getLayoutResId() {
        return 0;
    }

    protected BasePresenter getTracker() {
        return screenTracker;
    }

    /**
     * Opens a link as the current router does: a page it knows starts at once, and the url it
     * hands back opens in the web view.
     */
    protected void dispatchAction(String url) {
        String webUrl = new DeepLinkRouter().resolveUrl(getContext(), url);
        if (!TextUtils.isEmpty(webUrl)) {
            WebviewActivity.startWebview(getContext(), webUrl, "");
        }
    }

    /**
     * As the older dispatcher did: a bundle with a url goes the way of that url, and one without
     * names a product (pid, sid, cid) and opens its page.
     */
    protected void dispatchBundle(Bundle bundle) {
        String url = bundle.getString("url");
        if (!TextUtils.isEmpty(url)) {
            dispatchAction(url);
        } else {
            Intent intent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.ProductView);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    protected ProductHelper getProductHelper() {
        return productHelper;
    }

    /**
     * Opens the product's page with the extras; the current product page reads its pid and extras
     * and takes no list of the products around it.
     */
    protected void openProductPage(com.fe.calroro.model.Products product, ArrayList<com.fe.calroro.model.Products> products, Bundle extras) {
        Intent intent = ActivityFactory.getLaunchIntent(getContext(), ActivityFactory.Target.ProductView);
        intent.putExtras(extras);
        intent.putExtra("pid", String.valueOf(product.getPid()));
        startActivity(intent);
    }

    /**
     * Tracks a click on this screen as a UI operation whose content is the label.
     */
    protected void trackEvent(String label) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("content", label);
        TrackingProvider.getInstance().trackEvent(BaseTracker.Event.UIOperation.toString(), bundle);
    }

    protected void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setPresenter(BasePresenter presenter) {
        screenTracker = presenter;
    }

    /**
     * Takes back one count. A transparent overlay closes on any call, but a FullScreen one closes
     * only when the count reaches zero or below; that also dismisses every cached dialog and
     * resets the style to Default. Example: FullScreen with a count of 2; the first call leaves it
     * shown at 1, the second closes it at 0. A finishing or destroyed activity only has its count
     * and style reset.
     */
    protected synchronized void hideProgress() {
        handler.removeCallbacks(hideProgressRunnable);

        if (isFinishing() || isDestroyed()) {
            App.logDebug(tag,
                    "Progress State -> Activity was Finishing or Destroyed state, Reset ServiceCount and Style to Default");
            resetServiceCount();
            setStyle(Style.Default);
            return;
        }

        decrementServiceCount();
        int newServiceCount = getServiceCount();
        Style nowStyle = getCurrentStyle();
        boolean hideAll = (newServiceCount <= 0);

        App.logDebug(tag,
                "Progress State -> hideProgressDialog: " + nowStyle + ", Service Count Left: "
                        + newServiceCount);

        if (progressDialog != null && progressDialog.isShowing()) {
            if (Style.TransparentFullScreen == nowStyle || hideAll) {
                progressDialog.dismiss();
                analyticsTracker.onAction("hide_progressbar");
            }
        }

        if (hideAll) {
            App.logDebug(tag, "Progress State -> Reset ServiceCount and Style to Default");
            dismissAllDialogs();
            resetServiceCount();
            setStyle(Style.Default);
        }
    }

    public Context getContext() {
        return this;
    }

    protected Activity getActivity() {
        return this;
    }

    /**
     * Posts to the UI thread, so it may be called from any thread.
     */
    protected void stopRefreshAsync() {
        if (refreshLayout != null) {
            runOnUiThread(() -> stopRefreshing());
        }
    }

    /**
     * Does nothing without a script. Otherwise it cancels whatever the shared driver is running,
     * parses the script into actions, builds the final script from the bundle and those actions,
     * registers their runners on the driver, and only then runs it.
     */
    protected void runScript(Bundle bundle) {
        String script = bundle.getString("script");

        if (!TextUtils.isEmpty(script)) {
            AppScriptDriver scriptDriver = AppScriptDriver.getInstance(getActivity());
            scriptDriver.cancelAll();
            ScriptActionHelper actionHelper = new ScriptActionHelper(getActivity());

            ArrayList actions = actionHelper.parseActionTokens(script);
            String result = actionHelper.createActionScript(bundle, actions);
            actionHelper.setupActionRunners(actions, scriptDriver);

            scriptDriver.runScript(result, createScriptCallback());
        }
    }

    /**
     * Shows a fixed toast instead of the bundle's message; the message goes to abnormal corner
     * case tracking.
     */
    protected void onErrorResult(Bundle bundle) {
        showToastRes(R.string.error_result_notmatch);
        String msg = bundle.getString("message");

        Bundle bundleEvent = new Bundle();
        bundleEvent.putString("action", "open_error");
        bundleEvent.putString("content", msg);
        TrackingProvider.getInstance().trackEvent(
                BaseTracker.Event.AbnormalCornerCase.toString(), bundleEvent);
    }

    protected void hideHint() {
        if (pageHintView != null) {
            pageHintView.setText("");
            pageHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    /**
     * Hook that runs after initUI in onCreate; the base version does no visible work.
     */
    protected void afterInit() {
        getActivity();
    }

    protected final boolean isBackPressedOnce() {
        return backPressedOnce;
    }

    protected final void setBackPressedOnce(boolean backPressedOnce) {
        this.backPressedOnce = backPressedOnce;
    }

    /**
     * Subclasses return true to make onBackPressed ask for a second press before leaving.
     */
    protected boolean supportsDoubleBackExit() {
        return false;
    }

    public boolean isEmptyText(String text) {
        return TextUtils.isEmpty(text);
    }

    protected void openExternalUrl(String url) {
        AppRestarter.openUrl(getContext(), url);
    }

    public boolean isResumedState() {
        return isResumed;
    }

    /**
     * Only sends the appearance event; the name is not stored.
     */
    protected final void setGaScreenName(String gaScreenName) {
        TrackingEvents.trackAppearance(gaScreenName);
    }

    protected final boolean isLoadingShowing() {
        return null != loadingDialog && loadingDialog.isShowing();
    }

    protected abstract String getScreenName();

    /**
     * For request 63, cancel and OK become page events 302 and 303, which onPageEvent passes to
     * the state panel. Other result codes for 63 are ignored and not passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 63:
            if (RESULT_CANCELED == resultCode) {
                onPageEvent(302, null);
            } else if (RESULT_OK == resultCode) {
                onPageEvent(303, null);
            }
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    /**
     * Runs either the double-press exit check or the return to the previous page.
     */
    @Override
    public void onBackPressed() {
        // With double-back exit on, the first press only shows a hint and sets the flag; the
        // second press, before the next onResume clears the flag, goes to the default back press.
        if (supportsDoubleBackExit()) {
            if (isBackPressedOnce()) {
                defaultBackPress();
            } else {
                setBackPressedOnce(true);
                Toast.makeText(BaseActivity.this, getString(R.string.message_press_again_to_leave),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            navigateToPrevious();
        }
    }

    // implementation of OnClickListener
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.btnBack) {
            onBackPressed();
        }
    }

    /**
     * The back callback is registered before layout work, and afterInit runs only after the views
     * are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, backCallback);
        initUI();
        afterInit();
    }

    /**
     * After super.onDestroy, hideProgress runs (it resets the count if the activity is finishing
     * or destroyed) and the separate loading dialog is closed. Then the shared database instance
     * is closed, and any failure is recorded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
        dismissLoadingDialog();
        try {
            DbHelper.closeInstance();
        } catch (Exception e) {
            App.recordException(e);
        }
    }

    /**
     * Each pause runs hideProgress, which takes back one count, or resets it when the activity is
     * finishing.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideProgress();
    }

    /**
     * The handler gets a message with what 1 when the camera may be used, and what 2 when the
     * permission is refused.
     */
    protected void requestCameraPermission(Handler handler) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            handler.sendEmptyMessage(1);
        } else {
            cameraPermissionHandler = handler;
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 603);
        }
    }

    /**
     * A camera result goes to the saved handler once and the handler is then cleared; every other
     * request code goes to the permission helper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if (requestCode == 603 && cameraPermissionHandler != null) {
            // An empty result array counts as refused.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            cameraPermissionHandler.sendEmptyMessage(granted ? 1 : 2);
            cameraPermissionHandler = null;
            return;
        }
        getPermissionHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        setBackPressedOnce(false);
    }

    /**
     * Marks the view and notifies the presenter if one is set, then tracks the screen. A
     * gascreenname extra in the intent takes precedence over getScreenName, and an empty name
     * skips tracking.
     */
    @Override
    protected void onStart() {
        super.onStart();
        CriticalEventMonitor.getInstance().onView(getClass().getSimpleName());

        BasePresenter tracker = getTracker();
        if (tracker != null) {
            tracker.onPause();
        }
        Intent intent = getIntent();

        if (intent.hasExtra("com.fe.calroro.gascreenname")) {
            gaScreenName = intent.getStringExtra("com.fe.calroro.gascreenname");
        } else {
            gaScreenName = getScreenName();
        }
        if (!TextUtils.isEmpty(gaScreenName)) {
            App.logDebug(tag, "GAScreenName=[" + gaScreenName + "]");
            setGaScreenName(gaScreenName);
        }
    }

    /**
     * Clears the add-to-cart tracking state whenever the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
        TrackingEvents.clearAddToCartState();
    }

    /**
     * Every start from this activity, including startActivityAndFinish and the dispatch helpers,
     * uses fade transitions.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * In requestProgress a higher priority replaces a lower one; Default marks that no dialog is
     * shown.
     */
    private enum Style {
        Default(0), TransparentFullScreen(1), FullScreen(2), ProgressOnly(3);

        private int priority;

        Style(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    private static abstract class PendingHelper {
    }

    static PendingHelper resolvePendingHelper(BaseActivity activity) {
        return null;
    }

    /**
     * These static bridges let the handler's message code reach the private progress state.
     */
    static int serviceCountOf(BaseActivity activity) {
        return activity.getServiceCount();
    }

    static void requestProgressFor(BaseActivity activity, String message, boolean cancelable,
            BaseActivity.Style style) {
        activity.requestProgress(message, cancelable, style);
    }
}
