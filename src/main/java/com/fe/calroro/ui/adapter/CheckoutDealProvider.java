/*
 * Contract for checking orders, telling whether the deal point rule applies to an order, and
 * supplying the current checkout deal data.
 */
package com.fe.calroro.ui.adapter;

import com.fe.calroro.state.CheckoutDealData;

public interface CheckoutDealProvider {
    boolean checkOrder(String dealId);
    CheckoutDealData getDealData();
    boolean useDealPointRule(String orderId);
}
