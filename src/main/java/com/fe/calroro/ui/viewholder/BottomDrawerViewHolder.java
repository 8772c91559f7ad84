/*
 * Wraps a bottom drawer layout. After the base class stores the root view and click listener, the
 * constructor looks up the title, close and confirm views and routes both buttons' clicks to that
 * one listener, so the listener must tell them apart by view. Callers can then change the title
 * text or the confirm button's visibility.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class BottomDrawerViewHolder extends BaseViewHolder {

    private TextView titleView;
    private View closeButton;
    private View confirmButton;

    public BottomDrawerViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        bindViews();
    }

    public void setConfirmVisibility(int visibility) {
        // Skips setVisibility when the value already matches; a missing confirm view makes this a
        // no-op.
        if (confirmButton != null && confirmButton.getVisibility() != visibility) {
            confirmButton.setVisibility(visibility);
        }
    }

    public void setTitle(String titleStr) {
        // Null or empty titles are ignored, so the previous title stays on screen.
        if (titleView != null && !TextUtils.isEmpty(titleStr)) {
            titleView.setText(titleStr);
        }
    }

    protected void bindViews() {
        View view = getView();

        if (view != null) {
            titleView = view.findViewById(R.id.bottom_drawer_title);
            closeButton = view.findViewById(R.id.bottom_drawer_close);
            confirmButton = view.findViewById(R.id.bottom_drawer_confirm);

            View.OnClickListener listener = getListener();

            if (closeButton != null && listener != null) {
                closeButton.setOnClickListener(listener);
            }

            if (confirmButton != null && listener != null) {
                confirmButton.setOnClickListener(listener);
            }
        }
    }
}
