/*
 * Shows one order deal: its id, time, formatted real pay and a horizontal list of record images.
 * The constructor creates the image adapter and makes this holder its click listener. findViews
 * makes the whole row use the same onClick, so a tap on the row or on an image reports the stored
 * deal to the DealsListener. bindDeal ignores null and otherwise refreshes the texts and the image
 * list.
 */
package com.fe.calroro.ui.adapter.holder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.OrderRecord;
import com.fe.calroro.ui.adapter.OrderRecordDealsAdapter;
import com.fe.calroro.ui.adapter.OrderRecordImageAdapter;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class OrderRecordViewHolder extends BaseHolder<OrderRecord.Deals> implements View.OnClickListener {

    private OrderRecordDealsAdapter.DealsListener listener;

    private RecyclerView recyclerView;

    private OrderRecord.Deals deal;

    private OrderRecordImageAdapter adapter;

    private TextView dealIdText;
    private TextView dealTimeText;
    private TextView payText;

    @Override
    public void bind(OrderRecord.Deals data) {
        bindDeal(data);
    }

    public OrderRecordViewHolder(View itemView, OrderRecordDealsAdapter.DealsListener callback) {
        super(itemView);

        listener = callback;
        adapter = new OrderRecordImageAdapter();
        // Image taps reach this holder's onClick, so they report the whole deal rather than a
        // single image.
        adapter.setClickListener((View.OnClickListener) this);
    }

    @Override
    protected void findViews() {
        dealIdText = itemView.findViewById(R.id.tvTransactionCode);
        dealTimeText = itemView.findViewById(R.id.tvOrderRecordTitleText);
        payText = itemView.findViewById(R.id.tvOrderRecordPrice);
        recyclerView = itemView.findViewById(R.id.recyclerImageList);

        // The row and the images share one handler, and onClick ignores which view was tapped.
        itemView.setOnClickListener(this);

        initRecyclerView();
    }

    @Override
    public void onClick(View v) {
        // Until a non-null deal has been bound, taps report nothing.
        if (null != listener && null != deal) {
            listener.onDealClick(deal);
        }
    }

    public void bindDeal(OrderRecord.Deals deal) {
        // A null deal keeps the previous deal, texts and images.
        if (null != deal) {
            this.deal = deal;

            // Get dealId, deal time, real pay from root node.
            dealIdText.setText(this.deal.getDealId());
            dealTimeText.setText(this.deal.getDealTime());
            payText.setText(UiHelper.formatPrice(this.deal.getRealPay()));

            // Get record nodes data.
            adapter.replaceAll(this.deal.getOrderRecord());
            recyclerView.setAdapter(adapter);
        }
    }

    private void initRecyclerView() {
        // A horizontal orientation lays the record images in a single sideways row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

}
