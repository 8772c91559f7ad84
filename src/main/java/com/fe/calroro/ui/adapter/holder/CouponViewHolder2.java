/*
 * Fills one coupon row with its amount, rule, remaining price and expiration. The threshold is
 * fixed in the constructor and shared by every bind. bindCoupon derives the remaining price as
 * threshold minus coupon amount, floored at zero, and sets the rule and expiration only when they
 * are non-empty.
 */
package com.fe.calroro.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.Coupon;
import com.calroro.mobileapp.R;

public class CouponViewHolder2 extends BaseHolder {

    /**
     * The price the coupon is measured against. Every coupon bound to this holder is compared with
     * the same value.
     */
    private int threshold;

    private TextView priceText;

    private TextView ruleText;

    private TextView discountText;

    private TextView expirationText;

    @Override
    public void bind(Object data) {
        bindCoupon((Coupon) data);
    }

    public CouponViewHolder2(View itemView, int threshold) {
        super(itemView);

        this.threshold = threshold;
    }

    @Override
    protected void findViews() {
        priceText = itemView.findViewById(R.id.text_coupon_price);
        ruleText = itemView.findViewById(R.id.text_coupon_rule);
        discountText = itemView.findViewById(R.id.text_discount_price);
        expirationText = itemView.findViewById(R.id.text_expiration);
    }

    public void bindCoupon(Coupon coupon) {
        // A null coupon leaves all four views with whatever text they already had.
        if (null != coupon) {
            // Init coupon details.
            int couponPrice = coupon.getAmount();
            String couponRule = coupon.getTitle();
            String couponDate = coupon.getExpiration();
            // Compute discount by threshold.
            int discount = threshold - couponPrice;
            // Example: threshold 500 and amount 120 give 380. Amount 600 gives -100, which is
            // clamped to 0.
            discount = (discount < 0) ? 0 : discount;

            // A negative amount skips the price text, so a reused holder keeps its earlier price.
            if (couponPrice >= 0) {
                priceText.setText("$" + couponPrice);
            }

            // An empty rule or expiration likewise keeps the text already in the view.
            if (!TextUtils.isEmpty(couponRule)) {
                ruleText.setText(couponRule);
            }

            if (discount >= 0) {
                discountText.setText("$" + discount);
            }

            if (!TextUtils.isEmpty(couponDate)) {
                expirationText.setText(couponDate);
            }
        }
    }

}
