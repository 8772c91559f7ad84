/*
 * Controls the points panel for HappyGo and welfare points. It keeps applied flags and amounts,
 * and draws selection icons, values, rule text and row visibility through the holder. setData
 * loads the deal data and builds a fresh HappyGoReductionOptions, then applies its bundle. It
 * replays any positive points already on the order or deal, and updateReductionData then
 * recomputes the payable total and redraws. Bundles are always requested with a null product and
 * type None. Row clicks and the rule link go to the listener passed in.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.HappyGoReductionOptions;
import com.fe.calroro.state.IReductionOptionExam;
import com.fe.calroro.ui.viewholder.PointsSelectionViewHolder;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class ReductionPointViewController extends BaseViewController<PointsSelectionViewHolder> {
    /**
     * Deal data from the last setData or update call; null before the first one.
     */
    protected CheckoutDealData checkoutDealData;
    /**
     * Keys for the applied flags, separate from IReductionOptionExam.ReductionType, which keys the
     * bundle. Only HAPPY_GO and WELFARE have flags here.
     */
    public enum ReductionType {
        COUPON,
        DISCOUNT_CODE,
        HAPPY_GO,
        WELFARE,
    }

    private final String tag = ReductionPointViewController.class.getSimpleName();
    private HappyGoReductionOptions pointOptionBuilder;
    /**
     * Passed to the option builder on each setData, so it must be set before setData to take
     * effect.
     */
    private boolean pointsAllowed = false;
    private boolean happyGoEnabled = false;
    private boolean welfareEnabled = false;
    private boolean happyGoApplied = false;
    private boolean welfareApplied = false;
    private RewardPoint rewardPoint;
    private int happyGoPoints = 0;
    private int welfarePoints = 0;
    /**
     * Payable total from the last updateReductionData.
     */
    private int reductionPoints = 0;
    private CheckoutHelper calculator;
    private View.OnClickListener clickListener;

    /**
     * Clears selection and hides both point rows before any data arrives, then binds both rows and
     * the rule link to the shared listener.
     */
    public ReductionPointViewController(CheckoutHelper calculator, PointsSelectionViewHolder holder , View.OnClickListener aClickListener) {
        super(holder);
        this.clickListener = aClickListener;
        this.calculator = calculator;
        resetViews();
        bindClickListeners();
    }

    private void resetViews() {
        viewHolder.hideHappyGoPoints();
        viewHolder.happyGoPointsIcon.setSelected(false);

        viewHolder.hideWelfarePoints();
        viewHolder.welfarePointsIcon.setSelected(false);
    }

    private void bindClickListeners() {
        viewHolder.happyGoPointsLayout.setOnClickListener(clickListener);
        viewHolder.welfarePointsLayout.setOnClickListener(clickListener);
        viewHolder.ruleLinkText.setOnClickListener(clickListener);
    }

    /**
     * Options are applied before stored reductions are replayed. Replay happens only for positive
     * amounts, so a zero amount leaves the applied flags as any earlier call left them.
     */
    public void setData(Object data){

        this.checkoutDealData = (CheckoutDealData) data;
        this.rewardPoint = checkoutDealData.getRewardPoint();

        this.updateOptionState();
        if(checkoutDealData.getOrder().getHappyGoDollarReduction() > 0){
            this.setHappyGoPoints(checkoutDealData.getOrder().getHappyGoDollarReduction());
        }
        if(checkoutDealData.getWelfarePointUse() > 0){
            this.setWelfarePoints(checkoutDealData.getWelfarePointUse());
        }
        updateReductionData(checkoutDealData);
    }

    /**
     * A new builder is created on each call, so the options start fresh from the current data and
     * pointsAllowed.
     */
    private void updateOptionState() {
        this.pointOptionBuilder = new HappyGoReductionOptions(getViewHolder().getContext());
        this.pointOptionBuilder.setCheckoutData(checkoutDealData, pointsAllowed);
        Bundle bundle = getReductionBundle();
        applyReductionBundle(bundle);

        updateHappyGoView();
        updateWelfareView();
    }

    public void setPointsAllowed(boolean pointsAllowed){
        this.pointsAllowed = pointsAllowed;
    }

    private void updateHappyGoView() {
        viewHolder.happyGoPointsIcon.setSelected(happyGoApplied);
        // The value shows as a negative price only while applied, otherwise blank.
        viewHolder.setHappyGoPointsValue(happyGoApplied ? UiHelper.formatNegativePrice(happyGoPoints) : "");
    }

    private void updateWelfareView() {
        viewHolder.welfarePointsIcon.setSelected(welfareApplied);
        viewHolder.setWelfarePointsValue(welfareApplied ? UiHelper.formatNegativePrice(welfarePoints) : "");
    }

    /**
     * Records the points and re-applies the bundle; the row is redrawn only by the next
     * updateReductionData.
     */
    public void setHappyGoPoints(int points) {
        this.happyGoPoints = points;
        setReductionApplied(ReductionType.HAPPY_GO, true);
        Bundle bundle = getReductionBundle();
        applyReductionBundle(bundle);
    }

    /**
     * Resets amount and flag only; icons keep their state until the next redraw.
     */
    public void clearHappyGoPoints() {
        this.happyGoPoints = 0;
        setReductionApplied(ReductionType.HAPPY_GO, false);
    }

    /**
     * Same sequence as setHappyGoPoints, for welfare.
     */
    public void setWelfarePoints(int points) {
        this.welfarePoints = points;
        setReductionApplied(ReductionType.WELFARE, true);
        Bundle bundle = getReductionBundle();
        applyReductionBundle(bundle);
    }

    public void clearWelfarePoints() {
        this.welfarePoints = 0;
        setReductionApplied(ReductionType.WELFARE, false);
    }

    /**
     * Recomputes the payable total, then redraws the rule texts, both rows and their visibility
     * from the given data.
     */
    public void updateReductionData(CheckoutDealData data) {
        this.checkoutDealData = data;
        reductionPoints = calculator.calculatePayableTotal(checkoutDealData);

        updateDescriptions(checkoutDealData);
        updateHappyGoView();
        updateWelfareView();
        updateViewsVisibility();
    }

    /**
     * Stores the data, then writes a rate text for HappyGo and an amount text for welfare; both
     * become empty for null data.
     */
    public void updateDescriptions(CheckoutDealData data) {
        this.checkoutDealData = data;
        String useHappyGoPoints = getUseRateDescription(checkoutDealData);
        String useWelfarePoints = getUseAmountDescription(checkoutDealData);
        viewHolder.setHappyGoRule(useHappyGoPoints);
        viewHolder.setWelfareRule(useWelfarePoints);
    }

    public void showHappyGoPoints(){
        viewHolder.showHappyGoPoints();
    }

    public void hideHappyGoPoints(){
        viewHolder.hideHappyGoPoints();
    }

    public void setHappyGoSelectable(boolean selectable){
        viewHolder.setHappyGoEnabled(selectable);
    }

    public void showWelfarePoints(){
        viewHolder.showWelfarePoints();
    }

    public void hideWelfarePoints(){
        viewHolder.hideWelfarePoints();
    }

    public void showAllPoints(){
        showHappyGoPoints();
        showWelfarePoints();
    }

    public void hideAllPoints(){
        hideHappyGoPoints();
        hideWelfarePoints();
    }

    /**
     * Absent keys default to enabled. The exclusive-usage flag only changes the HappyGo icon, and
     * the holder binds its rule from the same bundle.
     */
    private void applyReductionBundle(Bundle bundle) {
        boolean happyGoEnabled = bundle.getBoolean(IReductionOptionExam.ReductionType.HappyGoPoint.name(), true);
        boolean welfareEnabled = bundle.getBoolean(IReductionOptionExam.ReductionType.WelfarePoint.name(), true);
        boolean onlyCoupon = bundle.getBoolean("happy_go_exclusive_usage", false);

        this.happyGoEnabled = happyGoEnabled;
        this.welfareEnabled = welfareEnabled;

        Context context = getViewHolder().getContext();

        Drawable selectionDrawable;
        if (onlyCoupon) {
            selectionDrawable = context.getResources().getDrawable(R.drawable.ic_radio_button);
        } else {
            selectionDrawable = context.getResources().getDrawable(R.drawable.checkbox_selector);
        }

        viewHolder.happyGoPointsIcon.setImageDrawable(selectionDrawable);
        viewHolder.bindRule(bundle);
    }

    private void setReductionApplied(ReductionType type, boolean value) {
        switch (type) {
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
     * With no order ids the rate-only text is used; otherwise the text also carries the computed
     * HappyGo cap.
     */
    private String getUseRateDescription(CheckoutDealData data) {
        String useRateFormat = "";
        if(data != null) {
            boolean usable = data.getOrderIds().isEmpty();
            Context context = getViewHolder().getContext();
            if (usable) {
                useRateFormat = context.getResources().getString(R.string.checkout_use_reduction_rate, data.happyGoPointAmount);
            } else {
                int pointDiscount = getMaxHappyGoPoints(data);
                useRateFormat =  context.getResources().getString(R.string.checkout_use_reduction_rate_dollars
                        , data.happyGoPointAmount, pointDiscount);
            }
        }
        return useRateFormat;
    }

    /**
     * Calls calculatePointDiscount with zero use and a limit of the order's point use plus the
     * payable total. Returns 0 without data or reward info.
     */
    private int getMaxHappyGoPoints(CheckoutDealData data) {
        int result = 0;
        if (data != null && data.getRewardPoint() != null) {
            RewardPoint rewardPoint = data.getRewardPoint();
            int rewardPointUse = data.getOrder().getPoint();
            int alreadyUsed = calculator.calculatePayableTotal(data);
            result =  calculator.calculatePointDiscount(rewardPoint, 0, rewardPointUse + alreadyUsed);
        }
        return result;
    }

    /**
     * With no order ids the welfare balance fills both format slots; otherwise the second slot is
     * capped by getMaxWelfarePoints.
     */
    private String getUseAmountDescription(CheckoutDealData data) {
        String useRateFormat = "";
        if(data != null) {
            boolean usable = data.getOrderIds().isEmpty();
            Context context = getViewHolder().getContext();
            int amount = data.getWelfarePointAmount();
            if (usable) {
                useRateFormat = context.getResources().getString(R.string.checkout_use_reduction_rate_dollars, amount, amount);
            } else {
                int welfareDiscount = getMaxWelfarePoints(data);
                useRateFormat =  context.getResources().getString(R.string.checkout_use_reduction_rate_dollars, amount, welfareDiscount);
            }
        }
        return useRateFormat;
    }

    /**
     * The cap is the smaller of the balance and used points plus payable total. With balance 800,
     * used 100 and payable 500 it is min(800, 600) = 600. Null data returns 0.
     */
    private int getMaxWelfarePoints(CheckoutDealData data) {
        int alreadyUsedPoints = 0;
        if (data != null) {
            alreadyUsedPoints = data.welfarePointUse;
            int originalDiscount = calculator.calculatePayableTotal(data);
            int pointsTotal = data.getWelfarePointAmount();
            int pointMax = alreadyUsedPoints + originalDiscount;
            return Math.min(pointsTotal, pointMax);
        } else {
            return alreadyUsedPoints;
        }
    }

    public boolean isReductionApplied(ReductionType type) {
        boolean result;
        switch (type) {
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
     * Always asks for a null product and type None, so no particular reduction is requested.
     */
    private Bundle getReductionBundle() {
        return this.pointOptionBuilder.getReductionBundle(null, IReductionOptionExam.ReductionType.None);
    }

    /**
     * On a data error HappyGo stays visible even with no points, but it cannot be selected.
     * Welfare is shown only for a positive balance.
     */
    private void updateViewsVisibility() {
        boolean happyGoUsable = checkoutDealData.happyGoPointAmount > 0;
        boolean dataError = checkoutDealData.happyGoDataError;
        boolean welfareUsable = checkoutDealData.getWelfarePointAmount() > 0;

        setHappyGoSelectable(!dataError);
        if (!happyGoUsable && !dataError) {
            hideHappyGoPoints();
        } else {
            showHappyGoPoints();
        }

        if (welfareUsable) {
            showWelfarePoints();
        } else {
            hideWelfarePoints();
        }
    }
}
