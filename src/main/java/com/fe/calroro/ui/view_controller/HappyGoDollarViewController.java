/*
 * Specialises the discount selection controller so that binding a CheckoutDealData logs it, feeds
 * the order's Happy Go dollar amount and the deal's benefit into the inherited point setters, then
 * refreshes prices.
 */
package com.fe.calroro.ui.view_controller;

import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.DiscountSummaryViewHolder;

public class HappyGoDollarViewController extends DiscountSelectionViewController {

    private final String tag = getClass().getSimpleName();

    public HappyGoDollarViewController(CheckoutHelper priceHelper, DiscountSummaryViewHolder viewHolder, View.OnClickListener clickListener) {
        super(priceHelper, viewHolder, clickListener);
    }

    @Override
    public void setData(Object data) {
        // Requires a CheckoutDealData with a non-null order; both point values are set before
        // updatePriceViews so the refresh uses them.
        checkoutDealData = (CheckoutDealData)data;
        App.logInfo(tag, "DealData:" + checkoutDealData.describe());
        setHappyGoPoints(checkoutDealData.getOrder().getHappyGoUseDollar());
        setWelfarePoints(checkoutDealData.getBenefit());
        updatePriceViews();
    }
}
