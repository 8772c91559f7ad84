/*
 * Message dialog in the AppCrystalDialog style whose window fills the screen in both directions,
 * using the running-message layout.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.view.ViewGroup;

import com.calroro.mobileapp.R;

public class FullScreenDialog extends BaseMessageDialog {
    public FullScreenDialog(Context context) {
        // Cancelable, with no cancel listener.
        super(context, R.style.AppCrystalDialog, true, null);
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_running_full_screen;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
