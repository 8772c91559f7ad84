/*
 * Shows the delivery date of an order's pre-order and lets the user pick another from a dialog.
 * bindOrder picks the displayed pre-order and hides the whole item when there is none. Clicking
 * the selector fills an adapter with the pre-orders and opens a dialog. A choice there goes
 * through preOrderListener, which closes the dialog, shows the date and reports the order and
 * choice to the OrderActionListener. bindOrder must run before any click, since the click reads
 * preOrders and the choice reads order.
 */
package com.fe.calroro.ui.viewholder;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model2.Deal.Order;
import com.fe.calroro.ui.adapter.CheckoutOrderAdapter;
import com.fe.calroro.ui.adapter.OrderPreOrderAdapter;
import com.fe.calroro.ui.adapter.OrderPreOrderListener;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeliverDateViewHolder
    extends BaseViewHolder
    implements View.OnClickListener
{

    private List<Order.OrderPreOrder> preOrders;

    /**
     * Held weakly and rebuilt by getAdapter whenever it has been collected, so a selector click
     * always gets a live adapter.
     */
    private WeakReference<OrderPreOrderAdapter> adapterRef;

    private CheckoutOrderAdapter.OrderActionListener selectListener;

    private TextView deliverDateView;

    private View selectorView;

    private Dialog dialog;

    private Order order;

    /**
     * Shared by every adapter getAdapter builds, so any of them reports choices back to this
     * holder.
     */
    private final OrderPreOrderListener preOrderListener = new OrderPreOrderListener()
    {

        @Override
        public void onPreOrderSelected(Order.OrderPreOrder preOrder)
        {
            dismissDialog();
            showShipDate(preOrder);
            notifyPreOrderSelected(order, preOrder);
        }

    };

    //~ CONSTRUCTION =================================================================================

    public DeliverDateViewHolder(View itemView,
                                 CheckoutOrderAdapter.OrderActionListener selectListener)
    {
        super(itemView);
        this.selectListener = selectListener;
        initViews();
    }

    //~ FUNCTIONS ====================================================================================

    public void setSelectorEnabled(boolean on)
    {
        selectorView.setEnabled(on);
    }

    @Override
    protected void initViews()
    {
        deliverDateView = getView().findViewById(R.id.deliver_date_select);
        selectorView = getView().findViewById(R.id.deliver_selector);

        selectorView.setOnClickListener(this); // Always register #onClick
    }

    public void bindOrder(Order order)
    {
        this.order = order;
        this.preOrders = this.order.getOrderPreOrderList();
        boolean hasPre = hasPreOrders();
        if (hasPre)
        {
            Order.OrderPreOrder preOrderView = null;
            // An order without a single pre-order set counts as having several. The first one is
            // shown and reported as the default choice, so the listener has a selection before the
            // dialog is ever opened.
            if (isMultiPreOrder())
            {
                preOrderView = preOrders.get(0);

                notifyPreOrderSelected(this.order, preOrderView);
            }
            else
            {
                // With a single pre-order, nothing is reported. The date shown is the order's own
                // pre-order, not the first list entry.
                preOrderView = this.order.getOrderPreOrder();
            }

            showShipDate(preOrderView);
        }
        // Both branches end here; a null or empty list hides the item.
        setVisibleState(hasPre);
    }

    //~ METHODS ======================================================================================

    @Override
    public void onClick(View view)
    {
        final int id = view.getId();
        switch (id)
        {
            case R.id.deliver_selector:
                String title = getString(R.string.dialog_alert_btn_select_deliver_date);
                OrderPreOrderAdapter adapter = getAdapter();
                // Refilled from the current list on each click, so the dialog shows the pre-orders
                // of the order bound most recently.
                adapter.replaceAll(preOrders);
                dialog = DialogUtil.showAdapterDialog(getContext(), title, adapter);
                break;
            default:
                break;
        }
    }

    private void notifyPreOrderSelected(final Order order, Order.OrderPreOrder preOrder)
    {
        selectListener.onPreOrderSelected(order, preOrder);
    }

    private void setVisibleState(boolean showing)
    {
        getView().setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    private void showShipDate(Order.OrderPreOrder preOrder)
    {
        deliverDateView.setText(preOrder.getPreShipDate());
    }

    private boolean hasPreOrders()
    {
        return preOrders != null && !preOrders.isEmpty();
    }

    private boolean isMultiPreOrder()
    {
        return order.getOrderPreOrder() == null;
    }

    private OrderPreOrderAdapter getAdapter()
    {
        if (adapterRef == null || adapterRef.get() == null)
            adapterRef = new WeakReference<>(new OrderPreOrderAdapter(preOrderListener));

        return adapterRef.get();
    }

    private void dismissDialog()
    {
        if (dialog != null)
            dialog.dismiss();
    }

} /* end class DeliverDateViewHolder */
