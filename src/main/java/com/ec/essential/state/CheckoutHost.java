/*
 * Contract for a component that holds checkout data of type C: it reads an Intent, saves, merges
 * and resets that data, and reports step progress.
 */
package com.ec.essential.state;

import android.content.Intent;

public interface CheckoutHost<C, CheckoutObserver> {

    void applyIntent(Intent intent);

    C getCheckoutData();

    void setCheckoutData(C checkoutData, boolean notify);

    boolean hasDealItem(IDealListener.DealItem outsideItem);

    int getStepCount();

    int getCurrentStep();

    void saveCheckoutData(C checkoutData);

    C mergeCheckoutData(C checkoutData);

    void resetCheckout();

    boolean isCheckoutComplete();
}
