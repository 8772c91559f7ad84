/*
 * Progress dialog that overrides the layout and size hooks of RunningProgressDialog, giving a
 * full-screen layout whose window matches the parent in both width and height.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.view.WindowManager;

import com.calroro.mobileapp.R;

public class FullScreenProgressDialog extends RunningProgressDialog {

    public FullScreenProgressDialog(Context context, int theme) {
        // The theme comes from the caller; the other two arguments are fixed for this variant.
        super(context, theme, true, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_running_full_screen;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }
}
