/*
 * Binds a product card with image, display name, price and optional delivery and rebate tags. The
 * three show flags are set from outside and are read at bind time, so they must be set before
 * bindProduct to take effect. Tag text is written only for eligible products, and the tag views'
 * visibility is set afterwards from the same flag and eligibility check. Collection and promotion
 * tags are always hidden.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.calroro.mobileapp.R;

public class ProductPriceViewHolder extends ProductCardHolder {

	private boolean showOrigPrice, showDeliveryTag, showFCoin;
	private ProductHelper priceHelper;
	/**
	 * Colour resources for the price: saleColor is used only for a non-empty price on a special
	 * product.
	 */
	private int saleColor = R.color.red_f34f59;
	private int normalColor = R.color.gray_47505b;

	@Override
	public void bind(Object items) {
		bindProduct((Products) items);
	}

	public ProductPriceViewHolder(View itemView, View.OnClickListener listener) {
		super(itemView, listener);
	}

	public void setShowOrigPrice(boolean enabled) {
		this.showOrigPrice = enabled;
	}

	public void setShowDeliveryTag(boolean enabled) {
		this.showDeliveryTag = enabled;
	}

	public void setShowFCoin(boolean enabled) {
		this.showFCoin = enabled;
	}

	public void bindProduct(Products products) {
		// A null product leaves the card showing whatever was bound before.
		if (null == products) {
			return;
		}
		Context context = getContext();
		// The label formatter comes from the base holder, while eligibility checks use this
		// class's own ProductHelper.
		ProductLabelFormatter formatter = getViewTags();
		View.OnClickListener clickListener = getClickListener();
		loadImage(products.getImageUrl());
		setName(formatter.getProductDisplayName(products));
		bindPrice(context, showOrigPrice, products);
		if (showDeliveryTag) {
			bindDeliveryTag(products);
		}
		if (showFCoin) {
			bindFCoin(products);
		}
		setCollectionTag(R.id.view_collection, products);
		setCollectionClickListener(clickListener);
		// Tag visibility follows the flag and the product's eligibility; with the flag on but the
		// product ineligible, the tag text is not updated.
		setDeliverTagVisible(showDeliveryTag && getPriceHelper().isSpecialCartType(products));
		setFcoinRebateVisible(showFCoin && getPriceHelper().isFcoinAvailable(products));
		// The collection view is hidden on every bind even though its tag and click listener were
		// just set.
		setCollectionVisible(false);
		setPromotionTagVisible(false);
	}

	private void bindDeliveryTag(Products products) {
		boolean enabled = getPriceHelper().isSpecialCartType(products);
		if (enabled) {
			setDeliverTag(getContext().getString(R.string.common_deliver_fast_tag));
		}
	}

	private void bindFCoin(Products products) {
		boolean enabled = getPriceHelper().isFcoinAvailable(products);
		if (enabled) {
			String label = getContext().getString(R.string.fCoin_rebate_format, products.getFcoin());
			setFcoinRate(label);
		}
	}

	private void bindPrice(Context context, boolean showOriginal, Products products) {
		ProductLabelFormatter formatter = getViewTags();
		boolean isNotEmpty, isSale = false;
		String price, frontLabel = "";
		int color = normalColor;
		// The showOriginal flag is passed to the formatter, which builds the whole price text.
		price = formatter.formatDiscountedPrice(context, showOriginal, products);
		isNotEmpty = !TextUtils.isEmpty(price);
		isSale = products.isSpecial();
		// The sale label and colour need both a non-empty price and a special product; otherwise
		// the front label is blank and the normal colour is used.
		if (isNotEmpty && isSale) {
			frontLabel = context.getString(R.string.comment_promotion_sale);
			color = saleColor;
		}
		setFrontPrice(frontLabel);
		setPrice(price);
		// The back label is always cleared, so no text from an earlier bind remains.
		setBackPrice("");
		setPriceColor(color);
		// An empty price hides the whole price layout.
		setPriceLayoutVisible(isNotEmpty);
	}

	private ProductHelper getPriceHelper() {
		// Created on first use and reused for every later bind of this holder.
		if (null == priceHelper) {
			priceHelper = new ProductHelper();
		}
		return priceHelper;
	}
}
