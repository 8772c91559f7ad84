/*
 * Binds one product card with a cart quantity control: it shows price, sale/replenishment buttons
 * and the quantity picker according to whether the product is already in the cart and whether
 * productFlagHelper reports it as sellable. setProduct stores the cart list and then binds, so
 * every visibility decision reads the same cart snapshot. Quantity changes from the picker are
 * checked against the single measure's limits and forwarded to the ActionListener as add-to-cart,
 * out-of-stock or quantity-limited events. Clicks on the row and the spec button are forwarded the
 * same way with the adapter position.
 */
package com.fe.calroro.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.model.Measure;
import com.fe.calroro.model.Products;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.customview.MultiQuantityButton;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class CartProductViewHolder extends ProductQuickBuyHolder<Products> implements View.OnClickListener {

	/**
	 * Cart snapshot from the last setProduct call; it stays null when only bind is used, and
	 * updateQuantity treats null as an empty cart.
	 */
	private List<ShoppingCart> cartItems;
	private MultiQuantityButton quantityButton;
	private Products products;
	/**
	 * Attached to the picker only while the product is in the cart; it reads the products field,
	 * so it always acts on the product bound last.
	 */
	private final MultiQuantityButton.MultiQuantityChangeListener quantityChangeListener = new MultiQuantityButton.MultiQuantityChangeListener() {
		@Override
		public void onQuantityChanged(int totalQuantity, int newQuantity) {
			// Limits are checked only for a product with exactly one measure; any other product
			// goes straight to onQuantityLimited.
			if (UiHelper.hasSingleMeasure(products)) {
				Measure measure = products.getMeasure().get(0);
				// Both limits must hold: with maxQuantity 5, maxPurchaseQuantity 3 and newQuantity
				// 4, the second test fails, onOutOfStock fires and the picker is set back to 3.
				if (newQuantity <= measure.getMaxQuantity() &&
						newQuantity <= measure.getMaxPurchaseQuantity()) {
					((ActionListener) getClickHandler()).onAddToCart(totalQuantity, getAdapterPosition(), newQuantity, products);
				} else {
					((ActionListener) getClickHandler()).onOutOfStock();
					// Rolls the picker back one step so it does not show a quantity that was
					// refused.
					quantityButton.setSelectingQuantity(newQuantity - 1);
				}
			} else {
				((ActionListener) getClickHandler()).onQuantityLimited(totalQuantity, products);
			}
		}
	};

	@Override
	public void bind(Products items) {
		bindProduct(items);
	}

	public interface ActionListener extends BaseRecyclerAdapter.OnItemClickListener<Products> {
		void onAddToCart(int totalQuantity, int position, int newQuantity, Products products);

		void onSpecClick(int position, Products products);

		void onQuantityLimited(int totalQuantity, Products products);

		void onOutOfStock();
	}

	public CartProductViewHolder(View itemView, ActionListener listener) {
		super(itemView, listener);
		// Looks up the views and wires the spec button and add-to-cart label once, so the bind
		// methods only update state.
		findViews();
	}

	/**
	 * The cart must be stored before binding because the price, button and quantity updates all
	 * read cartItems.
	 */
	public void setProduct(Products products, List<ShoppingCart> cart) {
		cartItems = cart;
		bindProduct(products);
	}

	@Override
	protected void findViews() {
		super.findViews();
		quantityButton = getQuantityButton();
		setSpecButtonClickListener(this);
		setAddToCartText(getAddedMessageRes());
	}

	protected int getAddedMessageRes() {
		return R.string.text_added_shopping_cart;
	}

	public void bindProduct(Products products) {
		// Assigned first because updateQuantity and the quantity listener read the field rather
		// than the parameter.
		this.products = products;
		updateFastIcon(this.products);
		updateDiscountIcon(this.products);
		loadImage(this.products.getImageUrl());
		updatePromotionText(this.products.getPromotion());
		setProductName(this.products.getName());
		updatePrice(cartItems, this.products);
		updateButtons(cartItems, this.products);
		updateQuantity(cartItems, this.products);
		// The holder itself is stored as the row's tag so other code can get from the row view
		// back to this holder.
		itemView.setTag(this);
		itemView.setOnClickListener(this);
	}

	private void updatePrice(List<ShoppingCart> cartItems, Products products) {
		int vipIconVisible, priceVisible;
		// A product with a combo tag shows no price at all; both the price and its symbol are
		// hidden.
		if (hasComboTag(products)) {
			vipIconVisible = View.GONE;
			priceVisible = View.GONE;
		} else {
			boolean inCart = productFlagHelper.isProductInCart(cartItems, products);
			boolean promotion = products.isDiscount();
			// The real price is shown only when the product is both in the cart and discounted;
			// otherwise the special price is used.
			String price = String.valueOf((inCart && promotion) ? products.getRealPrice() : products
					.getSpecialPrice());
			setPrice(price);
			priceVisible = View.VISIBLE;
			vipIconVisible = View.VISIBLE;
		}
		setPriceVisible(vipIconVisible);
		setPriceSymbolVisible(priceVisible);
	}

	private void updateQuantity(List<ShoppingCart> cartItems, Products products) {
		boolean isSellable = productFlagHelper.isSellable(products);
		Measure measure = products.getSelectedMeasure();
		if (null != measure) {
			quantityButton.setMaxQuantity(measure.getMaxPurchaseQuantity());
		}
		boolean isInCart = false;
		int quantity = 0;
		// Quantities of every cart entry with this product id are added up, so a product spread
		// over several entries shows their total, e.g. entries of 2 and 3 give 5.
		if (null != cartItems && !cartItems.isEmpty()) {
			for (ShoppingCart item : priceHelper.filterCartsByProductId(this.products.getPid(), cartItems)) {
				quantity += item.getQty();
			}
			if (quantity > 0) {
				isInCart = true;
			}
			// The picker only gets a quantity and a listener when the summed quantity is above
			// zero.
			if (isInCart) {
				quantityButton.setQuantity(quantity);
				quantityButton.setQuantityChangeListener(quantityChangeListener);
			}
		}
		updateCartVisibility(isSellable, isInCart);
	}

	private void updateCartVisibility(boolean isSellable, boolean isInCart) {
		// Spec button is shown when the product is neither in the cart nor sellable; INVISIBLE
		// rather than GONE keeps its space in the layout.
		int specVisible = !isInCart && !isSellable ? View.VISIBLE
				: View.INVISIBLE;
		setSpecButtonVisible(specVisible);
		// Quantity picker is shown only for an in-cart product that is not sellable; in every
		// other case it is removed from the layout.
		int cartVisible = isInCart && !isSellable ? View.VISIBLE
				: View.GONE;
		setQuantityButtonVisible(cartVisible);
	}

	private boolean hasComboTag(Products products) {
		return !TextUtils.isEmpty(products.getComboTag());
	}

	private void updateButtons(List<ShoppingCart> cartItems, Products products) {
		boolean inCart = productFlagHelper.isProductInCart(cartItems, products);
		// Replenishment counts only for a product not already in the cart.
		boolean isSellable = !inCart && productFlagHelper.isSellable(
				products);
		int cartVisible = inCart ? View.VISIBLE : View.GONE;
		int replenishmentVisible = isSellable ? View.VISIBLE : View.GONE;
		// The replenishment text uses INVISIBLE so the row keeps its height when the text is
		// hidden.
		int replenishmentTextVisible = isSellable ? View.VISIBLE : View.INVISIBLE;
		setAddToCartVisible(cartVisible);
		setReplenishmentVisible(replenishmentVisible);
		setReplenishmentTextVisible(replenishmentTextVisible);
	}

	@Override
	public void onClick(View v) {
		// Only the row and the spec button are handled; clicks on any other view are ignored.
		switch (v.getId()) {
			case R.id.root_view:
				getClickHandler().onItemClick(products);
				break;
			case R.id.spec_button:
				((ActionListener) getClickHandler()).onSpecClick(getAdapterPosition(), products);
				break;
		}
	}
}
