/*
 * Makes the purchase-term row clickable by attaching the constructor's listener, read back through
 * getListener, to view_purchase_term_layout.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.calroro.mobileapp.R;

public class PurchaseTermViewHolder extends BaseViewHolder {

    public PurchaseTermViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);
        initViews();
    }

    @Override
    protected void initViews() {
        getView().findViewById(R.id.view_purchase_term_layout).setOnClickListener(getListener());
    }
}
