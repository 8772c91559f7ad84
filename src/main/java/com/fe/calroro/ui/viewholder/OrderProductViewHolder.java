/*
 * Displays one order's id and its product list in a nested vertical RecyclerView. setupRecycler
 * builds the adapter once, during initViews. Each bind replaces the adapter's items and then
 * attaches it, so a recycled holder reuses the same adapter instance.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.ui.adapter.ProductAdapter2;
import com.fe.calroro.ui.adapter.holder.OrderDetailViewHolder2;
import com.calroro.mobileapp.R;

public class OrderProductViewHolder extends BaseViewHolder {
    private final static String TAG = OrderDetailViewHolder2.class.getSimpleName();

    private RecyclerView productList;
    private TextView orderIdText;

    private ProductAdapter2 productAdapter;

    public OrderProductViewHolder(View itemView) {
        super(itemView);

        initViews();
    }

    @Override
    protected void initViews() {
        orderIdText = rootView.findViewById(R.id.tvOrderIdText); // order id
        productList = rootView.findViewById(R.id.rvProductList);

        setupRecycler();
    }

    private void setupRecycler() {
        // Created here, but only attached to the RecyclerView in bind, after its items have been
        // replaced.
        productAdapter = new ProductAdapter2();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        productList.setLayoutManager(manager);
        productList.setHasFixedSize(true);
        // Nested scrolling is off, so the inner list does not take part in nested scrolling with
        // the outer scrolling container.
        productList.setNestedScrollingEnabled(false);
    }

    public void bind(OrdersData ordersData) {
        App.logInfo(TAG, "Log : bindViews " + orderIdText);
        orderIdText.setText(ordersData.getOrderId());
        productAdapter.replaceAll(ordersData.getProducts());
        productList.setAdapter(productAdapter);
    }
}
