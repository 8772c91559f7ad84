/*
 * Binds an order's discount section on the checkout page: a rule panel, a coupon row showing
 * welfare points and a discount-code row. bindDiscount reads shared deal state from the
 * CheckoutDealProvider and updates each part in turn. A coupon or code is selectable only when its
 * amount is above zero and an either-or point rule is not already spent on reward points. Which
 * rows appear at all depends on the product mix, and every clickable part reports to the one
 * listener passed in.
 */
package com.fe.calroro.ui.viewholder;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model2.Deal.Order;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.DiscountValidationUtil;
import com.fe.calroro.ui.adapter.CheckoutDealProvider;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class DiscountViewHolder
    extends BaseViewHolder
{

    private static final String TAG = DiscountViewHolder.class.getSimpleName();

    private View ruleLayout;

    private TextView ruleDescription;

    private TextView ruleDescriptionLink;

    private ImageView couponIcon;

    private TextView couponValue;

    private ImageView discountCodeIcon;

    private EditText discountCodeInput;

    private View couponLayout;

    private View discountCodeLayout;

    /**
     * Source of the deal state read on each bind and of the per-order choice of which point rule
     * applies.
     */
    private CheckoutDealProvider dataProvider;

    private View.OnClickListener clickListener;

    //~ CONSTRUCTION =================================================================================

    public DiscountViewHolder(View itemView,
                              CheckoutDealProvider dataProvider,
                              View.OnClickListener clickListener)
    {
        super(itemView);
        this.dataProvider = dataProvider;
        this.clickListener = clickListener;
        initViews();
    }

    //~ FUNCTIONS ====================================================================================

    @Override
    protected void initViews()
    {
        // All later lookups are scoped to this panel, so matching ids elsewhere in the item are
        // not picked up.
        View view = getView().findViewById(R.id.order_discount_selection_panel_layout);

        ruleLayout = view.findViewById(R.id.selection_rule_layout);
        ruleDescription = view.findViewById(R.id.selection_rule_description);
        ruleDescriptionLink = view.findViewById(R.id.selection_rule_description_link);

        couponLayout = view.findViewById(R.id.select_coupon_layout);
        couponIcon = couponLayout.findViewById(R.id.select_coupon);

        // Looked up only so it can be hidden below; no field keeps it.
        View couponLimit = couponLayout.findViewById(R.id.coupon_limit);
        couponValue = couponLayout.findViewById(R.id.coupon_value);

        discountCodeLayout = view.findViewById(R.id.select_discount_code_layout);
        discountCodeIcon = discountCodeLayout.findViewById(R.id.select_discount_code);

        discountCodeInput = discountCodeLayout.findViewById(R.id.input_discount_code);

        // Perform the same callback in click event.
        couponLayout.setOnClickListener(clickListener);
        couponIcon.setOnClickListener(clickListener);

        discountCodeLayout.setOnClickListener(clickListener);
        discountCodeIcon.setOnClickListener(clickListener);
        discountCodeInput.setOnClickListener(clickListener);

        // Initial status.
        ruleLayout.setVisibility(View.GONE);
        couponLimit.setVisibility(View.GONE);
    }

    public void bindDiscount(Order order, List<ProductDetail> products)
    {
        CheckoutDealData datum = dataProvider.getDealData();

        RewardPoint point = order.getPointRule();
        // The rule panel is shown only when the deal data lists no order ids.
        updateRulePanel(datum.getOrderIds().isEmpty(), point);
        updateCouponValue(datum, order);
        updateDiscountCode(datum, order);
        updateLayoutVisibility(products);
    }

    //~ METHODS ======================================================================================

    private void updateRulePanel(boolean showing, RewardPoint point)
    {
        if (point != null)
        {
            boolean rule = point.isEitherOr(); // either-or rule, pick one only.
            int visibility = showing ? View.VISIBLE : View.GONE;
            // An either-or rule shows the selection-rule text in white on an activated panel.
            // Otherwise the general-offer text is shown in gray.
            int resId = rule ? R.string.discount_selection_rule : R.string.checkout_general_offer;
            Spanned link = Html.fromHtml(getString(R.string.discount_selection_rule_link));

            ruleLayout.setActivated(rule);
            ruleLayout.setVisibility(visibility);
            ruleDescription.setText(resId);
            ruleDescriptionLink.setText(link);

            int colorResId = rule ? R.color.white : R.color.gray2;
            ruleDescription.setTextColor(getContext().getResources().getColor(colorResId));
        }
        else
        {
            // Without a point rule, the panel is hidden whatever the order ids say.
            ruleLayout.setVisibility(View.GONE);
        }
    }

    private void updateCouponValue(CheckoutDealData datum, Order order)
    {
        int value = datum.getOrderWelfarePoint(order.getOrderId());
        boolean selected = isCouponSelectable(datum, order);
        // When the coupon is not selectable, the row is cleared and its icon unselected, so no
        // stale amount remains.
        String coupon = selected ? UiHelper.formatPrice(value) : "";
        couponIcon.setSelected(selected);
        couponValue.setText(coupon);
    }

    private void updateDiscountCode(CheckoutDealData datum, Order order)
    {
        String code = datum.getOrderNote(order.getOrderId());
        boolean selected = isDiscountCodeSelectable(datum, order);
        // The stored note is shown only while the code is selectable; otherwise the field is
        // blanked.
        code = selected ? code : "";
        discountCodeIcon.setSelected(selected);
        discountCodeInput.setText(code);
    }

    private void updateLayoutVisibility(List<ProductDetail> products)
    {
        if (products != null)
        {
            // Generic products show both rows, while HGOnly and every other type hide both. A null
            // product list leaves the rows as they were.
            DiscountValidationUtil.ProductType type = DiscountValidationUtil.getProductType(products);
            int coupon = View.GONE;
            int discount = View.VISIBLE;
            switch (type)
            {
                case Generic:
                    coupon = View.VISIBLE;
                    break;
                case HGOnly:
                    discount = View.GONE;
                    break;
                default:
                    discount = View.GONE;
                    break;
            }

            couponLayout.setVisibility(coupon);
            discountCodeLayout.setVisibility(discount);
        }
    }

    private boolean shouldHideCoupon(CheckoutDealData datum, Order order)
    {
        boolean eitherOr = isEitherOrPoint(datum, order); // Either-or rule
        boolean rewardInUse = datum.getHappyGoUsePoint() > 0; // Is reward point used ?
        // With an either-or rule and, say, 100 reward points in use, this is true, so both the
        // coupon and the discount code become unselectable and cleared.
        return (eitherOr && rewardInUse);
    }

    private RewardPoint getActivePointRule(CheckoutDealData datum, Order order)
    {
        boolean onlyRule = dataProvider.useDealPointRule(order.getOrderId());
        RewardPoint orderPoint = order.getPointRule();
        RewardPoint datumPoint = datum.getRewardPoint();
        // When useDealPointRule returns true, the deal-wide rule from the deal data applies; when
        // false, the order's own rule applies.
        return !onlyRule ? orderPoint : datumPoint;
    }

    private boolean isEitherOrPoint(CheckoutDealData datum, Order order)
    {
        RewardPoint point = getActivePointRule(datum, order);
        return point != null && point.isEitherOr();
    }

    private boolean isCouponSelectable(CheckoutDealData datum, Order order)
    {
        int value = datum.getOrderWelfarePoint(order.getOrderId());
        boolean shouldHide = shouldHideCoupon(datum, order);
        return value > 0 && !shouldHide;
    }

    private boolean isDiscountCodeSelectable(CheckoutDealData datum, Order order)
    {
        // Uses the same either-or check as the coupon, but the amount comes from getMetaInt
        // instead of welfare points.
        int count = datum.getMetaInt(order.getOrderId());
        boolean shouldHide = shouldHideCoupon(datum, order);
        return count > 0 && !shouldHide;
    }

} /* end class DiscountViewHolder */
