/*
 * Shows the store-discount row of a product page, which starts hidden. bind makes it visible only
 * for allowance products and fills the title and description from the order's campaign. The tag
 * label is a fixed string resource set once in initViews.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal.Order;
import com.fe.calroro.model2.Deal.Order.Campaign;
import com.calroro.mobileapp.R;

public class StoreDiscountViewHolder extends BaseViewHolder {

    private TextView titleText;
    private TextView descriptionText;

    public StoreDiscountViewHolder(View itemView) {
        super(itemView);
        initViews();
        // Hidden until bind decides whether the product qualifies.
        setVisibility(View.GONE);
    }

    public void bind(Order order, ProductDetail product) {
        // When either argument is null, the visibility stays as it was.
        if (order != null && product != null) {
            Campaign campaign = order.getCampaign();
            boolean isAllowance = product.isAllowance();
            if (isAllowance && campaign != null) {
                String title = campaign.getStoreDiscountName();
                setTitle(title);
                String description = campaign.getStoreDiscountDescription();
                setDescription(description);
            }
            // An allowance product is shown even when the campaign is null; the title and
            // description then keep their earlier text.
            int visibility = isAllowance ? View.VISIBLE : View.GONE;
            setVisibility(visibility);
        }
    }

    @Override
    protected void initViews() {
        TextView tagText = getView().findViewById(R.id.text_tag);
        titleText = getView().findViewById(R.id.text_promotion_title);
        descriptionText = getView().findViewById(R.id.text_promotion_description);

        String value = getString(R.string.buy_discount);
        tagText.setText(value);
    }

    private void setDescription(String value) {
        // A missing view or an empty value leaves the current text; setTitle follows the same
        // rule.
        if (descriptionText != null && !TextUtils.isEmpty(value)) {
            descriptionText.setText(value);
        }
    }

    private void setTitle(String value) {
        if (titleText != null && !TextUtils.isEmpty(value)) {
            titleText.setText(value);
        }
    }

}
