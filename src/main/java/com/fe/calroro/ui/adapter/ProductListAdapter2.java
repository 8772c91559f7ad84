/*
 * Binds category product rows as SimpleProductViewHolder instances instead of the quick-buy holder
 * the parent creates. Each bind passes the inherited loggedIn flag to setPromotionHidden and then
 * binds the product.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.holder.ProductQuickBuyHolder;
import com.fe.calroro.ui.adapter.holder.SimpleProductViewHolder;

public class ProductListAdapter2 extends CategoryProductAdapter {

	public ProductListAdapter2(OnItemClickListener listener) {
		super();
		this.setItemClickListener(listener);
	}

	/**
	 * SimpleProductViewHolder must be a ProductQuickBuyHolder for this override to compile.
	 * onBindViewHolder casts every holder to SimpleProductViewHolder, so holders must come from
	 * here.
	 */
	@Override
    protected ProductQuickBuyHolder wrapItemView(View itemView) {
        return createListHolder(itemView);
    }

	public void bindListItem(SimpleProductViewHolder holder, int position) {
		Products product = (Products) getItem(position);
        holder.setPromotionHidden(loggedIn);
		holder.bindProduct(product);
	}

    protected SimpleProductViewHolder createListHolder(View itemView) {
        return new SimpleProductViewHolder(itemView, getItemClickListener());
    }

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindListItem((SimpleProductViewHolder) holder, position);
	}
}
