/*
 * Checkout screen contract: it is reset, takes deal data and credit, reports validity and exposes
 * its pay-info helper.
 */
package com.fe.calroro.state;

import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.Credit;
import com.fe.calroro.provider.DataProvider;

public interface CheckoutView extends DataProvider {
    void reset();

    void updateDealData(CheckoutDealData value);

    boolean isValid();

    CheckoutHelper getPayInfoHelper();

    void setCredit(Credit credit);
}
