/*
 * Binds one order-record row: deal id, deal time shown as the title, formatted paid amount, and a
 * horizontal list of order images. The adapter and horizontal LinearLayoutManager are attached
 * once in initViews. Each bind passes the order's data list to the same adapter through
 * replaceAll, so a reused holder gets its image list from the latest order.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.ui.adapter.OrderImageAdapter;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class OrderRecordViewHolder extends BaseViewHolder {

    private static final String TAG = OrderRecordViewHolder.class.getSimpleName();

    private TextView transactionCodeText;
    private TextView titleText;
    private TextView priceText;
    private ImageView moreIcon;
    private RecyclerView recyclerView;
    private OrderImageAdapter orderAdapter;

    public OrderRecordViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        transactionCodeText = rootView.findViewById(R.id.tvTransactionCode);
        titleText = rootView.findViewById(R.id.tvOrderRecordTitleText);
        priceText = rootView.findViewById(R.id.tvOrderRecordPrice);
        moreIcon = rootView.findViewById(R.id.ivMore);
        recyclerView = rootView.findViewById(R.id.recyclerImageList);
        orderAdapter = new OrderImageAdapter();
        recyclerView.setAdapter(orderAdapter);
        // Nothing in this class shows the more icon again.
        moreIcon.setVisibility(View.GONE);

        setupLayoutManager();
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void bind(OrderDetail item) {
        transactionCodeText.setText(item.getPaymentDealId());
        // The title view shows the deal time.
        titleText.setText(item.getPaymentDealTime());
        priceText.setText(UiHelper.formatPrice(item.getPaymentPaid()));

        orderAdapter.replaceAll(item.getOrdersDataList());
    }
}
