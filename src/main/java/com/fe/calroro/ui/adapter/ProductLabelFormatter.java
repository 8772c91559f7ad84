/*
 * Turns product and CMS item fields into display strings. Prices are taken through ProductHelper
 * or straight from the model and formatted with string resources; a zero amount yields an empty
 * string instead of a formatted zero. The label getters turn null into an empty string, so their
 * results can go straight into a TextView.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.datatype.PayMethod;
import com.calroro.mobileapp.R;

public class ProductLabelFormatter {

    private final ProductHelper priceHelper = new ProductHelper();

    public boolean isProductIdZero(Products products) {
        return 0 == products.getPid();
    }

    public boolean isUrlEmpty(CmsItemVO cmsItem) {
        return TextUtils.isEmpty(cmsItem.getUrl());
    }

    /**
     * Falls back to getProductName when getName is null or empty; getDetailDisplayName applies the
     * same rule to ProductDetail.
     */
    public String getProductDisplayName(Products products) {
        return !TextUtils.isEmpty(products.getName()) ? products.getName() : products.getProductName();
    }

    public String getDetailDisplayName(ProductDetail productDetail) {
        String name = productDetail.getName();
        return TextUtils.isEmpty(name) ? productDetail.getProductName() : name;
    }

    public String getItemName(CmsItemVO cmsItem) {
        return cmsItem.getItemName();
    }

    /**
     * An empty string means no price: a display price of 0 gives "" rather than a formatted zero.
     */
    public String formatDiscountedPrice(Context context, boolean isUserLogin, Products products) {
        int price = priceHelper.getDisplayPrice(isUserLogin, products);
        return price != 0 ? context.getString(R.string.money_format, price) : "";
    }

    /**
     * Chooses the price text by pay method in a fixed order. CASH uses the special price.
     * Otherwise EXCHANGE_POINT uses the exchange point and adds the partial-point text on a new
     * line when PARTIAL_POINT is also listed. Otherwise PARTIAL_POINT is used alone. Otherwise the
     * regular price is used. A zero amount adds nothing.
     */
    public String getPriceText(Context context, Products products) {
        boolean hasPointText = true;
        String priceText = "";
        if (-1 != products.getPayMethodList().indexOf(PayMethod.CASH)) {
            if (0 != products.getSpecialPrice()) {
                priceText = context.getString(R.string.money_format, products.getSpecialPrice());
            }
        } else if (-1 != products.getPayMethodList().indexOf(PayMethod.EXCHANGE_POINT)) {
            int exchangePoint = products.getExchangePoint();
            if (0 != exchangePoint) {
                priceText = context.getString(R.string.shoppingmoney_format_exchange_point, exchangePoint);
            }
            // hasPointText controls the separator: with exchange point 0 and partial point 200,
            // the result is just the partial-point text with no leading newline.
            if (TextUtils.isEmpty(priceText)) {
                hasPointText = false;
            }

            if (-1 != products.getPayMethodList().indexOf(PayMethod.PARTIAL_POINT)) {
                String pointText = getPartialPointText(context, products);
                if (!TextUtils.isEmpty(pointText)) {
                    if (hasPointText) {
                        priceText += "\n";
                    }
                    priceText += pointText;
                }
            }
        } else if (-1 != products.getPayMethodList().indexOf(PayMethod.PARTIAL_POINT)) {
            priceText = getPartialPointText(context, products);
        } else {
            if (0 != products.getPrice()) {
                priceText = context.getString(R.string.money_format, products.getPrice());
            }
        }
        return priceText;
    }

    /**
     * Empty only when both point and cash are zero; point 0 with cash 50 still formats both
     * values.
     */
    public String getPartialPointText(Context context, Products products) {
        int point = products.getPartialPoint();
        int cash = products.getPartialCash();
        return 0 != point || 0 != cash ?
                context.getString(R.string.shoppingmoney_format_partial_point, point, cash) : "";
    }

    public String getFrontLabelText(CmsItemVO cmsItem) {
        String tag = cmsItem.getLabelFront();
        return tag == null ? "" : tag;
    }

    /**
     * Null and empty both give ""; any other text is wrapped in the money_format2 resource.
     */
    public String getSaleDescText(Context context, CmsItemVO cmsItem) {
        String tag = cmsItem.getSaleDesc();
        tag = tag == null ? "" : tag;
        return !TextUtils.isEmpty(tag) ? context.getString(R.string.money_format2, tag) : tag;
    }

    public String formatCmsPrice(Context context, CmsItemVO cmsItem) {
        int price = priceHelper.getLowerPrice(cmsItem);
        return price != 0 ? context.getString(R.string.money_format, price) : "";
    }

    public String getBackLabelText(CmsItemVO cmsItem) {
        String tag = cmsItem.getLabelBack();
        return tag == null ? "" : tag;
    }
}
