/*
 * Collects checkout inputs through chained setters and, on build(), writes them into a new Android
 * Bundle under fixed keys. Setters only store values, so anything never set goes in as null, zero
 * or an empty order list. The order list is the only collection; both of its setters replace its
 * contents rather than append to it.
 */
package com.fe.calroro.ui.activity;

import android.os.Bundle;

import com.fe.calroro.model.Car;
import com.fe.calroro.model2.Deal;

import java.util.ArrayList;
import java.util.List;

public class BundleBuilder {

    private Car car;
    private int fromPage;
    private String cartType;
    private String memberId;
    private String dealId;
    ArrayList<Deal.Order> orderList = new ArrayList<>();

    public Bundle build() {
        return buildBundle();
    }

    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.fe.calroro.data", car);
        bundle.putInt("FromPageToCheckout", fromPage);
        bundle.putString("WT.me_id", memberId);
        bundle.putString("cartType", cartType);
        bundle.putString("dealId", dealId);
        bundle.putSerializable("order_list", orderList);
        return bundle;
    }

    public BundleBuilder setCar(Car car) {
        this.car = car;
        return this;
    }

    public BundleBuilder setFromPage(int fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    public BundleBuilder setCartType(String cartType) {
        this.cartType = cartType;
        return this;
    }

    /**
     * Clears earlier orders first, so the bundle carries exactly this one order; a later setOrders
     * call replaces it again.
     */
    public BundleBuilder addOrder(Deal.Order order) {
        this.orderList.clear();
        this.orderList.add(order);
        return this;
    }

    public BundleBuilder setOrders(List<Deal.Order> orders) {
        this.orderList.clear();
        this.orderList.addAll(orders);
        return this;
    }

    public BundleBuilder setDealId(String id) {
        this.dealId = id;
        return this;
    }
}
