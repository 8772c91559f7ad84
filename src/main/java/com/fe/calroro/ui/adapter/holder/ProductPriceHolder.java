package com.fe.calroro.ui.adapter.holder;

import android.view.View;

/**
 * Adds nothing to CartProductViewHolder and only forwards the item view and action listener to its
 * constructor.
 */
public class ProductPriceHolder extends CartProductViewHolder {

    public ProductPriceHolder(View itemView, ActionListener actionListener) {
        super(itemView, actionListener);
    }


}
