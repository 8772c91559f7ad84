/*
 * Shows redeem-history records in a horizontal grid, using the layout id given at construction and
 * the base adapter's click listener.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.RedeemHistoryVO;
import com.fe.calroro.ui.adapter.holder.RedeemHistoryHolder;

public class RedeemHistoryAdapter extends HorizontalGridAdapter<RedeemHistoryVO, RedeemHistoryHolder> {

    public RedeemHistoryAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public RedeemHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        // The base adapter's click listener is handed to each holder once, when the holder is
        // created.
        return new RedeemHistoryHolder(v, getClickListener());
    }

    @Override
    public void onBindViewHolder(RedeemHistoryHolder holder, int pos) {
        holder.bindRedeemHistory(getItem(pos));
    }
}
