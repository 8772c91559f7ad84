/*
 * Shows push notifications in a list. The action listener given to the constructor is passed to
 * each row holder, so open and delete actions reach the caller.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.GcmPushData;
import com.fe.calroro.ui.adapter.holder.NotificationViewHolder;
import com.calroro.mobileapp.R;

public class NotificationAdapter extends BaseRecyclerAdapter<GcmPushData, NotificationViewHolder> {

    private GcmPushActionListener listener;

    public NotificationAdapter(GcmPushActionListener listener) {
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        // All rows share the same listener instance. Binding only changes which push the row
        // shows.
        return new NotificationViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        GcmPushData item = getItem(position);
        holder.bindPush(item);
    }
}
