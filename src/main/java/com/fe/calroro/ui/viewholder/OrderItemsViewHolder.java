/*
 * Shows an order's line items with a delivery-date selector and a gift entry. bindOrder hands the
 * order to a nested delivery-date holder and fills the item list with lines filtered by product
 * type. It then shows a gift count taken from the full line list. Gift taps and item deletions go
 * out through GiftListener, while date actions go to the OrderActionListener passed into the
 * nested holder. initViews must run after both listeners are stored, since it passes itemListener
 * on and wires the adapter callback.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.adapter.CheckoutOrderAdapter;
import com.fe.calroro.ui.adapter.OrderItemAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class OrderItemsViewHolder extends BaseViewHolder
        implements View.OnClickListener {

    private OrderItemAdapter adapter;
    private CheckoutOrderHelper priceHelper;
    private DeliverDateViewHolder deliveryDateHolder;

    private TextView countText;
    private View giftLayout;
    private RecyclerView itemsRecycler;
    private GiftListener giftListener;
    private CheckoutOrderAdapter.OrderActionListener itemListener;

    public OrderItemsViewHolder(View itemView,
                                GiftListener giftListener,
                                CheckoutOrderAdapter.OrderActionListener itemListener) {
        super(itemView);

        this.giftListener = giftListener;
        this.itemListener = itemListener;
        // priceHelper is created here, before initViews, so it exists for bindOrder; its filtering
        // and counting are the only price logic used in this holder.
        priceHelper = new CheckoutOrderHelper();

        initViews();
    }

    @Override
    protected void initViews() {
        deliveryDateHolder = new DeliverDateViewHolder(rootView.findViewById(R.id.deliver_date),
                itemListener);

        itemsRecycler = rootView.findViewById(R.id.recycler_view);
        countText = rootView.findViewById(R.id.count_text);
        giftLayout = rootView.findViewById(R.id.show_gift_layout);

        setupRecycler();
        setupGiftClick();
    }

    public void bindOrder(List<Deal.Order.OrderLineItem> dataList, Deal.Order order) {
        deliveryDateHolder.bindOrder(order);

        // The filter gets the full list and the product type code "3"; only its result reaches the
        // adapter, while the gift count below still uses the unfiltered dataList.
        List<Deal.Order.OrderLineItem> lineItems = priceHelper.filterByProductType(
                dataList, "3"
        );

        adapter.replaceAll(lineItems);

        int count = priceHelper.countSelectedGifts(dataList);

        // Formatted with the default locale; for example, a count of 2 shows "2" and keeps the
        // gift layout visible, while 0 shows "0" and hides the layout with GONE.
        countText.setText(String.format("%d", count));
        updateGiftVisibility(count);
    }

    private void updateGiftVisibility(int count) {
        int visibility = (count > 0) ? View.VISIBLE : View.GONE;

        giftLayout.setVisibility(visibility);
    }

    /**
     * Enables or disables the gift entry and the delivery-date selector together, so both share
     * one locked or unlocked state.
     */
    public void setGiftLayoutEnabled(boolean isEnable) {
        giftLayout.setEnabled(isEnable);
        deliveryDateHolder.setSelectorEnabled(isEnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_gift_layout:
                if (giftListener != null) {
                    giftListener.onGiftClick();
                }
                break;
        }
    }

    private void setupRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(rootView.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        itemsRecycler.setLayoutManager(llm);
        itemsRecycler.setNestedScrollingEnabled(false);

        adapter = new OrderItemAdapter();
        itemsRecycler.setAdapter(adapter);
        adapter.setListener(new OrderItemAdapter.OnOrderDeleteListener() {
            @Override
            public void onDelete(String itemId) {
                // Deletions from the adapter are reported as onItemSelected with the deleted
                // item's id, through the same GiftListener as gift taps; this call is direct, so a
                // delete needs a non-null giftListener.
                giftListener.onItemSelected(itemId);
            }
        });
    }

    private void setupGiftClick() {
        giftLayout.setOnClickListener(this);
    }

    public interface GiftListener {

        void onGiftClick();

        void onItemSelected(String itemId);
    }
}
