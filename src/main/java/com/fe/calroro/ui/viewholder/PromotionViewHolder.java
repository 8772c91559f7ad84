/*
 * Shows a product's promotion tag and discount message. setData casts to ProductDetail and calls
 * setProductDetail. A null product hides the whole holder; otherwise each text hides itself when
 * its value is empty, so the holder can be visible with both texts GONE.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.calroro.mobileapp.R;

public class PromotionViewHolder extends BaseViewHolder {

    private TextView promotionTag;
    private TextView promotionDescription;

    @Override
    public void setData(Object data) {
        setProductDetail((ProductDetail) data);
    }

    public PromotionViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        View layout = getView();
        promotionTag = layout.findViewById(R.id.text_promotion_tag);
        promotionDescription = layout.findViewById(R.id.text_promotion_description);
    }

    /**
     * The product is stored in the base holder even when it is null.
     */
    public void setProductDetail(final ProductDetail product) {
        super.setData(product);
        boolean hasValue = product != null;
        int visibility = hasValue ? View.VISIBLE : View.GONE;
        if (hasValue) {
            setPromotionTag(product.getPromotion());
            setPromotionDescription(product.getDiscountMessage());
        }
        setVisibility(visibility);
    }

    /**
     * The text changes only for a non-empty tag. An empty tag leaves the old text, hidden.
     */
    private void setPromotionTag(String tag) {
        boolean hasValue = !TextUtils.isEmpty(tag);
        int visibility = hasValue ? View.VISIBLE : View.GONE;
        if (hasValue) {
            promotionTag.setText(tag);
        }
        promotionTag.setVisibility(visibility);
    }

    /**
     * Same rule as the tag: the text changes only for a non-empty value, and an empty one leaves
     * the old text GONE.
     */
    private void setPromotionDescription(String description) {
        boolean hasValue = !TextUtils.isEmpty(description);
        int visibility = hasValue ? View.VISIBLE : View.GONE;
        if (hasValue) {
            promotionDescription.setText(description);
        }
        promotionDescription.setVisibility(visibility);
    }

}
