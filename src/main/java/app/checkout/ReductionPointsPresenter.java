/*
 * Fills the checkout points and coins section from a CheckoutDealData through a
 * TicketPointsViewHolder. The constructor clears all four selections and routes every icon and
 * layout click to one listener. bindDealData stores the deal and writes the three hint and title
 * texts, then the dollar, point and count amounts. Last, it sets which of the four options are
 * selected and whether the section is enabled. restoreState treats its argument as deal data and
 * rebinds.
 */
package app.checkout;

import android.content.Context;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.helper.CartPointsCalculator;
import com.fe.calroro.model.CartAvailablePointType;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.TicketPointsViewHolder;
import com.fe.calroro.util.CommonUtils;
import com.calroro.mobileapp.R;

public class ReductionPointsPresenter extends ViewHolderBinder {
    private View.OnClickListener clickListener;
    private CartPointsCalculator pointHelper;
    protected CheckoutDealData dealData;

    public ReductionPointsPresenter(CartPointsCalculator pointHelper, final TicketPointsViewHolder viewHolder,
                              View.OnClickListener clickListener)
    {
        super(viewHolder);
        this.clickListener = clickListener;
        this.pointHelper = pointHelper;
        resetViews();
        bindClickListeners();
    }

    private String buildReductionText(CheckoutDealData bindingData) {
        String pointDisplay;
        if (bindingData != null) {
            // With order ids the hint shows both the balance and the maximum points discount; with
            // none, only the balance. A null deal gives an empty hint.
            boolean hasNoOrderList = bindingData.getOrderIds().isEmpty();
            Context context = ((TicketPointsViewHolder) getBoundViewHolder()).getContext();
            String available = CommonUtils.formatAmount(bindingData.getHappyGoBalance(), false);

            if (!hasNoOrderList) {
                String used = CommonUtils.formatAmount(pointHelper.calcMaxPointsDiscount(bindingData), false);
                pointDisplay = context.getResources().getString(
                        R.string.checkout_use_reduction_rate_dollars, available, used);
            } else {
                pointDisplay = context.getResources().getString(
                        R.string.checkout_use_reduction_rate, available);
            }
        } else {
            pointDisplay = "";
        }
        return pointDisplay;
    }

    private String buildShoppingPointText(CheckoutDealData bindingData) {
        // The null check is on the argument, but the upper bound is read from the dealData field;
        // bindTexts assigns that field first, so both are the same object there.
        return bindingData != null ?
            App.appContext.getString(R.string.checkout_use_reduction_rate_shopping_point,
                String.valueOf(dealData.getHappyGoUpperBound())) : "";
    }

    private void bindClickListeners() {
        ((TicketPointsViewHolder) viewHolder).happyGoPointsIcon.setOnClickListener(clickListener);
        ((TicketPointsViewHolder) viewHolder).happyGoPointsLayout.setOnClickListener(clickListener);

        ((TicketPointsViewHolder) viewHolder).welfarePointsIcon.setOnClickListener(clickListener);
        ((TicketPointsViewHolder) viewHolder).welfarePointsLayout.setOnClickListener(clickListener);

        ((TicketPointsViewHolder) viewHolder).shoppingCoinView.setOnClickListener(clickListener);
        ((TicketPointsViewHolder) viewHolder).walletLayout.setOnClickListener(clickListener);
    }

    private void resetViews() {
        ((TicketPointsViewHolder) viewHolder).deselectShoppingCoin();
        ((TicketPointsViewHolder) viewHolder).deselectWelfarePoints();
        ((TicketPointsViewHolder) viewHolder).deselectWallet();
        ((TicketPointsViewHolder) viewHolder).deselectHappyGoPoints();
    }

    private boolean containsPointType(String name)
    {
        // Membership is checked against enum constant names, such as
        // CartAvailablePointType.WALLET.name().
        return dealData.cartItems.contains(name);
    }

