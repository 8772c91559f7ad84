/*
 * Binds the purchase row of a product page. When the product status is available, it shows the
 * normal buy area; otherwise it shows a disabled label that carries the status name. Inside the
 * buy area, special-category products get the free-freight button in place of add-to-cart. The
 * constructor calls initViews, which attaches the caller's click listener to the three text
 * buttons. Once a cart is known, updateFreeFreightText can be called on its own to relabel the
 * free-freight button.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductStatus;
import com.calroro.mobileapp.R;

public class BuyButtonsViewHolder extends ProductBaseViewHolder {

    private TextView addCartText;
    private TextView buyNowText;
    private View normalBuyView;
    private TextView freeFreightText;
    private TextView disableText;
    private ProductHelper freeFreightHelper;

    public BuyButtonsViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        freeFreightHelper = new ProductHelper();
        initViews();
    }

    public void bind(Object data) {
        bindProduct((ProductDetail) data);
    }

    /**
     * With a null cart nothing changes, so the button keeps its previous label; visibility is
     * never touched here, only the text.
     */
    public void updateFreeFreightText(ProductDetail prod, CartDetail cart) {
        if (cart != null) {
            boolean freeFreight = freeFreightHelper.isExtraFeeApplicable(prod, cart);
            String text = freeFreight ?
                    getString(R.string.text_btn_goto_free_freight) : getString(R.string.text_btn_goto_event);
            freeFreightText.setText(text);
        }
    }

    @Override
    protected void initViews() {
        addCartText = getView().findViewById(R.id.text_add_cart);
        buyNowText = getView().findViewById(R.id.text_buy_now);
        freeFreightText = getView().findViewById(R.id.text_goto_free_freight);
        disableText = getView().findViewById(R.id.text_disable);
        normalBuyView = getView().findViewById(R.id.view_normal_type_purchase_buy);
        addCartText.setOnClickListener(getListener());
        buyNowText.setOnClickListener(getListener());
        freeFreightText.setOnClickListener(getListener());
        // Clears any click handling on the row itself, so only the three buttons react to taps.
        getView().setOnClickListener(null);
    }

    public void bindProduct(ProductDetail prod) {
        super.setData(prod);
        // A null product still goes to setData but changes no view, so a recycled holder keeps the
        // visibility from its last bind.
        if (prod != null) {
            ProductStatus productStatus = prod.getProductStatus();
            // A product without a status counts as available, so it gets the buy buttons. Only a
            // non-null status whose id the helper rejects leads to the disabled label.
            boolean isStatusValid = true;
            if (productStatus != null) {
                int id = productStatus.getId();
                isStatusValid = freeFreightHelper.isStatusAvailable(id);
            }
            // Example: an available special-category product shows the free-freight button, hides
            // add-to-cart and may relabel buy-now; an unavailable one keeps those views as they
            // were but hides the whole buy area.
            if (isStatusValid) {
                boolean isSpecial = prod.isSpecialCategory();
                setAddCartVisible(!isSpecial);
                setFreeFreightVisible(isSpecial);
                showDiscountHint(prod);
            } else {
                showStatusName(productStatus);
            }

            // The buy area and the disabled label always end up in opposite states.
            setNormalBuyVisible(isStatusValid);
            setDisableVisible(!isStatusValid);
        }
    }

    private void setNormalBuyVisible(boolean isStatusValid) {
        int visible = isStatusValid ? View.VISIBLE : View.GONE;
        // Visibility is written only when it differs from the current value, and a missing view is
        // skipped; the other setters below follow the same pattern.
        if (normalBuyView != null && (visible != normalBuyView.getVisibility())) {
            normalBuyView.setVisibility(visible);
        }
    }

    private void setAddCartVisible(boolean visible) {
        int addCartTextVisible = visible ? View.VISIBLE : View.GONE;
        if (addCartText != null && (addCartTextVisible != addCartText.getVisibility())) {
            addCartText.setVisibility(addCartTextVisible);
        }
    }

    private void setFreeFreightVisible(boolean visible) {
        int freeFreightVisible = visible ? View.VISIBLE : View.GONE;
        if (freeFreightText != null && (freeFreightVisible != freeFreightText.getVisibility())) {
            freeFreightText.setVisibility(freeFreightVisible);
        }
    }

    private void setDisableVisible(boolean visible) {
        int disableVisible = visible ? View.VISIBLE : View.GONE;
        if (disableText != null && (disableVisible != disableText.getVisibility())) {
            disableText.setVisibility(disableVisible);
        }
    }

    /**
     * Sets only the label text; its visibility comes from setDisableVisible. A null status leaves
     * the earlier text in place.
     */
    private void showStatusName(ProductStatus productStatus) {
        if (productStatus != null) {
            String statusName = productStatus.getName();
            disableText.setText(statusName);
        }
    }

    /**
     * The buy-now text changes only for discounted products; otherwise it keeps whatever text it
     * already has, including one set by an earlier bind.
     */
    private void showDiscountHint(ProductDetail prod) {
        if (prod != null && prod.isDiscount()) {
            String text = getString(R.string.caption_click_get_discount);
            buyNowText.setText(text);
        }
    }
}
