/*
 * Lists the deals of an order record. Each Deals item is bound to an OrderRecordViewHolder that
 * holds the DealsListener given to the constructor, so deal clicks come back through onDealClick.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.OrderRecord;
import com.fe.calroro.ui.adapter.holder.OrderRecordViewHolder;
import com.calroro.mobileapp.R;

public class OrderRecordDealsAdapter extends BaseRecyclerAdapter<OrderRecord.Deals, OrderRecordViewHolder> {
    private DealsListener listener;

    public OrderRecordDealsAdapter(DealsListener listener) {
        this.listener = listener;
    }

    @Override
    public OrderRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_order_record_item, parent, false);
        // All holders share the one listener fixed at construction.
        return new OrderRecordViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(OrderRecordViewHolder holder, int position) {
        OrderRecord.Deals deals = getItem(position);
        holder.bindDeal(deals);
    }

    public interface DealsListener {
        void onDealClick(OrderRecord.Deals deals);
    }
}
