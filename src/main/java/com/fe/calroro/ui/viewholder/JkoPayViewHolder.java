/*
 * Payment row for JKO Pay: it reuses the base row binding, then shows the method layout with the
 * JKO Pay icon, and on selection reports JKO_PAY with the given data to the payment listener.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.calroro.mobileapp.R;

public class JkoPayViewHolder extends PaymentMethodViewHolder {

    public JkoPayViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        getMethodLayout().setVisibility(View.VISIBLE);
        getMethodIcon().setVisibility(View.VISIBLE);
        getMethodIcon().setImageResource(R.drawable.ic_svg_jko_pay);
    }

    @Override
    public void select(Object data) {
        super.select(data);

        // Called after super.select, so the listener is notified last.
        getPaymentListener().onPaymentMethodSelected(BasePaymentMethodItemViewHolder.PayMethod.JKO_PAY, data);
    }
}
