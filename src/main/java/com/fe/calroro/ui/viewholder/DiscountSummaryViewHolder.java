/*
 * Holds references to every view of the checkout discount summary card, so an outside binder can
 * fill and toggle them through public fields. There are four selection rows: coupon, discount
 * code, happy go points and welfare points. A breakdown of discount rows follows, each a container
 * paired with an amount text: promotion, coupon, discount code, both point kinds and freight.
 * Total and actual-paid texts complete the card. The constructor runs initViews once, so every
 * lookup reads the inherited rootView, and no field is set anywhere else here.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

/**
 * Any id missing from the inflated layout leaves its field null, because findViewById returns null
 * rather than throwing, so a binder working with a varying layout must check before use.
 */
public class DiscountSummaryViewHolder extends BaseViewHolder {

    public ViewGroup discountSelectionLayout;
    public TextView selectionRuleDescription;

    /**
     * Each selection row is looked up as a container plus its icon and texts, so a binder can
     * change the icon's state and the texts separately from the row.
     */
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

    /**
     * From here down to freight, each discount kind is a container and an amount TextView looked
     * up as a pair, so the container can be shown or hidden independently of the amount it
     * displays.
     */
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

        // Lookups happen only here, once per holder, so the fields are ready as soon as the holder
        // is built and are never refreshed on rebind.
        initViews();
    }

    @Override
    protected void initViews() {
        // layouts of discount selections
        discountSelectionLayout = rootView.findViewById(R.id.discount_selection);
        selectionRuleDescription = rootView.findViewById(R.id.selection_rule_description);

        // layouts of coupons
        selectCouponLayout = rootView.findViewById(R.id.select_coupon_layout);
        selectCouponIcon = rootView.findViewById(R.id.select_coupon);
        selectCouponDescription = rootView.findViewById(R.id.select_coupon_description);
        couponValue = rootView.findViewById(R.id.coupon_value);
        couponArrow = rootView.findViewById(R.id.coupon_arrow);

        // layouts of discount codes
        selectDiscountCodeLayout = rootView.findViewById(R.id.select_discount_code_layout);
        // The description for the discount-code row is looked up under the
        // select_coupon_code_description id; keep that id in the layout when renaming views.
        selectDiscountCodeDescription = rootView.findViewById(R.id.select_coupon_code_description);
        selectDiscountCodeIcon = rootView.findViewById(R.id.select_discount_code);
        // This is the only editable field; nothing here reads its text, so entered codes must be
        // read from it by whoever binds the holder.
        discountCodeInput = rootView.findViewById(R.id.input_discount_code);
        discountCodeValue = rootView.findViewById(R.id.discount_code_value);

        // layouts of happy go points
        selectHappyGoPointsLayout = rootView.findViewById(R.id.select_happy_go_points_layout);
        selectHappyGoPointsIcon = rootView.findViewById(R.id.select_happy_go_points);
        // Each points row has separate limit and value texts, which are set independently by
        // whoever binds the holder.
        happyGoPointsLimit = rootView.findViewById(R.id.select_happy_go_points_limit);
        happyGoPointsValue = rootView.findViewById(R.id.happy_go_points_value);

        // layouts of welfare points
        selectWelfarePointsLayout = rootView.findViewById(R.id.select_welfare_points_layout);
        selectWelfarePointsIcon = rootView.findViewById(R.id.select_welfare_points);
        welfarePointsLimit = rootView.findViewById(R.id.select_welfare_points_limit);
        welfarePointsValue = rootView.findViewById(R.id.welfare_points_value);

        totalAmount = rootView.findViewById(R.id.total);

        // discount layouts
        promotionDiscountLayout = rootView.findViewById(R.id.promotion_discount_layout);
        promotionDiscountAmount = rootView.findViewById(R.id.promotion_discount_amount);
        couponDiscountLayout = rootView.findViewById(R.id.coupon_discount_layout);
        couponDiscountAmount = rootView.findViewById(R.id.coupon_discount_amount);
        discountCodeDiscountLayout = rootView.findViewById(R.id.discount_code_discount_layout);
        discountCodeDiscountAmount = rootView.findViewById(R.id.discount_code_discount_amount);
        happyGoPointDiscountLayout = rootView.findViewById(R.id.happy_go_point_discount_layout);
        happyGoPointDiscountAmount = rootView.findViewById(R.id.happy_go_point_discount_amount);
        welfarePointDiscountLayout = rootView.findViewById(R.id.welfare_point_discount_layout);
        welfarePointDiscountAmount = rootView.findViewById(R.id.welfare_point_discount_amount);

        freightLayout = rootView.findViewById(R.id.freight_layout);
        freightAmount = rootView.findViewById(R.id.freight_amount);

        // Nothing in this holder computes an amount; every total and discount value comes from the
        // binder.
        actualPaidAmount = rootView.findViewById(R.id.actual_paid);
    }
}
