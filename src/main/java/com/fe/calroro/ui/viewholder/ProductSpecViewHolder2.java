/*
 * Renders a product specification picker: the title, one transport chip, one chip per measure, a
 * quantity stepper bounded by the selected measure, and purchase buttons whose visibility depends
 * on product status and on the chosen mode. bindProduct drives a refresh by setting the buttons,
 * rebuilding the transport and measure chips, and then syncing the quantity. The internal click
 * listener handles spec chips and the minus and plus images, while the inherited listener from
 * getListener receives cancel and purchase button clicks. selectedMeasure, measureSelected,
 * quantity and maxQuantity are shared state, and every chip rebuild in showSpecs resets or
 * rewrites them.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductStatus;
import com.fe.calroro.ui.customview.FlowLayout;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecViewHolder2 extends ProductBaseViewHolder {

    private View mainView;
    private TextView titleText;
    private TextView quantityText;
    private TextView addCartText;
    private TextView buyNowText;
    private TextView freeFreightText;
    private TextView disableText;
    private TextView fullAddCartText;
    private TextView fullBuyNowText;
    private ImageView cancelImage;
    private ImageView increaseImage;
    private ImageView reduceImage;
    private FlowLayout deliverLayout;
    private FlowLayout specLayout;
    private View normalPurchaseView;

    /**
     * Becomes true once a default measure has been picked during a chip rebuild, so only the first
     * available measure becomes the default.
     */
    private boolean measureSelected = false;
    /**
     * Quantity currently displayed; setQuantity keeps it between 1 and maxQuantity.
     */
    private int quantity;
    /**
     * Upper bound copied from the selected measure by updateQuantity.
     */
    private int maxQuantity;
    /**
     * Measure whose chip is selected. It is null when no chip matched and none could be defaulted,
     * which leaves the stepper disabled.
     */
    private Measure selectedMeasure;
    /**
     * Kept from the last bound product so that a spec chip click can rebuild the chips from the
     * same list.
     */
    private List<Measure> measures = new ArrayList<>();
    private ProductHelper freightHelper = new ProductHelper();

    public ProductSpecViewHolder2(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        initViews();
    }

    /**
     * The cast is unchecked, so data must be a ProductDetail or null; bindProduct ignores null.
     */
    public void bindData(Object data) {
        bindProduct((ProductDetail) data);
    }

    public Measure getSelectedMeasure() {
        return selectedMeasure;
    }

    public boolean isVisible() {
        return getView().getVisibility() == View.VISIBLE;
    }

    /**
     * The three purchase modes differ only in which of the normal row and the two full-width
     * buttons is visible. None of them touch the disable text; showDisabledMode is the only mode
     * that shows it.
     */
    public void showAddToCartMode() {
        setNormalPurchaseVisible(true);
        setFullAddCartVisible(false);
        setFullBuyNowVisible(false);
    }

    public void showBuyNowMode() {
        setNormalPurchaseVisible(false);
        setFullAddCartVisible(false);
        setFullBuyNowVisible(true);
    }

    public void showGotoEventMode() {
        setNormalPurchaseVisible(false);
        setFullAddCartVisible(true);
        setFullBuyNowVisible(false);
    }

    public void showDisabledMode() {
        setNormalPurchaseVisible(false);
        setFullAddCartVisible(false);
        setFullBuyNowVisible(false);
        setDisableVisible(true);
    }

    /**
     * Without a cart detail the button keeps its current text. Otherwise the text depends on
     * whether the helper reports that the extra fee applies to this product and cart.
     */
    public void updateFreightButton(ProductDetail product, CartDetail cartDetail) {
        if (cartDetail != null) {
            String text = freightHelper.isExtraFeeApplicable(product, cartDetail) ?
                    getString(R.string.text_btn_goto_free_freight) : getString(R.string.text_btn_goto_event);
            freeFreightText.setText(text);
        }
    }

    /**
     * A null product leaves the view unchanged, and an empty name keeps the previous title. The
     * measures field is stored before the chips are built because later chip clicks rebuild from
     * it. showSpecs resets and recomputes selectedMeasure, so the final updateQuantity reads the
     * selection just made.
     */
    public void bindProduct(ProductDetail product) {
        if (product != null) {
            updateButtons(product);

            measures = product.getMeasure();
            Measure measure = product.getSelectedMeasure();
            CheckoutOrder.Transport transport = product.getTransportCode();
            String name = product.getName();

            if (!TextUtils.isEmpty(name)) {
                titleText.setText(name);
            }

            showTransport(transport);
            showSpecs(measures, measure);
            updateQuantity(selectedMeasure);
        }
    }

    @Override
    protected void initViews() {
        titleText = getView().findViewById(R.id.text_title);
        quantityText = getView().findViewById(R.id.text_quantity);
        addCartText = getView().findViewById(R.id.text_spec_add_cart);
        buyNowText = getView().findViewById(R.id.text_spec_buy_now);
        freeFreightText = getView().findViewById(R.id.text_goto_free_freight);
        disableText = getView().findViewById(R.id.text_disable);
        fullAddCartText = getView().findViewById(R.id.text_spec_full_add_cart);
        fullBuyNowText = getView().findViewById(R.id.text_spec_full_buy_now);

        cancelImage = getView().findViewById(R.id.img_cancel);
        reduceImage = getView().findViewById(R.id.img_reduce);
        increaseImage = getView().findViewById(R.id.img_increase);

        deliverLayout = getView().findViewById(R.id.flow_layout_deliver);
        specLayout = getView().findViewById(R.id.flow_layout_spec);

        mainView = getView().findViewById(R.id.view_layout_main);
        normalPurchaseView = getView().findViewById(R.id.view_normal_type_purchase_buy);

        // Disable content
        disableText.setOnClickListener(null);
        mainView.setOnClickListener(null);

        // Attach quantity listener
        reduceImage.setOnClickListener(clickListener);
        increaseImage.setOnClickListener(clickListener);

        // Attach click listener
        cancelImage.setOnClickListener(getListener());
        addCartText.setOnClickListener(getListener());
        buyNowText.setOnClickListener(getListener());
        freeFreightText.setOnClickListener(getListener());
        fullAddCartText.setOnClickListener(getListener());
        fullBuyNowText.setOnClickListener(getListener());

        // Default behavior of product actions
        showAddToCartMode();
    }

    /**
     * A product without a status counts as enabled. When enabled, a special-category product shows
     * the free-freight button in place of add-to-cart and the discount caption is applied; when
     * disabled, the status name goes into the disable text. The final four calls then set the
     * normal row and both full-width buttons to the enabled flag, and the disable text to the
     * opposite.
     */
    private void updateButtons(ProductDetail product) {

        boolean isEnabled = true;

        ProductStatus access = product.getProductStatus();
        if (access != null) {
            int id = access.getId();
            isEnabled = freightHelper.isStatusAvailable(id);
        }

        if (isEnabled) {
            boolean isSpecial = product.isSpecialCategory();
            setAddCartVisible(!isSpecial);
            setFreeFreightVisible(isSpecial);

            updateDiscount(product);
        } else {
            showStatus(access);
        }

        setNormalPurchaseVisible(isEnabled);
        setFullBuyNowVisible(isEnabled);
        setFullAddCartVisible(isEnabled);
        setDisableVisible(isEnabled ? false : true);
    }

    /**
     * Matches by measure id rather than by reference, records the matching measure as selected,
     * and explicitly deselects every other chip.
     */
    private void selectMatchingMeasure(Measure selected, TextView view) {
        boolean checked = false;

        Measure measure = (Measure) view.getTag(R.id.text_spec);
        if ((selected != null) && (measure != null)) {
            if (selected.getId() == measure.getId()) {
                checked = true;

                selectedMeasure = measure;
            }
        }

        view.setSelected(checked);
    }

    /**
     * Applies only when no measure was requested. The first chip whose measure is not sold out
     * gets selected, and measureSelected stops any later chip from also being picked; for example,
     * measures [sold out, available, available] select the second.
     */
    private void selectDefaultMeasure(Measure selected, TextView view) {
        Measure measure = (Measure) view.getTag(R.id.text_spec);
        boolean flag = (measure != null);
        boolean isSoldOut = measure.isSoldOut();

        if ((selected == null) && (!measureSelected) && (flag) && (!isSoldOut)) {
            selectedMeasure = measure;
            view.setSelected(true);
            measureSelected = true;
        }
    }

    /**
     * Always replaces the deliver area with a single selected chip holding the transport text. The
     * chip gets no click listener, so it is display only.
     */
    private void showTransport(CheckoutOrder.Transport transport) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_spec, deliverLayout, false);
        TextView text = view.findViewById(R.id.text_spec);

        ProductHelper helper = new ProductHelper();
        text.setText(helper.getTransportText(getContext(), transport));
        text.setSelected(true);

        deliverLayout.removeAllViews();
        deliverLayout.addView(view);
    }

    /**
     * Clears the selection before the loop so each rebuild starts fresh. If selected is non-null
     * but no chip has its id, nothing ends up selected and the stepper stays disabled.
     */
    private void showSpecs(List<Measure> measures, Measure selected) {
        specLayout.removeAllViews();

        measureSelected = false;
        selectedMeasure = null;

        for (int i = 0; i < measures.size(); i++) {
            Measure measure = measures.get(i);
            View measureView =
                    LayoutInflater.from(getContext()).inflate(R.layout.item_spec, specLayout, false);

            TextView measureText = measureView.findViewById(R.id.text_spec);

            String spec = measure.getSpec();
            // Sold-out chips are disabled and get no click listener, so they can never become the
            // selection through a click.
            boolean flag = !measure.isSoldOut();

            measureText.setEnabled(flag);
            // The measure is stored as a tag keyed by the chip id, so selection and click handling
            // can read it back from the view.
            measureText.setTag(R.id.text_spec, measure);

            if (!TextUtils.isEmpty(spec)) {
                measureText.setText(spec);
            } else {

                // A measure with an empty spec shows the generic single-spec caption instead.
                measureText.setText(R.string.text_single_spec);
            }

            if (flag) {
                measureText.setOnClickListener(clickListener);
            }

            selectMatchingMeasure(selected, measureText);
            selectDefaultMeasure(selected, measureText);

            specLayout.addView(measureView);
        }

        updateQuantity(selectedMeasure);
    }

    /**
     * The parameter shadows the field, and every call site passes the field. The quantity starts
     * at the measure's stored select quantity, or at 1 when that is zero or less. For example,
     * with a maximum of 5, a stored 0 gives 1 and a stored 8 becomes 5 after setQuantity clamps
     * it. With no measure both stepper buttons are disabled and the displayed number is left as it
     * is.
     */
    private void updateQuantity(Measure selectedMeasure) {
        boolean isValid = selectedMeasure != null;

        reduceImage.setEnabled(isValid);
        increaseImage.setEnabled(isValid);

        if (isValid) {
            int maxQuantity = selectedMeasure.getMaxQuantity();
            int selectQuantity = selectedMeasure.getSelectQuantity();
            int quantity = selectQuantity > 0 ? selectQuantity : 1;

            this.maxQuantity = maxQuantity;

            setQuantity(quantity);
        }

    }

    /**
     * These visibility setters tolerate a missing view and only call setVisibility when the value
     * actually changes.
     */
    private void setNormalPurchaseVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;

        if ((normalPurchaseView != null) && (visible != normalPurchaseView.getVisibility())) {
            normalPurchaseView.setVisibility(visible);
        }
    }

    private void showStatus(ProductStatus status) {
        if (status != null) {
            String name = status.getName();
            disableText.setText(name);
        }
    }

    private void setFullBuyNowVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;

        if ((fullBuyNowText != null) && (visible != fullBuyNowText.getVisibility())) {
            fullBuyNowText.setVisibility(visible);
        }
    }

    private void setFullAddCartVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;

        if ((fullAddCartText != null) && (visible != fullAddCartText.getVisibility())) {
            fullAddCartText.setVisibility(visible);
        }
    }

    private void setAddCartVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;

        if ((addCartText != null) && (visible != addCartText.getVisibility())) {
            addCartText.setVisibility(visible);
        }
    }

    private void setFreeFreightVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;

        if ((freeFreightText != null) && (visible != freeFreightText.getVisibility())) {
            freeFreightText.setVisibility(visible);
        }
    }

    /**
     * Only discounted products replace the buy-now text; any other product leaves whatever text it
     * had before.
     */
    private void updateDiscount(ProductDetail product) {
        if (product != null) {
            if (product.isDiscount()) {
                String discountText = getString(R.string.caption_click_get_discount);
                buyNowText.setText(discountText);
            }
        }
    }

    private void setDisableVisible(boolean isVisible) {
        int visible = isVisible ? View.VISIBLE : View.GONE;

        if ((disableText != null) && (visible != disableText.getVisibility())) {
            disableText.setVisibility(visible);
        }
    }

    /**
     * The upper bound is checked before the lower one. For example, with a maximum of 5, a value
     * of 7 gives 5, 0 gives 1, and 3 stays 3.
     */
    private void setQuantity(int value) {
        if (value > maxQuantity) {
            quantity = maxQuantity;
        } else if (value < 1) {
            quantity = 1;
        } else {
            quantity = value;
        }

        applyQuantity(quantity);
    }

    /**
     * Writes the text and the measure only while a measure is selected. The count is stored on the
     * Measure itself, so updateQuantity reads it back the next time that measure is shown.
     */
    private void applyQuantity(int value) {
        if (selectedMeasure != null) {
            quantity = value;
            quantityText.setText(String.valueOf(value));
            selectedMeasure.setSelectQuantity(value);
        }
    }

    /**
     * Clicking an unselected chip rebuilds all the chips with that chip's measure as the requested
     * selection; clicking the already selected chip does nothing. Minus and plus step the field
     * and let setQuantity clamp the result, so minus at 1 goes to 0 and back to 1, and plus at a
     * maximum of 5 goes to 6 and back to 5.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_spec:
                    boolean isSelected = v.isSelected();
                    if (!isSelected) {
                        v.setSelected(true);
                        Measure measure = (Measure) v.getTag(R.id.text_spec);
                        showSpecs(measures, measure);
                        updateQuantity(selectedMeasure);
                    }
                    break;
                case R.id.img_reduce:
                    quantity--;
                    setQuantity(quantity);
                    break;
                case R.id.img_increase:
                    quantity++;
                    setQuantity(quantity);
                    break;
                default:
                    break;
            }
        }
    };
}
