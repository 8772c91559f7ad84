/*
 * Builds an Android Dialog from a subclass's layout id, width and height, then lets the subclass
 * look up its views. The constructor runs initDialog and then bindViews, so every abstract hook is
 * called before the subclass constructor body runs and must not rely on the subclass's own fields.
 */
package com.fe.calroro.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class BaseDialog {

    protected Dialog dialog;

    public BaseDialog(Context context, int themeResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        initDialog(context, themeResId, cancelable, cancelListener);
        bindViews();
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    protected void initDialog(Context context, int themeResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        this.dialog = new Dialog(context, themeResId);
        // One flag drives both outside-touch cancelling and back-key cancelling.
        this.dialog.setCanceledOnTouchOutside(cancelable);
        this.dialog.setCancelable(cancelable);
        this.dialog.setOnCancelListener(cancelListener);
        this.dialog.setContentView(getLayoutId());

        // The window size is set once the content is in place, and requestLayout makes the decor
        // view measure again with that size.
        this.dialog.getWindow().setLayout(getWidth(), getHeight());
        this.dialog.getWindow().getDecorView().requestLayout();
    }

    protected abstract int getLayoutId();

    protected abstract int getHeight();

    protected abstract int getWidth();

    protected abstract void bindViews();

    public abstract void setMessage(String message);
}
