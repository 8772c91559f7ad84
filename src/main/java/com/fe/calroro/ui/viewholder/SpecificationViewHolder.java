/*
 * Makes the specification row clickable by attaching the constructor's listener, read back through
 * getListener, to view_specification_layout.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.calroro.mobileapp.R;

public class SpecificationViewHolder extends BaseViewHolder {

    public SpecificationViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);
        initViews();
    }

    @Override
    protected void initViews() {
        getView().findViewById(R.id.view_specification_layout).setOnClickListener(getListener());
    }
}
