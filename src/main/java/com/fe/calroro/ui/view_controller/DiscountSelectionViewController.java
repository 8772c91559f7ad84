/*
 * Drives the checkout discount panel. It tracks which reductions are enabled and applied (coupon,
 * discount code and two kinds of points), and redraws their rows and the price summary from that
 * state. setData stores the deal data and asks a CheckoutReductionOptions builder for a Bundle of
 * per-type enable flags. It copies those flags into fields, redraws each row, then recalculates
 * prices through CheckoutHelper. Each set method stores its reduction and re-reads the bundle for
 * that type, while the clear methods only reset fields without redrawing. Clicks on the rows and
 * the code input all go to the single listener passed in.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.CheckoutReductionOptions;
import com.fe.calroro.state.IReductionOptionExam.ReductionProduct;
import com.fe.calroro.state.IReductionOptionExam.ReductionType;
import com.fe.calroro.ui.viewholder.DiscountCodePopup;
import com.fe.calroro.ui.viewholder.DiscountSummaryViewHolder;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class DiscountSelectionViewController extends BaseViewController<DiscountSummaryViewHolder> {
    /**
     * Deal data from the last setData; null until then, and updatePriceViews dereferences it.
     */
    protected CheckoutDealData checkoutDealData;

    /**
     * Keys for isDiscountApplied and setDiscountApplied; kept separate from the ReductionType that
     * keys the option bundle.
     */
    public enum DiscountType {
        COUPON,
        DISCOUNT_CODE,
        HAPPY_GO,
        WELFARE,
    }

    private final String tag = DiscountSelectionViewController.class.getSimpleName();
    /**
     * Produces the Bundle of per-reduction enable flags; built in the constructor from the
     * holder's context.
     */
    protected CheckoutReductionOptions optionBuilder;
    /**
     * Read only when setData rebuilds the options and picks the product, so it must be set before
     * setData to take effect.
     */
    private boolean couponAllowed = false;
    /**
     * Enable flags, overwritten from the latest reduction bundle by applyReductionBundle; they
     * decide whether each row is active.
     */
    private boolean couponEnabled = false;
    private boolean discountCodeEnabled = false;
    private boolean happyGoEnabled = false;
    private boolean welfareEnabled = false;
    private boolean couponLocked = false;
    /**
     * Applied flags for the code and point reductions; the coupon has no flag, and it counts as
     * applied while coupon is non-null.
     */
    private boolean discountCodeApplied = false;
    private boolean happyGoApplied = false;
    private boolean welfareApplied = false;
    private String discountCode;
    private Coupon coupon;
    private int discountCodeAmount = 0;
    private int happyGoPoints = 0;
    private int welfarePoints = 0;
    /**
     * Payable total from the last updatePriceViews; getHappyGoMaxPoints caps HappyGo points
     * against it.
     */
    private int reductionTotal = 0;
    private int freightAmount = 0;
    private CheckoutHelper calculator;
    private View.OnClickListener clickListener;
    private DiscountCodePopup discountDialog;

    /**
     * hideAllViews and bindClickListeners touch the holder's views right away, so the holder must
     * already have them bound. One listener serves every row, so it has to tell the clicks apart
     * by view.
     */
    public DiscountSelectionViewController(CheckoutHelper calculator, DiscountSummaryViewHolder checkoutDiscountHolder, View.OnClickListener aClickListener) {
        super(checkoutDiscountHolder);
        this.clickListener = aClickListener;
        this.calculator = calculator;
        hideAllViews();
        bindClickListeners();
        optionBuilder = new CheckoutReductionOptions(getViewHolder().getContext());
    }

    /**
     * Puts the panel in its empty state until refreshViews runs. applyReductionBundle shows the
     * whole block again, the coupon and code rows always reappear, and the point rows reappear
     * only when enabled.
     */
    private void hideAllViews() {
        viewHolder.discountSelectionLayout.setVisibility(View.GONE);

        // Coupon
        viewHolder.selectCouponLayout.setVisibility(View.GONE);
        viewHolder.selectCouponIcon.setSelected(false);
        viewHolder.couponDiscountLayout.setVisibility(View.GONE);
        viewHolder.couponArrow.setVisibility(View.GONE);

        // Discount Code
        viewHolder.selectDiscountCodeLayout.setVisibility(View.GONE);
        viewHolder.selectDiscountCodeIcon.setSelected(false);
        viewHolder.discountCodeDiscountLayout.setVisibility(View.GONE);

        // HappyGo Points
        viewHolder.selectHappyGoPointsLayout.setVisibility(View.GONE);
        viewHolder.selectHappyGoPointsIcon.setSelected(false);
        viewHolder.happyGoPointDiscountLayout.setVisibility(View.GONE);

        // Welfare Points
        viewHolder.selectWelfarePointsLayout.setVisibility(View.GONE);
        viewHolder.selectWelfarePointsIcon.setSelected(false);
        viewHolder.welfarePointDiscountLayout.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        viewHolder.discountCodeInput.setOnClickListener(clickListener);
        viewHolder.selectCouponLayout.setOnClickListener(clickListener);
        viewHolder.selectDiscountCodeLayout.setOnClickListener(clickListener);
        viewHolder.selectHappyGoPointsLayout.setOnClickListener(clickListener);
        viewHolder.selectWelfarePointsLayout.setOnClickListener(clickListener);
    }

    /**
     * The cast throws ClassCastException for anything but CheckoutDealData. A null argument gets
     * past the cast but fails by the time updatePriceViews reads the cart.
     */
    public void setData(Object data) {

        this.checkoutDealData = (CheckoutDealData) data;
        refreshViews();
        updatePriceViews();
    }

    /**
     * Passes a null type, so the bundle describes the state before any reduction is chosen. Every
     * row is then redrawn from the flags it set.
     */
    private void refreshViews() {
        optionBuilder.setCheckoutData(checkoutDealData, couponAllowed);
        Bundle bundle = getReductionBundle(null);
        applyReductionBundle(bundle);
        updateCouponView();
        updateDiscountCodeView();
        updateHappyGoView();
        updateWelfareView();
    }

    public Coupon getCoupon() {
        return coupon;
    }

    /**
     * Takes effect only on the next setData, because the flag is read only when the options are
     * rebuilt and the product is chosen.
     */
    public void setCouponAllowed(boolean couponAllowed) {
        this.couponAllowed = couponAllowed;
    }

    /**
     * The coupon row is always visible. When disabled it is greyed out, unclickable and
     * unselected, with its amount hidden. Otherwise the icon is selected and the amount row is
     * shown only while a coupon is held.
     */
    private void updateCouponView() {
        Context context = viewHolder.getContext();
        viewHolder.selectCouponLayout.setVisibility(View.VISIBLE);
        String couponTen;

        if (!couponEnabled) {
            couponTen = context.getString(R.string.checkout_use_coupon);
            viewHolder.selectCouponLayout.setClickable(false);
            viewHolder.selectCouponIcon.setEnabled(false);
            viewHolder.selectCouponIcon.setSelected(false);
            viewHolder.selectCouponDescription.setText(couponTen);
            viewHolder.selectCouponDescription.setTextColor(context.getResources().getColor(R.color.gray_acacac));
            viewHolder.couponDiscountLayout.setVisibility(View.GONE);
            viewHolder.couponArrow.setVisibility(View.GONE);
        } else {
            // A locked coupon switches to the no-coupon text and grey colour and blocks clicks,
            // yet the arrow is still shown.
            couponTen = context.getString((couponLocked) ? R.string.checkout_no_coupon :
                    R.string.checkout_use_coupon);

            viewHolder.selectCouponLayout.setClickable(!couponLocked);
            viewHolder.selectCouponIcon.setEnabled(!couponLocked);
            viewHolder.selectCouponIcon.setSelected(hasCoupon());
            viewHolder.selectCouponDescription.setText(couponTen);
            viewHolder.selectCouponDescription.setTextColor((couponLocked) ?
                    context.getResources().getColor(R.color.gray_acacac) :
                    context.getResources().getColor(R.color.gray_353635));

            // Uses empty text when no coupon is held, so getAmount is only reached on a non-null
            // coupon.
            String discountAmount = hasCoupon() ? UiHelper.formatPrice(getCoupon().getAmount()) : "";
            viewHolder.couponValue.setText(discountAmount);
            viewHolder.couponDiscountLayout.setVisibility(hasCoupon() ? View.VISIBLE : View.GONE);
            viewHolder.couponArrow.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasCoupon() {
        return getCoupon() != null;
    }

    /**
     * Unlike the point rows, the code row stays visible when disabled; it is only greyed out, with
     * its input switched off.
     */
    private void updateDiscountCodeView() {
        Context context = viewHolder.getContext();
        if (!discountCodeEnabled) {
            viewHolder.selectDiscountCodeLayout.setVisibility(View.VISIBLE);
            viewHolder.selectDiscountCodeLayout.setClickable(false);
            viewHolder.selectDiscountCodeIcon.setEnabled(false);
            viewHolder.selectDiscountCodeIcon.setSelected(false);
            viewHolder.discountCodeInput.setEnabled(false);
            viewHolder.selectDiscountCodeDescription.
                    setTextColor(context.getResources().getColor(R.color.gray_acacac));
            viewHolder.discountCodeDiscountLayout.setVisibility(View.GONE);
        } else {
            viewHolder.selectDiscountCodeLayout.setVisibility(View.VISIBLE);
            viewHolder.selectDiscountCodeLayout.setClickable(true);
            viewHolder.selectDiscountCodeIcon.setEnabled(true);
            viewHolder.selectDiscountCodeIcon.setSelected(discountCodeApplied);
            viewHolder.discountCodeInput.setEnabled(true);
            // The input shows the stored code only while it is applied. Otherwise it is blanked,
            // so each redraw discards unconfirmed input.
            viewHolder.discountCodeInput.setText((discountCodeApplied) ? discountCode : "");
            viewHolder.discountCodeValue.setText((discountCodeApplied) ? UiHelper.formatPrice(discountCodeAmount) : "");
            viewHolder.selectDiscountCodeDescription.
                    setTextColor(context.getResources().getColor(R.color.gray_353635));
            viewHolder.discountCodeDiscountLayout.setVisibility(discountCodeApplied ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Point rows are hidden entirely when their type is disabled, unlike the coupon and code rows.
     */
    private void updateHappyGoView() {
        if (!happyGoEnabled) {
            viewHolder.selectHappyGoPointsLayout.setVisibility(View.GONE);
            viewHolder.happyGoPointDiscountLayout.setVisibility(View.GONE);
        } else {
            viewHolder.selectHappyGoPointsLayout.setVisibility(View.VISIBLE);
            viewHolder.selectHappyGoPointsIcon.setSelected(happyGoApplied);
            String pointsAmount = happyGoApplied ? UiHelper.formatPrice(happyGoPoints) : "";
            viewHolder.happyGoPointsValue.setText(pointsAmount);
            viewHolder.happyGoPointDiscountLayout.setVisibility(happyGoApplied ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same pattern as the HappyGo row, with welfarePoints as the shown amount.
     */
    private void updateWelfareView() {
        if (!welfareEnabled) {
            viewHolder.selectWelfarePointsLayout.setVisibility(View.GONE);
            viewHolder.welfarePointDiscountLayout.setVisibility(View.GONE);
        } else {
            viewHolder.selectWelfarePointsLayout.setVisibility(View.VISIBLE);
            viewHolder.selectWelfarePointsIcon.setSelected(welfareApplied);
            String welfareAmount = welfareApplied ? UiHelper.formatPrice(welfarePoints) : "";
            viewHolder.welfarePointsValue.setText(welfareAmount);
            viewHolder.welfarePointDiscountLayout.setVisibility(welfareApplied ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Re-reads the bundle for the Coupon type, which updates the enable flags and rule text. The
     * coupon row itself is redrawn only by the next refreshViews.
     */
    public void setCoupon(Coupon aCoupon) {
        this.coupon = aCoupon;
        Bundle bundle = getReductionBundle(ReductionType.Coupon);
        applyReductionBundle(bundle);
    }

    /**
     * Only drops the coupon; enable flags and views keep their state until the next refresh.
     */
    public void clearCoupon() {
        this.coupon = null;
    }

    /**
     * Marks the code applied before storing it, then re-reads the bundle for DiscountCode.
     * onDiscountCodeConfirmed redraws the row right after this.
     */
    public void setDiscountCode(String code, int anAmount) {
        setDiscountApplied(DiscountType.DISCOUNT_CODE, true);
        this.discountCode = code;
        this.discountCodeAmount = anAmount;
        Bundle bundle = getReductionBundle(ReductionType.DiscountCode);
        applyReductionBundle(bundle);
    }

    /**
     * Resets to an empty code and a zero amount without re-reading the bundle or redrawing.
     */
    public void clearDiscountCode() {
        setDiscountApplied(DiscountType.DISCOUNT_CODE, false);
        this.discountCode = "";
        this.discountCodeAmount = 0;
    }

    /**
     * Stores the points, marks them applied and re-reads the bundle for HappyGoPoint; nothing is
     * redrawn here.
     */
    public void setHappyGoPoints(int points) {
        this.happyGoPoints = points;
        setDiscountApplied(DiscountType.HAPPY_GO, true);
        Bundle bundle = getReductionBundle(ReductionType.HappyGoPoint);
        applyReductionBundle(bundle);
    }

    /**
     * Resets amount and flag only; the bundle and views are left as they are.
     */
    public void clearHappyGoPoints() {
        this.happyGoPoints = 0;
        setDiscountApplied(DiscountType.HAPPY_GO, false);
    }

    /**
     * Same sequence as setHappyGoPoints, using the WelfarePoint type.
     */
    public void setWelfarePoints(int points) {
        this.welfarePoints = points;
        setDiscountApplied(DiscountType.WELFARE, true);
        Bundle bundle = getReductionBundle(ReductionType.WelfarePoint);
        applyReductionBundle(bundle);
    }

    public void clearWelfarePoints() {
        this.welfarePoints = 0;
        setDiscountApplied(DiscountType.WELFARE, false);
    }

    /**
     * NoCouponAllowed takes precedence over everything else, then Promotion when the car has a
     * cart detail, else General. The caller must pass data whose order has a non-null car.
     */
    private ReductionProduct getReductionProduct(CheckoutDealData data) {
        Car car = data.getOrder().getCar();
        if (!couponAllowed) {
            return ReductionProduct.NoCouponAllowed;
        } else if (car.getCartDetail() != null) {
            return ReductionProduct.Promotion;
        } else {
            return ReductionProduct.General;
        }
    }

    /**
     * Falls back to a null product and type when there is no data or no car, so
     * getReductionProduct never sees a null car. getOrder() itself must still return non-null.
     */
    private Bundle getReductionBundle(ReductionType type) {
        Bundle bundle;
        if (checkoutDealData != null && checkoutDealData.getOrder().getCar() != null) {
            ReductionProduct product = getReductionProduct(checkoutDealData);
            bundle = optionBuilder.getReductionBundle(product, type);
            App.logDebug(tag, product + " with reduction " + type + " => " + bundle.toString());
        } else {
            bundle = optionBuilder.getReductionBundle(null, null);
        }
        return bundle;
    }

    /**
     * Missing keys default to enabled, so an empty bundle turns every reduction on. HappyGo counts
     * as enabled if either its normal or its special key is true. The exclusive-usage flag only
     * switches the HappyGo icon between a radio-button look and a checkbox look.
     */
    private void applyReductionBundle(Bundle bundle) {

        boolean couponEnabled = bundle.getBoolean(ReductionType.Coupon.name(), true);
        boolean discountCodeEnabled = bundle.getBoolean(ReductionType.DiscountCode.name(), true);
        boolean happyGoEnabled = bundle.getBoolean(ReductionType.HappyGoPoint.name(), true);
        boolean happyGoSpeciaEnabled = bundle.getBoolean(ReductionType.HappyGoPointSpecial.name(), true);
        boolean welfareEnabled = bundle.getBoolean(ReductionType.WelfarePoint.name(), true);
        boolean onlyCoupon = bundle.getBoolean("happy_go_exclusive_usage", false);
        // getString returns null when the key is absent, which clears the rule text below.
        String freightRuleDescription = bundle.getString("rule_description");

        this.couponEnabled = couponEnabled;
        this.discountCodeEnabled = discountCodeEnabled;
        this.happyGoEnabled = happyGoEnabled || happyGoSpeciaEnabled;
        this.welfareEnabled = welfareEnabled;

        // Shows the whole block, undoing hideAllViews on the first refresh.
        viewHolder.discountSelectionLayout.setVisibility(View.VISIBLE);
        viewHolder.couponDiscountLayout.setEnabled(couponEnabled);
        viewHolder.discountCodeDiscountLayout.setEnabled(discountCodeEnabled);
        viewHolder.happyGoPointDiscountLayout.setEnabled(happyGoEnabled || happyGoSpeciaEnabled);
        viewHolder.welfarePointDiscountLayout.setEnabled(welfareEnabled);

        Context context = getViewHolder().getContext();
        if (onlyCoupon) {
            viewHolder.selectHappyGoPointsIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_radio_button));
        } else {
            viewHolder.selectHappyGoPointsIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.checkbox_selector));
        }

        viewHolder.selectionRuleDescription.setText(freightRuleDescription);
    }


    /**
     * Stores and shows the confirmed code; the code dialog, when one is held, is marked confirmed
     * and dismissed first.
     */
    public void onDiscountCodeConfirmed(String code, int giftAmount) {
        if (discountDialog != null) {
            discountDialog.setConfirmed(true);
            discountDialog.dismiss();
        }
        setDiscountCode(code, giftAmount);
        updateDiscountCodeView();
    }

    /**
     * COUPON is answered from the held coupon rather than a flag; the default branch just keeps
     * result assigned.
     */
    public boolean isDiscountApplied(DiscountType type) {
        boolean result;
        switch (type) {
            case COUPON:
                result = hasCoupon();
                break;
            case DISCOUNT_CODE:
                result = discountCodeApplied;
                break;
            case HAPPY_GO:
                result = happyGoApplied;
                break;
            case WELFARE:
                result = welfareApplied;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * For COUPON only false has an effect, dropping the coupon; true does nothing, since only
     * setCoupon stores one.
     */
    private void setDiscountApplied(DiscountType type, boolean value) {
        switch (type) {
            case COUPON:
                if (!value) {
                    this.coupon = null;
                }
                break;
            case DISCOUNT_CODE:
                this.discountCodeApplied = value;
                break;
            case HAPPY_GO:
                this.happyGoApplied = value;
                break;
            case WELFARE:
                this.welfareApplied = value;
                break;
            default:
                break;
        }
    }

    /**
     * reductionTotal must be computed first, because updateHappyGoLimit reaches
     * getHappyGoMaxPoints, which caps against it. Every call dereferences checkoutDealData, so
     * this needs data from setData.
     */
    public void updatePriceViews() {
        reductionTotal = calculator.calculatePayableTotal(checkoutDealData);
        freightAmount = calculator.calculateOrderTotal(checkoutDealData);

        Context context = viewHolder.getContext();
        int cartTotal = calculator.getCartTotalPrice(checkoutDealData.getCart());
        int campaignDiscount = calculator.getCampaignDiscount(checkoutDealData, checkoutDealData.getOrder().getCar());
        int freight = calculator.getShippingCost(checkoutDealData);
        updateDiscountAmount(campaignDiscount);
        updateRewardPointView();
        updateWelfarePointView();
        updateHappyGoLimit(context);
        updateWelfareLimit(context);
        updateFreightView(freight);
        // The gross cart total and the payable total are written side by side.
        viewHolder.totalAmount.setText(UiHelper.formatPrice(cartTotal));
        viewHolder.actualPaidAmount.setText(UiHelper.formatPrice(reductionTotal));
    }

    /**
     * Shown only for a positive campaign discount; the text is written even while the row is
     * hidden.
     */
    private void updateDiscountAmount(int discountAmount) {
        boolean visible = discountAmount > 0;
        viewHolder.promotionDiscountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.promotionDiscountAmount.setText(UiHelper.formatNegativePrice(discountAmount));
    }

    /**
     * Reward point use drives couponDiscountLayout. Because setData runs this after refreshViews,
     * its visibility replaces the one updateCouponView chose. The text is written only for a
     * positive amount, so a hidden row can keep an older value.
     */
    private void updateRewardPointView() {
        int pointAmount = checkoutDealData.getRewardPointUse();
        boolean visible = pointAmount > 0;
        int setVisibility = visible ? View.VISIBLE : View.GONE;

        if (visible) {
            String formattedAmount = UiHelper.formatNegativePrice(pointAmount);
            viewHolder.couponDiscountAmount.setText(formattedAmount);
        }

        viewHolder.couponDiscountLayout.setVisibility(setVisibility);
    }

    /**
     * The order count total drives discountCodeDiscountLayout, likewise replacing the visibility
     * updateDiscountCodeView chose. Its text is written only for a positive value.
     */
    private void updateWelfarePointView() {
        int rewardPointUse = checkoutDealData.getOrderCountTotal();
        boolean visible = rewardPointUse > 0;
        int setVisibility = visible ? View.VISIBLE : View.GONE;

        viewHolder.discountCodeDiscountLayout.setVisibility(setVisibility);

        if (visible) {
            String formattedAmount = UiHelper.formatNegativePrice(rewardPointUse);
            viewHolder.discountCodeDiscountAmount.setText(formattedAmount);
        }
    }

    /**
     * The limit text shows the computed HappyGo cap. The amount row appears only when points are
     * applied and above zero, so applied with 0 points stays hidden.
     */
    private void updateHappyGoLimit(Context context) {
        String description = context.getString(R.string.point_max_limit_description,
                UiHelper.formatPrice(getHappyGoMaxPoints()));

        viewHolder.happyGoPointsLimit.setText(description);

        boolean visible = happyGoApplied && happyGoPoints > 0;
        viewHolder.happyGoPointDiscountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.happyGoPointDiscountAmount.setText(UiHelper.formatNegativePrice(happyGoPoints));
    }

    /**
     * Reads the use from checkoutDealData.welfarePointUse rather than welfarePoints, so this row
     * follows the deal data.
     */
    private void updateWelfareLimit(Context context) {
        String description = context.getString(R.string.point_max_limit_description,
                UiHelper.formatPrice(getWelfareMaxPoints()));

        viewHolder.welfarePointsLimit.setText(description);

        boolean visible = welfareApplied && checkoutDealData.welfarePointUse > 0;
        viewHolder.welfarePointDiscountLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.welfarePointDiscountAmount.setText(UiHelper.formatNegativePrice(checkoutDealData.welfarePointUse));
    }

    private void updateFreightView(int financialAmount) {
        App.logDebug(tag, "updateFreightLayout()");
        viewHolder.freightAmount.setText(UiHelper.formatPrice(financialAmount));
    }

    /**
     * The cap comes from calculatePointDiscount, given the reward info, the order's point use and
     * the payable total stored by the last updatePriceViews.
     */
    private int getHappyGoMaxPoints() {
        RewardPoint rewardPoint = checkoutDealData.getRewardPoint();
        int rewardPointUse = checkoutDealData.getOrder().getPoint();
        return calculator.calculatePointDiscount(rewardPoint, rewardPointUse, reductionTotal);
    }

    private int getWelfareMaxPoints() {
        int pointsTotal = checkoutDealData.getWelfarePointAmount();
        int alreadyUsed = checkoutDealData.welfarePointUse;
        int pointAmount = checkoutDealData.welfarePointUpperBound;
        // The cap is the smaller of the upper bound and the unused balance, floored at zero. With
        // balance 500, used 200 and bound 250 it is min(250, 300) = 250. With used 600 it is
        // min(250, -100) = -100, which is returned as 0.
        int pointMax = Math.min(pointAmount, pointsTotal - alreadyUsed);
        return Math.max(pointMax, 0);
    }
}
