/*
 * Turns script-action callbacks into dialogs. onWarning opens a non-cancelable full-screen loading
 * dialog, and onSuccess and onFinish close it. onError closes it and any earlier error dialog,
 * then picks a new one from the action token. One progress dialog and one error dialog are tracked
 * in fields, each replaced rather than stacked. Cart and web-view actions get a dialog whose
 * button opens the phone dialer, login and close-webview actions show nothing, and every other
 * action shows the exception's text with a single confirm button.
 */
package com.fe.calroro.state;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.ui.customview.CustomAlertDialog;
import com.fe.calroro.ui.customview.FullScreenDialog;
import com.fe.calroro.util.DialogHelper;
import com.calroro.mobileapp.R;

/**
 * 註冊至WebViewAction的事件通知器.
 */

public class ActionErrorObserver implements RequestCallback {
   private final String TAG = getClass().getSimpleName();

    private Dialog progressDialog = null;

    private CustomAlertDialog errorDialog;

    protected Context context;

    public ActionErrorObserver(Context ctx) {
        context = ctx;
    }

    /**
     * Prefers the ApiException's own error message, otherwise the exception's message; a null
     * exception, or an ApiException with an empty error message, yields an empty string, so the
     * default dialog can show no text.
     */
    private String extractErrorMessage(Exception e) {
        String message = "";
        if (e instanceof ApiException) {
            ApiException apiEx = (ApiException) e;
            if (!TextUtils.isEmpty(apiEx.getErrorMessage()))
                message = apiEx.getErrorMessage();
        } else {
            if (e != null && !TextUtils.isEmpty(e.getMessage()))
                message = e.getMessage();
        }

        return message;
    }

    /**
     * helper function to check whether current activity is finishing or not.
     *
     * @return true: activity is finishing.
     */
    private boolean isActivityFinishing() {
        // Contexts that are not an Activity never count as finishing, so this check never blocks
        // dialogs for them.
        if (context instanceof Activity)
            return ((Activity) context).isFinishing();
        else
            return false;
    }

    @Override
    public void onError(int count, String action, Exception e) {
        App.logDebug(TAG, "ActionObserver.onException() id:" + count + ", action:" + action);
        dismissProgress();
        // Closing the previous error dialog first keeps only one on screen; the field is
        // overwritten below except for Login and CloseWebview, where it keeps pointing at the
        // dismissed dialog.
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();

        AppScriptDriver.ScriptActionToken scriptActionToken = AppScriptDriver.ScriptActionToken.valuesOf(action);
        // Default text; for Login and CloseWebview it is only logged, since no dialog is built for
        // them.
        String errorMessage = context.getResources().getString(R.string.error_result_notmatch);
        switch (scriptActionToken) {
            case AddCart:
                errorMessage = context.getResources().getString(R.string.fet_one_time_subscription_error_msg, "02-55550100");
                errorDialog = createErrorDialog(errorMessage);
                break;
            case Login:
            case CloseWebview:
                //don't show error
                break;
            case CheckWebView:
            case WebView:
                errorMessage = context.getResources().getString(R.string.fet_subscription_error_msg, "02-55550100");
                errorDialog = createErrorDialog(errorMessage);
                break;
            default:
                // Every other action shows the exception's message, possibly empty, in a
                // confirm-only dialog.
                errorMessage = extractErrorMessage(e);
                errorDialog = createAlertDialog(errorMessage);
        }

        App.logDebug(TAG, "ActionObserver.onException(), action: " + action + ", errorMessage: " + errorMessage);
    }


    @Override
    public void onSuccess(int count, String action) {
        App.logDebug(TAG, "ActionObserver.onEnd() id:" + count + ", action:" + action);
        dismissProgress();
    }


    /**
     * Acts as the start signal of an action: it puts up the loading dialog that onSuccess, onError
     * or onFinish later removes.
     */
    @Override
    public void onWarning(int count, String action) {
        App.logDebug(TAG, "ActionObserver.onStart() id:" + count + ", action:" + action);
        showProgress(context.getResources().getString(R.string.text_loading));
    }

    /**
     * ACTION_DIAL only fills the number into the dialer; the NEW_TASK flag lets startActivity work
     * when context is not an Activity.
     */
    protected View.OnClickListener dialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "02-55550100"));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(phoneIntent);
        }
    };

    /**
     * The confirm button opens the dialer through dialClickListener, and the cancel button has no
     * listener of its own.
     */
    protected CustomAlertDialog createErrorDialog(String errorMessage) {
        final String dialBtnText = context.getResources().getString(R.string.fet_subscription_error_btn_confirm);
        final String cancelText = context.getResources().getString(R.string.dialog_alert_btn_cancel);
        return DialogHelper.showDialog(context, errorMessage, dialBtnText, dialClickListener, cancelText, null, null, false);
    }

    protected CustomAlertDialog createAlertDialog(String errorMessage) {
        final String defaultText = context.getResources().getString(R.string.dialog_alert_button_confirm);
        return DialogHelper.showDialog(context, errorMessage, defaultText, null, null, null, null, false);
    }

    /**
     * The progressDialog reference stays set after dismissing, and nothing is dismissed while the
     * Activity is finishing.
     */
    protected void dismissProgress() {
        if (!isActivityFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showProgress(String message) {
        if (isActivityFinishing())
            return;
        // Replacing instead of stacking keeps a single loading dialog; a new one is built on each
        // call.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        FullScreenDialog dialog = new FullScreenDialog(context);
        dialog.setMessage(message);
        progressDialog = dialog.getDialog();
        // Not cancelable, so the user cannot back out of it; only dismissProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onFinish() {
        App.logDebug(TAG, "ActionObserver.onFinish()");
        dismissProgress();
    }
}
