/*
 * Exposes the CheckoutView interface by forwarding each call to a single CheckoutDealController
 * built in the constructor; the provider keeps no state of its own besides it. The provider adds
 * only argument handling: it picks an Intent out of an untyped input and casts untyped data to
 * CheckoutDealData before forwarding.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.content.Intent;

import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.Credit;
import com.fe.calroro.state.CheckoutDealController;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.CheckoutView;
import com.fe.calroro.state.interfaces.IDealListener;

public class CheckoutDealProvider implements CheckoutView {
    private final String tag = CheckoutDealProvider.class.getSimpleName();
    private CheckoutDealController stateManager;

    public CheckoutDealProvider(Context context, Object input) {
        Intent intent = null;

        // Anything other than an Intent, null included, leaves intent null, so the controller is
        // built without one.
        if (null != input && input instanceof Intent) {
            intent = (Intent) input;
        }

        stateManager = new CheckoutDealController(context, intent);
    }

    @Override
    public boolean isValid() {
        return stateManager.isValid();
    }

    @Override
    public void reset() {
        stateManager.reset();
    }

    @Override
    public void handleIntent(Intent intent) {
        stateManager.handleIntent(intent);
    }

    @Override
    public void applyData(Object input, boolean emitRxEvent) {
        // Input must be a CheckoutDealData or null; any other type throws ClassCastException.
        // Unlike updateDealData, this path passes the emitRxEvent flag on.
        applyDealData((CheckoutDealData) input, emitRxEvent);
    }

    @Override
    public int getStep() {
        return stateManager.getStep();
    }

    @Override
    public CheckoutHelper getPayInfoHelper() {
        return stateManager.getPayInfoHelper();
    }

    @Override
    public void updateDealData(CheckoutDealData dealData) {
        // Forwards without an emitRxEvent flag; use applyDealData to choose it.
        stateManager.updateDealData(dealData);
    }

    @Override
    public void setCredit(Credit credit) {
        stateManager.setCredit(credit);
    }

    @Override
    public Object transform(Object input) {
        // Same cast rule as applyData; returns the controller's getCheckoutDealDataInto result for
        // the given data.
        return processDealData((CheckoutDealData) input);
    }

    @Override
    public int getCount() {
        return stateManager.getCount();
    }

    public void registerDataChangeObserver(CheckoutDealData.DataChangeObserver observer) {
        stateManager.addDataObserver(observer);
    }

    @Override
    public CheckoutDealData getResult(){
        return stateManager.getResult();
    }

    public CheckoutDealData processDealData(CheckoutDealData dealData) {
        return stateManager.getCheckoutDealDataInto(dealData);
    }

    public void setDealListener(IDealListener dealListener) {
        stateManager.setListener(dealListener);
    }

    public void applyDealData(CheckoutDealData dealData, boolean emitRxEvent) {
        stateManager.updateDealData(dealData, emitRxEvent);
    }

    @Override
    public void prepare() {
        stateManager.prepare();
    }
}
