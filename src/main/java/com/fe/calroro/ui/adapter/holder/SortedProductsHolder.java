/*
 * Drives three product-list holders that share one view, one per sort group: new-arrival and
 * relevant use the related-products holder, price-low and price-high each have their own.
 * selectSort shows the holder for a sort and hides the other two, while showProducts and
 * updateProducts send data only to the holder for that sort. Unknown sort strings do nothing; a
 * null sort or null product list throws a NullPointerException.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.viewholder.ProductPriceHeightViewHolder;
import com.fe.calroro.ui.viewholder.ProductPriceLowViewHolder;
import com.fe.calroro.ui.viewholder.RelatedProductViewHolder;

import java.util.List;

public class SortedProductsHolder {

	private ProductListHolder.ProductListClickListener clickListener;
	private PagingScrollListener.ScrollCallback actionListener;
	private View view;
	private RelatedProductViewHolder cartHolder;
	private ProductPriceLowViewHolder wishHolder;
	private ProductPriceHeightViewHolder priceHolder;

	public SortedProductsHolder(View view, ProductListHolder.ProductListClickListener clickListener,
								PagingScrollListener.ScrollCallback listener) {
		this.view = view;
		this.clickListener = clickListener;
		this.actionListener = listener;
		createHolders();
	}

	protected void createHolders() {
		// All three holders are built on the same view and share the two listeners.
		cartHolder = new RelatedProductViewHolder(view, actionListener, clickListener);
		wishHolder = new ProductPriceLowViewHolder(view, actionListener, clickListener);
		priceHolder = new ProductPriceHeightViewHolder(view, actionListener, clickListener);
	}

	public void showProducts(List<Products> products, String sortMethod, int layoutType) {
		// An empty list hides every holder first, but the matching holder still gets showProducts
		// below.
		if (products.isEmpty()) {
			cartHolder.hide();
			wishHolder.hide();
			priceHolder.hide();
		}
		// NEW_ARRIVAL and RELEVANT fall through to the same holder.
		switch (sortMethod) {
			case "NEW_ARRIVAL":
			case "RELEVANT":
				cartHolder.showProducts(products, layoutType);
				break;
			case "PRICE_LOW":
				wishHolder.showProducts(products, layoutType);
				break;
			case "PRICE_HIGH":
				priceHolder.showProducts(products, layoutType);
				break;
		}
	}

	public void selectSort(String sortMethod, int layoutType) {
		// The chosen holder is shown and given the layout type before the other two are hidden.
		switch (sortMethod) {
			case "NEW_ARRIVAL":
			case "RELEVANT":
				cartHolder.show();
				cartHolder.setLayoutType(layoutType);
				wishHolder.hide();
				priceHolder.hide();
				break;
			case "PRICE_LOW":
				wishHolder.show();
				wishHolder.setLayoutType(layoutType);
				cartHolder.hide();
				priceHolder.hide();
				break;
			case "PRICE_HIGH":
				priceHolder.show();
				priceHolder.setLayoutType(layoutType);
				cartHolder.hide();
				wishHolder.hide();
				break;
		}
	}

	/**
	 * Unlike showProducts, this neither hides holders nor passes a layout type.
	 */
	public void updateProducts(List<Products> products, String sortMethod) {
		switch (sortMethod) {
			case "NEW_ARRIVAL":
			case "RELEVANT":
				cartHolder.setProducts(products);
				break;
			case "PRICE_LOW":
				wishHolder.setProducts(products);
				break;
			case "PRICE_HIGH":
				priceHolder.setProducts(products);
				break;
		}
	}

	/**
	 * Refreshes all three holders whichever sort is selected.
	 */
	public void unbind() {
		cartHolder.refresh();
		wishHolder.refresh();
		priceHolder.refresh();
	}
}
