/*
 * Shows the checkout order summary (freight, reduction, subtotal, total and amount paid),
 * computing every figure from a CheckoutDealData with CheckoutHelper. bindDealData stores the deal
 * and calls refresh. refresh updates each row of the bound OrderSummaryViewHolder and writes the
 * payable amount and freight back onto the deal's order. refresh reads dealData, so bindDealData
 * must run before any direct refresh call. Both reduction texts share the click listener given to
 * the constructor.
 */
package app.checkout;

import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.OrderSummaryViewHolder;
import com.fe.calroro.util.ViewUtils;

public class CheckoutTotalPresenter extends ViewHolderBinder {
    private final String tag = CheckoutTotalPresenter.class.getSimpleName();
    private CheckoutHelper helper;
    private View.OnClickListener clickListener;
    private int cashAmount = 0;
    private int totalAmount = 0;
    private int pointAmount = 0;
    protected CheckoutDealData dealData;

    public CheckoutTotalPresenter(CheckoutHelper helper, final OrderSummaryViewHolder viewHolder,
                                  View.OnClickListener clickListener)
    {
        super(viewHolder);
        this.clickListener = clickListener;
        this.helper = helper;
        bindClickListeners();
    }

    private void bindClickListeners() {
        ((OrderSummaryViewHolder) getBoundViewHolder()).reductionMoreText.setOnClickListener(clickListener);
        ((OrderSummaryViewHolder) getBoundViewHolder()).reductionTitleText.setOnClickListener(clickListener);
    }

    /**
     * Each of the three row updaters hides its row when the amount is zero or negative, but still
     * writes the formatted text.
     */
    private void updateFreightLayout(int amount) {
        App.logDebug(tag, "updateFreightLayout():" + amount);
        int visibility = amount > 0 ? View.VISIBLE : View.GONE;
        ((OrderSummaryViewHolder) getBoundViewHolder()).freightLayout.setVisibility(visibility);
        ((OrderSummaryViewHolder) getBoundViewHolder()).freightAmountText.setText(ViewUtils.formatDollars(amount));
    }

    private void updateReductionLayout(final int amount) {
        App.logDebug(tag, "updateReductionLayout():" + amount);
        int visibility = amount > 0 ? View.VISIBLE : View.GONE;
        ((OrderSummaryViewHolder) getBoundViewHolder()).reductionView.setVisibility(visibility);
        ((OrderSummaryViewHolder) getBoundViewHolder()).reductionAmountText.setText(ViewUtils.formatDollarNegated(amount));
    }

    private void updateSubAmountLayout(final int amount) {
        App.logDebug(tag, "updateSubAmountLayout():" + amount);
        int visibility = amount > 0 ? View.VISIBLE : View.GONE;
        ((OrderSummaryViewHolder) getBoundViewHolder()).subAmountLayout.setVisibility(visibility);
        ((OrderSummaryViewHolder) getBoundViewHolder()).subAmountText.setText(ViewUtils.formatDollars(amount));
    }

    public void refresh() {
        // The payable total is kept in the field, shown as the amount actually paid, and stored on
        // the order as both amount and cash.
        this.cashAmount = this.helper.calcPayableTotal(dealData);
        // Freight is taken from the deal's retryCount.
        int freightFee = dealData.retryCount;
        int shoppingCoinDiscount = this.helper.calcDiscountTotal(dealData);
        int fcoinInWallet = dealData.getWalletUsed();
        int pointAmount = dealData.pointOverride == null ? 0 : dealData.pointOverride;
        int redeemAmount = dealData.amountOverride == null ? 0 : dealData.amountOverride;
        // Reduction is the point override minus the amount override, each counted as 0 when null;
        // a negative result hides the reduction row.
        int reductionAmount = pointAmount - redeemAmount;
        int cashAmount = this.cashAmount;
        // Example: cash 1000, freight 60, discount 100, points 50, redeem 20 and wallet 40 give
        // reduction 30 and total 1000 - 60 + 100 + 30 + 40 = 1110, while the subtotal row shows
        // 1000 + 100 + 40 = 1140.
        int totalAmount = cashAmount - freightFee + shoppingCoinDiscount + reductionAmount + fcoinInWallet;
        updateFreightLayout(freightFee);
        updateReductionLayout(reductionAmount);
        updateSubAmountLayout(cashAmount + shoppingCoinDiscount + fcoinInWallet);
        ((OrderSummaryViewHolder) getBoundViewHolder()).totalText.setText(ViewUtils.formatDollars(totalAmount));
        ((OrderSummaryViewHolder) getBoundViewHolder()).actualPaidText.setText(ViewUtils.formatDollars(this.cashAmount));
        dealData.getOrder().setAmount(this.cashAmount);
        dealData.getOrder().setCash(this.cashAmount);
        dealData.getOrder().setShipping(freightFee);
    }

    /**
     * Keeps the deal data and redraws the totals from it.
     */
    public void bindDealData(CheckoutDealData dealData) {
        this.dealData = dealData;
        refresh();
    }
}
