/*
 * Progress dialog that overrides the layout and size hooks of RunningProgressDialog, giving a
 * speaking layout whose window wraps its content in both width and height.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.view.WindowManager;

import com.calroro.mobileapp.R;

public class SpeakingProgressDialog extends RunningProgressDialog {

    public SpeakingProgressDialog(Context context, int theme) {
        // The theme comes from the caller; the other two arguments are fixed for this variant.
        super(context, theme, true, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_running_speaking;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
