/*
 * Callback invoked with the pre-order option chosen for an order.
 */
package com.fe.calroro.ui.adapter;

import com.fe.calroro.model2.Deal;

public interface OrderPreOrderListener {
    void onPreOrderSelected(Deal.Order.OrderPreOrder orderPreOrder);
}
