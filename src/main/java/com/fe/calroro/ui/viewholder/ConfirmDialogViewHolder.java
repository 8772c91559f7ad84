/*
 * Sets up a confirm dialog body: the wording label is kept for later use and the confirm text
 * forwards taps to the listener given at construction.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class ConfirmDialogViewHolder extends BaseViewHolder {

    private TextView wordingText;

    public ConfirmDialogViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        initViews();
    }

    @Override
    protected void initViews() {
        wordingText = getView().findViewById(R.id.text_wording);
        TextView confirmText = getView().findViewById(R.id.text_confirm);
        View yourView = getView().findViewById(R.id.linear_layout_main);
        // Passing null still marks the layout clickable, so taps on it are consumed there instead
        // of reaching the views behind it.
        yourView.setOnClickListener(null);
        confirmText.setOnClickListener(getListener());
    }
}
