/*
 * One handler keeps at most one popup: showLimitDialog first dismisses any earlier dialog, and the
 * redirect button dismisses it again before handing the link to DeepLinkDispatcher. dismissDialog
 * can be called at any time, for example when the screen goes away.
 */
package com.fe.calroro.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.calroro.mobileapp.R;

/**
 * Tells whether a product's purchase limit is exceeded and shows the limit's popup, whose button
 * follows the limit's redirect link.
 */
public class PurchaseLimitHandler {
    private final Context context;
    private Dialog dialog;

    public PurchaseLimitHandler(Context context) {
        this.context = context;
    }

    /**
     * Missing limit info counts as not exceeded.
     */
    public boolean isLimitExceeded(PurchaseLimitInfo limitInfo) {
        // isValidate() false means exceeded: null info gives false, info with isValidate() true
        // gives false, and only info with isValidate() false gives true.
        return limitInfo != null && !limitInfo.isValidate();
    }

    public void showLimitDialog(final PurchaseLimitInfo limitInfo) {
        dismissDialog();
        // limitInfo is read without a null check, so a null argument throws NullPointerException.
        final String redirectUrl = limitInfo.getRedirectUrl();
        // With a null or empty link, null is passed as the button's listener and no deep link is
        // followed.
        View.OnClickListener redirectListener = TextUtils.isEmpty(redirectUrl) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                new DeepLinkDispatcher(context).dispatchFromUrl(redirectUrl);
            }
        };
        // An empty or null button text falls back to the OK string resource.
        String button = TextUtils.isEmpty(limitInfo.getRedirectText()) ? context.getString(R.string.btn_ok) : limitInfo.getRedirectText();
        dialog = DialogUtil.showTwoButtonDialog(context, null, limitInfo.getPopupMessage(), null, button, null, redirectListener);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a later call never
        // dismisses a stale dialog.
        dialog = null;
    }
}
