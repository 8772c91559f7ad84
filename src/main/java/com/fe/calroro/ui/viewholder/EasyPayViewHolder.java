/*
 * Easy-pay payment row: binding shows the method layout and the easy-pay icon, and selecting
 * reports PayMethod.EASY_PAY with the given data to the payment listener after the base class has
 * handled the selection.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.calroro.mobileapp.R;

public class EasyPayViewHolder extends PaymentMethodViewHolder {

    public EasyPayViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        getMethodLayout().setVisibility(View.VISIBLE);
        getMethodIcon().setVisibility(View.VISIBLE);
        getMethodIcon().setImageResource(R.drawable.icon_payment_easypay);
    }

    @Override
    public void select(Object data) {
        super.select(data);
        getPaymentListener().onPaymentMethodSelected(PayMethod.EASY_PAY, data);
    }
}
