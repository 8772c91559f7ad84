/*
 * Lists orders on an order detail screen, giving each row holder both the product listener and the
 * order listener. A flag toggled by expand and collapse decides whether every order or just one
 * row is counted. Each toggle rebinds the whole list.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model2.LogisticInfo;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.ui.adapter.holder.OrderDetailViewHolder2;
import com.calroro.mobileapp.R;

public class OrderDetailAdapter extends BaseRecyclerAdapter<OrdersData, OrderDetailViewHolder2> {
    private ProductAdapter2.ProductListener productListener;
    private OrderDetailListener listener;
    /**
     * Starts expanded, so every order is listed until collapse is called.
     */
    private boolean expanded = true;

    public OrderDetailAdapter(ProductAdapter2.ProductListener productListener, OrderDetailListener listener) {
        this.productListener = productListener;
        this.listener = listener;
    }

    public void expand() {
        expanded = true;
        // notifyDataSetChanged is needed because getItemCount depends on this flag. Without it the
        // list would keep its old row count.
        notifyDataSetChanged();
    }

    public void collapse() {
        expanded = false;
        notifyDataSetChanged();
    }

    @Override
    public OrderDetailViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_order_detail_list_item, parent, false);
        return new OrderDetailViewHolder2(view, productListener, listener);
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder2 holder, int position) {
        holder.bindOrder(getItem(position));
    }

    /** When collapsed only the first order is shown. */
    @Override
    public int getItemCount() {
        return expanded ? super.getItemCount() : 1;
    }

    public interface OrderDetailListener {
        void onRefundClick(OrdersData order);
        void onLogisticClick(LogisticInfo info);
    }
}
