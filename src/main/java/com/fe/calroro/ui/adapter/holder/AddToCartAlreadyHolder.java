/*
 * A cart product row that differs from its base class only in the message resource it returns
 * after an add, the already-in-cart string.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;

import com.calroro.mobileapp.R;

public class AddToCartAlreadyHolder extends CartProductViewHolder {

    public AddToCartAlreadyHolder(View parentView,ActionListener listener) {
        super(parentView,listener);
    }

    @Override
    protected int getAddedMessageRes() {
        return R.string.add_to_cart_already;
    }

}
