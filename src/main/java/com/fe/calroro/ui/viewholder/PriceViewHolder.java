/*
 * Shows a product's category, name and price, with a currency symbol view set to "$" in initViews.
 * setData casts to ProductDetail and calls setProductDetail, which fills the texts and leaves the
 * price to bindPrice. The price and the symbol always share one visibility, so they appear and
 * disappear together.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.ProductDetail;
import com.calroro.mobileapp.R;

public class PriceViewHolder extends BaseViewHolder {

    private final ProductHelper priceHelper = new ProductHelper();

    private TextView categoryText;
    private TextView nameText;
    private TextView frontPriceText;
    private TextView priceText;

    @Override
    public void setData(Object data) {
        setProductDetail((ProductDetail) data);
    }

    public PriceViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        categoryText = getView().findViewById(R.id.text_category);
        nameText = getView().findViewById(R.id.text_product_name);
        frontPriceText = getView().findViewById(R.id.text_front_price);
        priceText = getView().findViewById(R.id.text_price);
        setFrontPriceText("$");
    }

    /**
     * The product is stored in the base holder before the null check. An empty category or name
     * leaves that view's old text in place instead of clearing it.
     */
    public void setProductDetail(final ProductDetail product) {
        super.setData(product);
        if (product == null) return;
        String category = product.getCategoryName();
        if (!TextUtils.isEmpty(category)) {
            categoryText.setText(category);
        }
        String name = product.getName();
        if (!TextUtils.isEmpty(name)) {
            nameText.setText(name);
        }
        bindPrice(product);
    }

    private void bindPrice(final ProductDetail product) {
        // The price comes from ProductHelper.getDisplayPrice with false as its first argument. A
        // value of 0 hides both the price and the symbol, and the old price text remains, hidden.
        int priceValue = priceHelper.getDisplayPrice(false, product);
        boolean hasValue = priceValue != 0;
        if (hasValue) {
            setPriceText(priceValue);
        }
        setPriceVisible(hasValue);
    }

    /**
     * These setters check for null because findViewById returns null when the layout lacks the
     * view, so such layouts still bind.
     */
    private void setFrontPriceText(String text) {
        if (frontPriceText != null) frontPriceText.setText(text);
    }

    private void setPriceText(int price) {
        if (priceText != null) priceText.setText(String.valueOf(price));
    }

    private void setPriceVisible(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        if (priceText != null) priceText.setVisibility(visibility);
        if (frontPriceText != null) frontPriceText.setVisibility(visibility);
    }

}
