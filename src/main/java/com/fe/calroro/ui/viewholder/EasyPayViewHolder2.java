/*
 * Shows the shared payment row with its method layout and icon revealed, and on selection reports
 * PayMethod.EASY_PAY with the row data to the payment listener.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

public class EasyPayViewHolder2 extends PaymentMethodViewHolder {

    public EasyPayViewHolder2(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(Object data) {
        // Must run first, because the base bind hides the method layout that the next line shows
        // again.
        super.bindData(data);

        getMethodLayout().setVisibility(View.VISIBLE);
        getMethodIcon().setImageResource(2131231859);
    }

    @Override
    public void select(Object data) {
        super.select(data);
        getPaymentListener().onPaymentMethodSelected(PayMethod.EASY_PAY, data);
    }
}