    private void updatePointVisibility() {
        boolean showPoints, showFcoin, showShoppingCoin, showWallet;
        // Each flag needs both the helper's check and the type name in cartItems, except wallet,
        // which needs only the name.
        showPoints = pointHelper.hasPoints(dealData) && containsPointType(CartAvailablePointType.HAPPY_GO_POINT.name());
        showFcoin = pointHelper.hasFCoin(dealData) && containsPointType(CartAvailablePointType.F_COIN.name());
        showShoppingCoin = pointHelper.hasShoppingCoin(dealData) && containsPointType(CartAvailablePointType.SHOPPING_COIN.name());
        showWallet = containsPointType(CartAvailablePointType.WALLET.name());
        // The flags drive the toggles in this pairing: points drive the shopping coin methods, F
        // coin the welfare points methods, shopping coin the wallet methods, and wallet
        // selectHappyGoPoints.
        if (showPoints)
            ((TicketPointsViewHolder) viewHolder).selectShoppingCoin();
        else
            ((TicketPointsViewHolder) viewHolder).deselectShoppingCoin();
        if (showFcoin)
            ((TicketPointsViewHolder) viewHolder).selectWelfarePoints();
        else
            ((TicketPointsViewHolder) viewHolder).deselectWelfarePoints();
        if (showShoppingCoin)
            ((TicketPointsViewHolder) viewHolder).selectWallet();
        else
            ((TicketPointsViewHolder) viewHolder).deselectWallet();
        if (showWallet)
            ((TicketPointsViewHolder) viewHolder).selectHappyGoPoints();
        else
            ((TicketPointsViewHolder) viewHolder).deselectHappyGoPoints();
        // The section is enabled when at least one of the four flags is true.
        boolean noOptionApplies = !(showShoppingCoin || showFcoin || showPoints || showWallet);
        ((TicketPointsViewHolder) viewHolder).setShoppingCoinEnabled(!noOptionApplies);
    }

    private void updateHappyGoDollar() {
        ((TicketPointsViewHolder) viewHolder).setWelfarePointsAmount(dealData.getOrder().getHappyGoUseDollar());
    }

    private void updateNewCount() {
        ((TicketPointsViewHolder) viewHolder).setShoppingPoints(dealData.shoppingPoint);
    }

    private void updateTotalPoints() {
        int points = dealData.ticketCount;
        int newCount = dealData.getBenefit();
        // Example: ticketCount 3 and benefit 2 show 5.
        int total = points + newCount;
        ((TicketPointsViewHolder) viewHolder).setHappyGoPointsAmount(total);
    }

    @Override
    public void restoreState(Object object)
    {
        // There is no type check, so anything other than a CheckoutDealData makes the cast throw a
        // ClassCastException.
        dealData = (CheckoutDealData)object;
        bindDealData(dealData);
    }

    public String buildFcoinText(CheckoutDealData bindingData) {
        Context context = ((TicketPointsViewHolder) getBoundViewHolder()).getContext();
        return bindingData != null ?
            context.getResources().getString(R.string.fcoin_discount_point,
                CommonUtils.formatAmount(bindingData.getWelfarePointBalance(), false)) : "";
    }

    public void bindDealData(CheckoutDealData bindingData) {
        dealData = bindingData;
        // Texts come first, then the amounts; the selection states and enabled flag are set last.
        bindTexts(dealData);
        updateHappyGoDollar();
        updateTotalPoints();
        updateNewCount();
        updatePointVisibility();
    }

    public void bindTexts(CheckoutDealData bindingData) {
        // The stored deal is replaced with the argument before the texts are built, so calling
        // this alone also rebinds the stored deal.
        dealData = bindingData;
        String hint = buildReductionText(dealData);
        String fcoinText = buildFcoinText(dealData);
        String shoppingPointText = buildShoppingPointText(dealData);
        ((TicketPointsViewHolder) viewHolder).setWelfarePointsHint(hint);
        ((TicketPointsViewHolder) viewHolder).setHappyGoPointsTitle(fcoinText);
        ((TicketPointsViewHolder) viewHolder).setReductionHintText(shoppingPointText);
    }
}
