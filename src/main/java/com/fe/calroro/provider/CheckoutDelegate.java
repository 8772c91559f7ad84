/*
 * Acts as both checkout state and shopping cart by forwarding every call to one of two delegates.
 * Checkout, deal, payment and step calls go to a CheckoutDealState built from the context and an
 * optional launch Intent. Cart and cart-observer calls go to the ShoppingCartManager instance for
 * the context. Apart from a log tag the class keeps no data of its own, so behaviour and
 * persistence come from the delegates. The Object-typed methods bridge to the CheckoutDealData
 * methods by casting.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.content.Intent;

import com.ec.essential.provider.IShoppingCartProvide;
import com.ec.essential.state.IDealListener;
import com.fe.calroro.api.BaseCheckoutSender;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.PaymentAuthForm;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.CheckoutDealState;
import com.fe.calroro.state.CheckoutState;

import java.util.List;

public class CheckoutDelegate implements ShoppingCartProvider, CheckoutState {
    private final String tag = CheckoutDelegate.class.getSimpleName();

    /**
     * Receives all checkout and deal calls; it is assigned once in the constructor and never
     * replaced.
     */
    private CheckoutDealState stateDelegate;
    /**
     * Receives all cart calls; the reference comes from ShoppingCartManager.getInstance rather
     * than from a new object.
     */
    private ShoppingCartProvider cartDelegate;

    /**
     * initObject is used only when it is an Intent. Any other value, including null, leaves the
     * intent null, and CheckoutDealState is then built without launch data.
     */
    public CheckoutDelegate(Context context, Object initObject) {
        Intent intent = null;
        if (initObject != null && initObject instanceof Intent) {
            intent = (Intent) initObject;
        }

        stateDelegate = new CheckoutDealState(context, intent);
        cartDelegate = ShoppingCartManager.getInstance(context);
    }

    /**
     * The deal listener and checkout sender setters reach only the deal state; the cart delegate
     * never sees them.
     */
    public void setDealListener(IDealListener listener) {
        stateDelegate.setDealListener(listener);
    }

    public void setCheckoutSender(BaseCheckoutSender.CheckoutListener listener) {
        stateDelegate.setCheckoutSender(listener);
    }

    @Override
    public void applyIntent(Intent data) {
        stateDelegate.applyIntent(data);
    }

    @Override
    public void resetCheckout() {
        stateDelegate.resetCheckout();
    }

    /**
     * Typed entry point that setDealData also reaches after it casts its Object argument to
     * CheckoutDealData.
     */
    public void updateDealData(CheckoutDealData data) {
        stateDelegate.updateDealData(data);
    }

    @Override
    public void saveDealData(CheckoutDealData data, boolean user_used) {
        stateDelegate.saveDealData(data, user_used);
    }

    @Override
    public boolean isSubmitting() {
        return stateDelegate.isSubmitting();
    }

    @Override
    public boolean validatePaymentAuth(PaymentAuthForm validateResult) {
        return stateDelegate.validatePaymentAuth(validateResult);
    }

    @Override
    public boolean canSubmit() {
        return stateDelegate.canSubmit();
    }

    @Override
    public boolean hasPendingPayment() {
        return stateDelegate.hasPendingPayment();
    }

    @Override
    public boolean validateDeal(Deal data) {
        return stateDelegate.validateDeal(data);
    }

    @Override
    public CheckoutHelper getHelper() {
        return stateDelegate.getHelper();
    }

    @Override
    public void clearState() {
        stateDelegate.clearState();
    }

    @Override
    public void refresh() {
        stateDelegate.refresh();
    }

    @Override
    public void reset() {
        stateDelegate.reset();
    }

    public void addDataChangeObserver(CheckoutDealData.DataChangeObserver observer) {
        stateDelegate.addDataChangeObserver(observer);
    }

    @Override
    public boolean hasDealItem(IDealListener.DealItem dealItem) {
        return stateDelegate.hasDealItem(dealItem);
    }

    /**
     * Object-typed bridge for callers that only know the interface; it returns the same
     * CheckoutDealData as getCurrentDealData.
     */
    @Override
    public Object getCheckoutData() {
        return getCurrentDealData();
    }

    /**
     * The argument must be a CheckoutDealData or null; any other type throws ClassCastException at
     * the cast.
     */
    @Override
    public void setDealData(Object checkoutData) {
        updateDealData((CheckoutDealData) checkoutData);
    }

    /**
     * Same cast rule as setDealData; the deal state fills the given object and its result is
     * returned unchanged.
     */
    @Override
    public Object loadDealDataObject(Object dealData) {
        return loadDealData((CheckoutDealData) dealData);
    }

    @Override
    public boolean isCheckoutComplete() {
        return stateDelegate.isCheckoutComplete();
    }

    @Override
    public int getCurrentStep() {
        return stateDelegate.getCurrentStep();
    }

    @Override
    public int useRewardPoint(int pointType, RewardPoint checkFlag) {
        return stateDelegate.useRewardPoint(pointType, checkFlag);
    }

    @Override
    public boolean validateOrder(CheckoutOrder data) {
        return stateDelegate.validateOrder(data);
    }

    /**
     * From here on, cart changes and queries go only to the cart delegate and the deal state is
     * not told about them, so any link between cart contents and checkout data rests with the
     * delegates.
     */
    @Override
    public void addProduct(ProductDetail data) {
        cartDelegate.addProduct(data);
    }

    @Override
    public void setItems(List<ShoppingCart> cartItems) {
        cartDelegate.setItems(cartItems);
    }

    @Override
    public void addItem(ShoppingCart cartItem) {
        cartDelegate.addItem(cartItem);
    }

    @Override
    public void addOrder(String dealId, Deal.Order dealOrder) {
        cartDelegate.addOrder(dealId, dealOrder);
    }

    @Override
    public void addOrders(String dealId, List<Deal.Order> dealOrders) {
        cartDelegate.addOrders(dealId, dealOrders);
    }

    @Override
    public void addItemWithNote(ShoppingCart orPart, String note) {
        cartDelegate.addItemWithNote(orPart, note);
    }

    @Override
    public void removeOrder(String dealId, Deal.Order order) {
        cartDelegate.removeOrder(dealId, order);
    }

    @Override
    public void removeOrders(String dealId, List<Deal.Order> dealOrders) {
        cartDelegate.removeOrders(dealId, dealOrders);
    }

    @Override
    public void removeItem(long id) {
        cartDelegate.removeItem(id);
    }

    @Override
    public ShoppingCartCount getCartCount() {
        return cartDelegate.getCartCount();
    }

    @Override
    public void removeItem(String dealId) {
        cartDelegate.removeItem(dealId);
    }

    @Override
    public void clearCart() {
        cartDelegate.clearCart();
    }

    @Override
    public void setCheckable(boolean checkable) {
        cartDelegate.setCheckable(checkable);
    }

    /**
     * Cart observers are registered on the cart delegate; observers of checkout data use
     * addDataChangeObserver, which goes to the deal state instead.
     */
    @Override
    public void addObserver(IShoppingCartProvide.IManageObserver observer) {
        cartDelegate.addObserver(observer);
    }

    @Override
    public void removeObserver(IShoppingCartProvide.IManageObserver observer) {
        cartDelegate.removeObserver(observer);
    }

    @Override
    public int getStepCount() {
        return stateDelegate.getStepCount();
    }

    public CheckoutDealData getCurrentDealData() {
        return stateDelegate.getDealData();
    }

    /**
     * Passes dealData to fillCheckoutDealData and returns its result; loadDealDataObject reaches
     * this method through a cast.
     */
    public CheckoutDealData loadDealData(CheckoutDealData dealData) {
        return stateDelegate.fillCheckoutDealData(dealData);
    }

}
