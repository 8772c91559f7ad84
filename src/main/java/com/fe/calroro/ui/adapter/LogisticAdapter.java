/*
 * Lists the logistic entries of an order detail. Each row inflates the same layout, and each
 * LogisticInfo goes to LogisticViewHolder.bindLogistic.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model2.LogisticInfo;
import com.fe.calroro.ui.adapter.holder.LogisticViewHolder;
import com.calroro.mobileapp.R;

public class LogisticAdapter extends BaseRecyclerAdapter<LogisticInfo, LogisticViewHolder> {

    @Override
    public LogisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_logistic, parent, false);
        // The item click listener is read when a holder is created, so a listener set later does
        // not reach holders that already exist.
        return new LogisticViewHolder(view, getItemClickListener());
    }

    @Override
    public void onBindViewHolder(LogisticViewHolder holder, int position) {
        LogisticInfo info = getItem(position);
        holder.bindLogistic(info);
    }
}
