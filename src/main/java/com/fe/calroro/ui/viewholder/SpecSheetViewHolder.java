/*
 * Builds a spec-picking sheet from a Bundle: bindData fills a flow layout with one item per
 * measure of a ProductDetail or Products, preselects a measure, then sets the quantity control and
 * purchase buttons. Taps on spec items, purchase buttons and close go through onClick, which tags
 * the view with the chosen measure or product, forwards it to the constructor's click listener,
 * and reports choices to a SpecListener. selectedMeasure and specChosen are shared state set
 * during each bind and changed later by taps and the quantity control.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.ui.customview.FlowLayout;
import com.fe.calroro.ui.customview.QuantityButton;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class SpecSheetViewHolder extends BaseViewHolder implements View.OnClickListener {

	private final static String TAG = SpecSheetViewHolder.class.getSimpleName();

	private FlowLayout specFlowLayout;

	private Button confirmButton;
	private Button buyNowButton;
	private Button addToCartButton;

	private QuantityButton quantityButton;

	private View closeButton;

	private Measure selectedMeasure;

	private ProductDetail productDetail;
	private Products products;

	private SpecListener specListener;

	/**
	 * Set once an item has been marked selected in the current bind, so later items stay
	 * unselected; reset at the start of bindData.
	 */
	private boolean specChosen = false;

	/**
	 * Kept so bindBundle can rebind with the last mode used.
	 */
	private int purchaseMode = 0;

	public SpecSheetViewHolder(View itemView, View.OnClickListener clickListener) {
		super(itemView, clickListener);
		initViews();
	}

	public void bindBundle(Bundle bundle) {
		bindData(purchaseMode, bundle);
	}

	public void bindData(int purchaseMode, Bundle bundle) {
		List<Measure> measures = null;
		Measure selectingMeasure = null;

		this.purchaseMode = purchaseMode;
		specChosen = false;
		specFlowLayout.removeAllViews();

		// productDetail takes precedence over products; if neither key exists no items are built
		// and the fields from an earlier bind are kept.
		if(bundle.containsKey("productDetail")) {
			productDetail = (ProductDetail) bundle.getSerializable("productDetail");
			measures = getProductDetail().getMeasure();
			selectingMeasure = getProductDetail().getSelectedMeasure();
		} else if (bundle.containsKey("products")) {
			products = (Products) bundle.getSerializable("products");
			measures = products.getMeasure();
			selectingMeasure = products.getSelectedMeasure();
		}

		// An empty or missing measure list skips item building as well as the quantity and button
		// updates.
		boolean hasMeasure = measures != null && !measures.isEmpty();
		boolean hasSelectingMeasure = selectingMeasure != null;

		if (hasMeasure) {
			int size = measures.size();

			for (int i = 0; i < size; i++) {
				Measure measure = measures.get(i);
				View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_spec, specFlowLayout, false);
				TextView specText = itemView.findViewById(R.id.spec_name);
				ImageView markIcon = itemView.findViewById(R.id.mark_icon);

				String spec = measure.getSpec();
				// Sold-out items are shown disabled and get no click handler, so a tap can never
				// make them selectedMeasure.
				boolean canBuy = !measure.isSoldOut();

				specText.setEnabled(canBuy);
				if(canBuy) {
					bindSpecClick(specText);
				}
				// An empty or null spec shows the single-spec wording instead of a blank item.
				setSpecText(specText, spec);

				bindSpecItem(hasSelectingMeasure, selectingMeasure, measure, specText, markIcon);

				// The measure is stored on the item's tag so onClick can recover it without an
				// index.
				specText.setTag(R.id.spec_name, measure);

				specFlowLayout.addView(itemView);
			}
			updateQuantityButton();
			updatePurchaseButtons(purchaseMode);
			setPurchaseClickListeners();
		}
	}

	private void setSpecText(TextView textView, String spec) {
		boolean hasSpec = !TextUtils.isEmpty(spec);

		textView.setText(hasSpec ? spec : getString(R.string.text_single_spec_wording));
	}

	public void setSpecListener(SpecListener specListener) {
		this.specListener = specListener;
	}

	/**
	 * Without a selected measure the control is disabled at 0; with one, its cap and current
	 * quantity come from that measure and later changes flow back through quantityChangeListener.
	 */
	private void updateQuantityButton() {
		if(selectedMeasure != null) {
			quantityButton.setMaxQuantity(selectedMeasure.getMaxPurchaseQuantity());
			quantityButton.setSelectingQuantity(selectedMeasure.getSelectQuantity());
			quantityButton.setQuantityChangeListener(quantityChangeListener);
		} else {
			quantityButton.setEnable(false);
			quantityButton.setQuantity(0);
		}
	}

	private void bindSpecClick(TextView specText) {
		specText.setOnClickListener(this);
	}

	/**
	 * With no preselected measure, the first item not sold out becomes selectedMeasure with
	 * quantity 1; otherwise the item whose id matches the preselected one is marked selected and
	 * the preselected quantity is written to selectedMeasure. E.g. A sold out, B and C available,
	 * nothing preselected: B is selected with quantity 1 and C stays unselected because specChosen
	 * is already true.
	 */
	private void bindSpecItem(boolean hasSelectingMeasure, Measure selectingMeasure, Measure measure, TextView specText, View markIcon) {
		boolean selected = false;

		if(!specChosen) {
			if(!hasSelectingMeasure) {
				if(!measure.isSoldOut()) {
					selectedMeasure = measure;
					specChosen = true;
					selected = true;

					applySelectQuantity(selectingMeasure, false);
				}
			} else {
				if (measure.getId() == selectingMeasure.getId()) {
					specChosen = true;
					selected = true;

					applySelectQuantity(selectingMeasure, selected);
				}
			}
		}

		specText.setSelected(selected);
		markIcon.setVisibility(!selected ? View.GONE : View.VISIBLE);
	}

	private void applySelectQuantity(Measure selectingMeasure, boolean selected) {
		// Writes to selectedMeasure, not to its argument; with selected false the argument is
		// never read, so a null there is fine.
		final int DEFAULT_QUANTITY = 1;

		int quantity = selected ? selectingMeasure.getSelectQuantity() : DEFAULT_QUANTITY;

		if(selectedMeasure != null) {
			selectedMeasure.setSelectQuantity(quantity);
		}
	}

	@Override
	protected void initViews() {
		TextView titleText = getView().findViewById(R.id.bottom_sheet_title);
		specFlowLayout = getView().findViewById(R.id.flowLayout);

		confirmButton = getView().findViewById(R.id.btn_confirm);
		addToCartButton = getView().findViewById(R.id.btn_add_to_car);
		buyNowButton = getView().findViewById(R.id.btn_buy_now);

		quantityButton = getView().findViewById(R.id.quantity_button);

		closeButton = getView().findViewById(R.id.close);

		// Only confirm and close are wired here; buy-now and add-to-cart get this listener in
		// setPurchaseClickListeners after a bind with measures.
		confirmButton.setOnClickListener(this);

		closeButton.setOnClickListener(this);

		// A null listener still makes the title clickable, so taps on it stop there.
		titleText.setOnClickListener(null);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.btn_confirm:
			case R.id.btn_buy_now:
			case R.id.btn_add_to_car:
				// The measure is tagged under the btn_confirm key and forwarded; when a Products
				// was bound, the same tag is then replaced with the product and the listener is
				// called again.
				if(selectedMeasure != null) {
					view.setTag(R.id.btn_confirm, selectedMeasure);
					getListener().onClick(view);
				}
				if(products != null) {
					view.setTag(R.id.btn_confirm, products);
					getListener().onClick(view);

					Products productClone = products.makeClone();
					specListener.onPurchaseRequested(productClone, selectedMeasure);
				}
				break;
			case R.id.spec_name:
				view.setSelected(!view.isSelected());
				// The tapped item's measure replaces selectedMeasure and is passed on under the
				// btn_confirm tag key, as for the purchase buttons.
				selectedMeasure = (Measure) view.getTag(R.id.spec_name);

				view.setTag(R.id.btn_confirm, selectedMeasure);

				getListener().onClick(view);

				if(specListener != null) {
					Products productClone = products.makeClone();
					specListener.onSpecSelected(productClone, selectedMeasure);
				}
				break;
			case R.id.close:
				if(getListener() != null) {
					getListener().onClick(view);
				}
				break;
		}

	}

	private void updatePurchaseButtons(int purchaseMode) {
		boolean buyMode;

		// Modes 1 and 2 show only confirm; any other value, including the default 0, shows buy-now
		// and add-to-cart.
		if (2 == purchaseMode || 1 == purchaseMode)
			buyMode = true;
		else
			buyMode = false;

		confirmButton.setVisibility(buyMode ? View.VISIBLE : View.GONE);
		buyNowButton.setVisibility(buyMode ? View.GONE : View.VISIBLE);
		addToCartButton.setVisibility(buyMode ? View.GONE : View.VISIBLE);

		// A product that UiHelper reports as not purchasable overrides the mode: only a disabled
		// confirm button remains, relabelled as sold out. It checks productDetail, which only
		// bundles holding productDetail set.
		if(!UiHelper.isPurchasable(getProductDetail())) {
			confirmButton.setVisibility(View.VISIBLE);
			buyNowButton.setVisibility(View.GONE);
			addToCartButton.setVisibility(View.GONE);
			addToCartButton.setEnabled(false);
			confirmButton.setEnabled(false);
			buyNowButton.setEnabled(false);
			confirmButton.setText(getString(R.string.sold_outing));
		}
	}

	private void setPurchaseClickListeners() {
		addToCartButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
	}

	private ProductDetail getProductDetail() {
		return productDetail;
	}

	/**
	 * Writes each quantity change straight into selectedMeasure, so the measure later passed to
	 * the listeners carries the chosen quantity.
	 */
	private final QuantityButton.QuantityChangeListener quantityChangeListener = new QuantityButton.QuantityChangeListener() {
		@Override
		public void onQuantityChanged(int quantity) {
			if(selectedMeasure != null) {
				selectedMeasure.setSelectQuantity(quantity);
			}
		}
	};

	/**
	 * Both callbacks receive the result of makeClone on the bound Products together with the
	 * chosen measure.
	 */
	public interface SpecListener {
		void onSpecSelected(Products product, Measure measure);

		void onPurchaseRequested(Products product, Measure measure);
	}
}
