/*
 * Shows one pre-order choice as a title holding its pre-ship date. A tap on the title sends the
 * last bound OrderPreOrder to the OrderPreOrderListener.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.adapter.OrderPreOrderListener;
import com.calroro.mobileapp.R;

public class PreOrderHolder extends BaseHolder<Deal.Order.OrderPreOrder> implements View.OnClickListener {

    private OrderPreOrderListener listener;
    private Deal.Order.OrderPreOrder preOrder;
    private TextView titleView;

    public PreOrderHolder(View view, OrderPreOrderListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    protected void findViews() {
        titleView = itemView.findViewById(R.id.tvTitle);
        // Only the title text view listens for taps, not the whole row.
        titleView.setOnClickListener(this);
    }

    @Override
    public void bind(Deal.Order.OrderPreOrder object) {
        bindPreOrder(object);
    }

    public void bindPreOrder(Deal.Order.OrderPreOrder preOrder) {
        // Kept so that onClick reports the pre-order from the latest bind.
        this.preOrder = preOrder;

        String title = this.preOrder.getPreShipDate();

        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // If the title is tapped before any bind, preOrder is still null and the listener gets
        // null.
        listener.onPreOrderSelected(preOrder);
    }
}
