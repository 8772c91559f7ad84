/*
 * Shows the pre-orders of a Deal order as dialog-style rows, handing each holder a listener that
 * reports actions on a pre-order.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.adapter.holder.PreOrderHolder;
import com.calroro.mobileapp.R;

public class OrderPreOrderAdapter extends BaseRecyclerAdapter<Deal.Order.OrderPreOrder, PreOrderHolder> {
    
    private OrderPreOrderListener orderListener;

    public OrderPreOrderAdapter(OrderPreOrderListener orderListener) {
        this.orderListener = orderListener;
    }

    @Override
    public PreOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as DialogListAdapter2.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialoglist1, parent, false);
        // The listener is fetched through getOrderListener, so a subclass overriding it can supply
        // another listener to new holders.
        return new PreOrderHolder(v, getOrderListener());
    }

    @Override
    public void onBindViewHolder(PreOrderHolder holder, int pos) {
        holder.bindPreOrder(getItem(pos));
    }

    /**
     * Protected so subclasses can override it or read the listener passed to the constructor.
     */
    protected OrderPreOrderListener getOrderListener() { return orderListener; }
}
