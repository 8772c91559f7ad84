/*
 * Adds a message label and an animated loading image to the base dialog, both found by id in the
 * inflated layout; a layout that lacks either view still works, since each use checks for null
 * first.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public abstract class BaseMessageDialog extends BaseDialog {
    /**
     * These fields have no initializers, so the values bindViews sets during the superclass
     * constructor are kept; adding "= null" would wipe them once super returns.
     */
    private TextView messageView;
    private ImageView loadingView;


    public BaseMessageDialog(Context context, int themeResId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, themeResId, cancelable, cancelListener);
    }

    @Override
    protected void bindViews() {
        messageView = getDialog().findViewById(R.id.running_message);
        loadingView = getDialog().findViewById(R.id.ivAiLoading);

        if (null != loadingView) {
            ImageLoader.getInstance().loadImageNoCache(R.drawable.app_loading, loadingView);
        }
    }

    @Override
    public void setMessage(String message) {
        if(null != messageView)
            messageView.setText(message);

    }
}
