/*
 * Turns script-action lifecycle calls into dialogs. onFailure logs, sets the loading flag and
 * opens a non-cancelable loading dialog; onCancel and onSuccess() close it. onError closes it and
 * replaces any open alert with one chosen by the action's token. The RequestCallback methods
 * onWarning, onSuccess(int, String) and onFinish only forward to onFailure, onCancel and
 * onSuccess(), so both callback interfaces drive the same two dialog fields. Every dialog is built
 * with the Context given to the constructor, which must stay usable while callbacks arrive.
 */
package com.fe.calroro.state;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.SpeakingProgressDialog;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

/**
 * Shows the loading dialog and error dialogs for script actions through the Callback2 hooks; as a
 * RequestCallback its start, end and finish calls go to those hooks.
 */
public class ActionDialogObserver implements AsyncCallback.Callback2, RequestCallback {

    private final String className = this.getClass().getSimpleName();
    private AlertDialog2 alertDialog;
    private Dialog loadingDialog = null;
    /**
     * Set by onFailure and cleared only by onSuccess(). onCancel hides the dialog but leaves this
     * true, so isLoading reports true until onSuccess() runs.
     */
    private boolean loading = false;

    protected Context context;
    protected View.OnClickListener dialListener;

    public ActionDialogObserver(Context context) {

        // Click handler for the confirm dialog. ACTION_DIAL opens the dialer with the tel: URI
        // filled in and does not place the call. FLAG_ACTIVITY_NEW_TASK lets startActivity work
        // when context is not an Activity. The handler reads the outer context field at click
        // time, so assigning context after this block works.
        dialListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:02-00000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActionDialogObserver.this.context.startActivity(intent);
            }
        };

        this.context = context;
    }

    @Override
    public void onFailure(int errorCode, String actionName) {
        App.logInfo(className, "ActionObserver.onStart() id:" + errorCode + ", action:" + actionName);
        loading = true;
        showLoading(context.getResources().getString(R.string.text_loading));
    }

    @Override
    public void onCancel(int errorCode, String actionName) {
        App.logInfo(className, "ActionObserver.onEnd() id:" + errorCode + ", action:" + actionName);
        hideLoading();
    }

    @Override
    public void onSuccess() {
        App.logInfo(className, "ActionObserver.onFinish()");
        loading = false;
        hideLoading();
    }

    @Override
    public void onError(int errorCode, String actionName, Exception exception) {
        App.logInfo(className, "ActionObserver.onException() id:" + errorCode + ", action:" + actionName);
        // Any earlier alert is dismissed first, so at most one error alert from this observer is
        // showing. The field then gets the new dialog, except for Login, which shows none and
        // keeps the old, already dismissed reference.
        hideLoading();
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        AppScriptDriver.ScriptActionToken token = AppScriptDriver.ScriptActionToken.valuesOf(actionName);
        // Default text, shown by the default branch when the exception is null or has an empty
        // message; for Login it only reaches the log line.
        String errorMessage = context.getResources().getString(R.string.error_result_notmatch);
        switch (token) {

            case AddCart:
                errorMessage = context.getResources().getString(R.string.fet_one_time_subscription_error_msg, "02-00000000");
                alertDialog = createConfirmDialog(errorMessage);
                break;

            case WebView:
            case CheckWebView:
                errorMessage = context.getResources().getString(R.string.fet_subscription_error_msg, "02-00000000");
                alertDialog = createConfirmDialog(errorMessage);
                break;

            case Login:
                break;

            default:
                // Example: an exception with message "timeout" shows "timeout", while a null
                // exception or an empty message keeps the generic resource text.
                if(exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                    errorMessage = exception.getMessage();
                }
                alertDialog = createSimpleDialog(errorMessage);
                break;
        }

        App.logInfo(className, "ActionObserver.onException(), action: " + actionName + ", errorMessage: " + errorMessage);
    }

    @Override
    public void onWarning(int id, String action) {
        onFailure(id, action);
    }

    @Override
    public void onSuccess(int id, String action) {
        onCancel(id, action);
    }

    @Override
    public void onFinish() {
        onSuccess();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Two buttons: the positive one runs dialListener to open the dialer, and the negative one
     * gets no listener.
     */
    protected AlertDialog2 createConfirmDialog(String errorMessage) {
        String positiveText = context.getResources().getString(R.string.fet_subscription_error_btn_confirm);
        String negativeText = context.getResources().getString(R.string.dialog_alert_btn_cancel);
        return DialogUtil.buildAndShowDialog(context, errorMessage, positiveText, dialListener, negativeText, null, null, false);
    }

    protected AlertDialog2 createSimpleDialog(String errorMessage) {
        String positiveText = context.getResources().getString(R.string.dialog_alert_button_confirm);
        return DialogUtil.buildAndShowDialog(context, errorMessage, positiveText, null, null, null, null, false);
    }

    protected void showLoading(String message) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        // A new dialog is built on each call after the old one is dismissed above.
        // setCancelable(false) keeps back presses from closing it, so only hideLoading ends it.
        SpeakingProgressDialog speakingLoadingDialog = new SpeakingProgressDialog(context, R.style.AppCrystalDialog);
        speakingLoadingDialog.setMessage(message);
        loadingDialog = speakingLoadingDialog.getDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
