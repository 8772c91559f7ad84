/*
 * A read-only product card: it hides the quick-buy spec, quantity and add-to-cart controls and
 * shows image, name, promotion, price text and the replenishment marker. Row clicks reach the
 * click handler only when UiHelper.isClickAllowed returns true.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class SimpleProductViewHolder extends ProductQuickBuyHolder implements View.OnClickListener {

	private Products product;

	@Override
	public void bind(Object items) {
		bindProduct((Products) items);
	}

	public SimpleProductViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler) {
		super(itemView, clickHandler);
	}

	@Override
	protected void findViews() {
		super.findViews();
		// These controls are hidden once when the views are found; no bind path shows them again.
		setSpecButtonVisible(View.GONE);
		setQuantityButtonVisible(View.GONE);
		setAddToCartVisible(View.GONE);
	}

	public void bindProduct(Products products) {
		// Stored so onClick can pass the bound product to the handler.
		this.product = products;
		updateFastIcon(this.product);
		updateDiscountIcon(this.product);
		loadImage(this.product.getImageUrl());
		updatePromotionText(this.product.getPromotion());
		setProductName(this.product.getName());
		bindPrice(this.product);
		bindCollection(this.product);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.root_view:
				if (UiHelper.isClickAllowed()) {
					BaseRecyclerAdapter.OnItemClickListener handler = getClickHandler();
					// The handler may be null, in which case allowed clicks are dropped.
					if (handler != null) {
						handler.onItemClick(product);
					}
				}
				break;
		}
	}

	private void bindPrice(Products products) {
		setPrice(productFlagHelper.getPriceText(getContext(), products));
		// The price text is shown without the separate price symbol.
		setPriceVisible(View.VISIBLE);
		setPriceSymbolVisible(View.GONE);
	}

	private void bindCollection(Products products) {
		boolean sellable = productFlagHelper.isSellable(products);
		int visible = sellable ? View.VISIBLE : View.GONE;
		// INVISIBLE keeps the text's space when the product is not sellable, while the marker
		// itself is removed with GONE.
		int textVisibility = sellable ? View.VISIBLE : View.INVISIBLE;

		setReplenishmentVisible(visible);
		setReplenishmentTextVisible(textVisibility);
	}
}
