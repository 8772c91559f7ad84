/*
 * Holds a nested RecyclerView for the payment list and turns off its nested scrolling, so it does
 * not scroll separately from the outer list.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.calroro.mobileapp.R;

public class PaymentRecyclerViewHolder extends BaseViewHolder {

    public RecyclerView recyclerView;

    public PaymentRecyclerViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.payment_recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
    }
}
