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
        discountSelectionLayout = (ViewGroup) rootView.findViewById(R.id.discount_selection);
        selectionRuleDescription = (TextView) rootView.findViewById(R.id.selection_rule_description);

        // layouts of coupons
        selectCouponLayout = (ViewGroup) rootView.findViewById(R.id.select_coupon_layout);
        selectCouponIcon = (ImageView) rootView.findViewById(R.id.select_coupon);
        selectCouponDescription = (TextView) rootView.findViewById(R.id.select_coupon_description);
        couponValue = (TextView) rootView.findViewById(R.id.coupon_value);
        couponArrow = (ImageView) rootView.findViewById(R.id.coupon_arrow);

        // layouts of discount codes
        selectDiscountCodeLayout = (ViewGroup) rootView.findViewById(R.id.select_discount_code_layout);
        // The discount-code description is read from the select_coupon_code_description id.
        selectDiscountCodeDescription = (TextView) rootView.findViewById(R.id.select_coupon_code_description);
        selectDiscountCodeIcon = (ImageView) rootView.findViewById(R.id.select_discount_code);
        discountCodeInput = (EditText) rootView.findViewById(R.id.input_discount_code);
        discountCodeValue = (TextView) rootView.findViewById(R.id.discount_code_value);

        // layouts of happy go points
        selectHappyGoPointsLayout = (ViewGroup) rootView.findViewById(R.id.select_happy_go_points_layout);
        selectHappyGoPointsIcon = (ImageView) rootView.findViewById(R.id.select_happy_go_points);
        happyGoPointsLimit = (TextView) rootView.findViewById(R.id.select_happy_go_points_limit);
        happyGoPointsValue = (TextView) rootView.findViewById(R.id.happy_go_points_value);

        // layouts of welfare points
        selectWelfarePointsLayout = (ViewGroup) rootView.findViewById(R.id.select_welfare_points_layout);
        selectWelfarePointsIcon = (ImageView) rootView.findViewById(R.id.select_welfare_points);
        welfarePointsLimit = (TextView) rootView.findViewById(R.id.select_welfare_points_limit);
        welfarePointsValue = (TextView) rootView.findViewById(R.id.welfare_points_value);

        // The total is shown before the individual discount and freight rows and the actual amount
        // paid.
        totalAmount = (TextView) rootView.findViewById(R.id.total);

        // discount layouts
        promotionDiscountLayout = (ViewGroup) rootView.findViewById(R.id.promotion_discount_layout);
        promotionDiscountAmount = (TextView) rootView.findViewById(R.id.promotion_discount_amount);
        couponDiscountLayout = (ViewGroup) rootView.findViewById(R.id.coupon_discount_layout);
        couponDiscountAmount = (TextView) rootView.findViewById(R.id.coupon_discount_amount);
        discountCodeDiscountLayout = (ViewGroup) rootView.findViewById(R.id.discount_code_discount_layout);
        discountCodeDiscountAmount = (TextView) rootView.findViewById(R.id.discount_code_discount_amount);
        happyGoPointDiscountLayout = (ViewGroup) rootView.findViewById(R.id.happy_go_point_discount_layout);
        happyGoPointDiscountAmount = (TextView) rootView.findViewById(R.id.happy_go_point_discount_amount);
        welfarePointDiscountLayout = (ViewGroup) rootView.findViewById(R.id.welfare_point_discount_layout);
        welfarePointDiscountAmount = (TextView) rootView.findViewById(R.id.welfare_point_discount_amount);

        freightLayout = (ViewGroup) rootView.findViewById(R.id.freight_layout);
        freightAmount = (TextView) rootView.findViewById(R.id.freight_amount);

        actualPaidAmount = (TextView) rootView.findViewById(R.id.actual_paid);
    }
}
