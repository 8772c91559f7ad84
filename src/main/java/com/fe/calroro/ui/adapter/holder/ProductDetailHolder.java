/*
 * Fills a product row through the base holder's setters. The display name and price text come from
 * the shared formatter, along with the image and the fcoin rate text, and a fast icon is shown
 * when ProductHelper.isSpecialCartType is true. An empty price is reported as a "query_error"
 * case, and every bind ends by sending an impression.
 */
package com.fe.calroro.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.calroro.mobileapp.R;

public class ProductDetailHolder extends AbstractProductHolder {

    private final ProductHelper fcoinHelper = new ProductHelper();


    @Override
    public void bind(Object data) {
        bindProduct((Products) data);
    }

    public ProductDetailHolder(View itemView) {
        super(itemView);
    }

    public void bindProduct(Products product) {
        ProductLabelFormatter helper = getPriceHelper();

        int iconVisibility = fcoinHelper.isSpecialCartType(product) ? View.VISIBLE : View.GONE;
        // When the product id counts as zero, both name and price become "". bindPrices then hides
        // every price view, and the empty-price report below fires with that product's pid.
        boolean isIdZero = getPriceHelper().isProductIdZero(product);
        String displayName = isIdZero ? "" : helper.getProductDisplayName(product);
        String mainPrice = isIdZero ? "" : helper.getPriceText(getContext(), product);

        setName(displayName);
        bindPrices("", mainPrice, "");
        loadImage(product.getImageUrl());
        setFastIconVisibility(iconVisibility);

        bindFcoin(product);

        setFcoinRebateVisibility(View.GONE);

        if (TextUtils.isEmpty(mainPrice)) {
            logMessage("query_error", getContext().getString(R.string.tracking_exception_price_empty, String.valueOf(product.getPid())));
        }

        trackImpression(product);
    }

    /**
     * The rate text is set only when ProductHelper reports fcoin as available. Otherwise the text
     * view keeps whatever it already held.
     */
    private void bindFcoin(Products product) {
        boolean isAvailable = fcoinHelper.isFcoinAvailable(product);
        int visibility = isAvailable ? View.VISIBLE : View.GONE;

        if (isAvailable) {
            setFcoinRate(product.getFcoin());
        }

        setFcoinRebateVisibility(visibility);
    }
}
