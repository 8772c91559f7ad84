/*
 * Confirm handler for the shipping fee change alert. It resets the checkout view model's flow
 * status through CheckoutFragment's static accessor.
 */
package com.fe.calroro.ui.fragment;

import android.view.View;

class ConfirmShippingFeeListener implements View.OnClickListener {
    final CheckoutFragment fragment;

    ConfirmShippingFeeListener(CheckoutFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        CheckoutFragment.getViewModel(fragment).resetFlowStatus();

    }
}
