/*
 * Message dialog in the TransparentProgressDialog style whose window wraps its content, sharing
 * the running-message layout.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.view.ViewGroup;

import com.calroro.mobileapp.R;

public class TransparentDialog extends BaseMessageDialog {
    public TransparentDialog(Context context) {
        // Cancelable by back key or outside touch, with no cancel listener.
        super(context, R.style.TransparentProgressDialog, true, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_running_full_screen;
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
