/*
 * Recycler adapter listing the products inside a combo, where each row is a cart-product holder
 * that can show prices and report deletions.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.viewholder.CartProductViewHolder;
import com.fe.calroro.ui.viewholder.CheckoutProductListViewHolder;
import com.calroro.mobileapp.R;

public class ComboProductDetailAdapter extends BaseRecyclerAdapter<Products, CartProductViewHolder> {
    private boolean enabled;
    private CheckoutProductListViewHolder.ProductListListener clickListener;

    /**
     * Overloads, rather than overrides, the base setter; only this listener reaches the holders,
     * as their delete listener.
     */
    public void setItemClickListener(CheckoutProductListViewHolder.ProductListListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public CartProductViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.combo_product_detail_item, parent, false);
        // The listener and price visibility are read here, at creation, so calls to
        // setItemClickListener or setEnabled after holders exist affect only holders created
        // later.
        CartProductViewHolder holder = new CartProductViewHolder(v);
        holder.setDeleteListener(clickListener);
        holder.setPriceVisible(enabled);
        return holder;
    }

    @Override
    public void onBindViewHolder(final CartProductViewHolder holder, int position) {
        Products item = getItem(position);
        holder.bindProduct(item);
    }
}
