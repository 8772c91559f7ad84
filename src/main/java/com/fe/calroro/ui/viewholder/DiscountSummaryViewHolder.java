package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

/**
 * Holds the discount selection and amount breakdown views; all fields are public and the adapter
 * binds their values.
 */
public class DiscountSummaryViewHolder extends BaseViewHolder {

    public ViewGroup discountSelectionLayout;
    public TextView selectionRuleDescription;

    public ViewGroup selectCouponLayout;
    public ImageView selectCouponIcon;
    public TextView selectCouponDescription;
    public TextView couponValue;
    public ImageView couponArrow;

    public ViewGroup selectDiscountCodeLayout;
    public TextView selectDiscountCodeDescription;
    public ImageView selectDiscountCodeIcon;
    public EditText discountCodeInput;
    public TextView discountCodeValue;

    public ViewGroup selectHappyGoPointsLayout;
    public ImageView selectHappyGoPointsIcon;
    public TextView happyGoPointsLimit;
    public TextView happyGoPointsValue;

    public ViewGroup selectWelfarePointsLayout;
    public ImageView selectWelfarePointsIcon;
    public TextView welfarePointsLimit;
    public TextView welfarePointsValue;

    public TextView totalAmount;

    public ViewGroup promotionDiscountLayout;
    public TextView promotionDiscountAmount;

    public ViewGroup couponDiscountLayout;
    public TextView couponDiscountAmount;

    public ViewGroup discountCodeDiscountLayout;
    public TextView discountCodeDiscountAmount;

    public ViewGroup happyGoPointDiscountLayout;
    public TextView happyGoPointDiscountAmount;

    public ViewGroup welfarePointDiscountLayout;
    public TextView welfarePointDiscountAmount;

    public ViewGroup freightLayout;
    public TextView freightAmount;

    public TextView actualPaidAmount;

    public DiscountSummaryViewHolder(View itemView) {
        super(itemView);

        initViews();
    }

    /**
     * Each lookup returns null when the id is absent from this row's layout, and the casts assume
     * the layout's view types.
     */
    @Override
    protected void initViews() {
        // layouts of discount selections
        discountSelectionLayout = (ViewGroup) itemView.findViewById(R.id.discount_selection);
        selectionRuleDescription = (TextView) itemView.findViewById(R.id.selection_rule_description);

        // layouts of coupons
        selectCouponLayout = (ViewGroup) itemView.findViewById(R.id.select_coupon_layout);
        selectCouponIcon = (ImageView) itemView.findViewById(R.id.select_coupon);
        selectCouponDescription = (TextView) itemView.findViewById(R.id.select_coupon_description);
        couponValue = (TextView) itemView.findViewById(R.id.coupon_value);
        couponArrow = (ImageView) itemView.findViewById(R.id.coupon_arrow);

        // layouts of discount codes
        selectDiscountCodeLayout = (ViewGroup) itemView.findViewById(R.id.select_discount_code_layout);
        // The discount-code description is read from the select_coupon_code_description id.
        selectDiscountCodeDescription = (TextView) itemView.findViewById(R.id.select_coupon_code_description);
        selectDiscountCodeIcon = (ImageView) itemView.findViewById(R.id.select_discount_code);
        discountCodeInput = (EditText) itemView.findViewById(R.id.input_discount_code);
        discountCodeValue = (TextView) itemView.findViewById(R.id.discount_code_value);

        // layouts of happy go points
        selectHappyGoPointsLayout = (ViewGroup) itemView.findViewById(R.id.select_happy_go_points_layout);
        selectHappyGoPointsIcon = (ImageView) itemView.findViewById(R.id.select_happy_go_points);
        happyGoPointsLimit = (TextView) itemView.findViewById(R.id.select_happy_go_points_limit);
        happyGoPointsValue = (TextView) itemView.findViewById(R.id.happy_go_points_value);

        // layouts of welfare points
        selectWelfarePointsLayout = (ViewGroup) itemView.findViewById(R.id.select_welfare_points_layout);
        selectWelfarePointsIcon = (ImageView) itemView.findViewById(R.id.select_welfare_points);
        welfarePointsLimit = (TextView) itemView.findViewById(R.id.select_welfare_points_limit);
        welfarePointsValue = (TextView) itemView.findViewById(R.id.welfare_points_value);

        // The total is shown before the individual discount and freight rows and the actual amount
        // paid.
        totalAmount = (TextView) itemView.findViewById(R.id.total);

        // discount layouts
        promotionDiscountLayout = (ViewGroup) itemView.findViewById(R.id.promotion_discount_layout);
        promotionDiscountAmount = (TextView) itemView.findViewById(R.id.promotion_discount_amount);
        couponDiscountLayout = (ViewGroup) itemView.findViewById(R.id.coupon_discount_layout);
        couponDiscountAmount = (TextView) itemView.findViewById(R.id.coupon_discount_amount);
        discountCodeDiscountLayout = (ViewGroup) itemView.findViewById(R.id.discount_code_discount_layout);
        discountCodeDiscountAmount = (TextView) itemView.findViewById(R.id.discount_code_discount_amount);
        happyGoPointDiscountLayout = (ViewGroup) itemView.findViewById(R.id.happy_go_point_discount_layout);
        happyGoPointDiscountAmount = (TextView) itemView.findViewById(R.id.happy_go_point_discount_amount);
        welfarePointDiscountLayout = (ViewGroup) itemView.findViewById(R.id.welfare_point_discount_layout);
        welfarePointDiscountAmount = (TextView) itemView.findViewById(R.id.welfare_point_discount_amount);

        freightLayout = (ViewGroup) itemView.findViewById(R.id.freight_layout);
        freightAmount = (TextView) itemView.findViewById(R.id.freight_amount);

        actualPaidAmount = (TextView) itemView.findViewById(R.id.actual_paid);
    }
}
