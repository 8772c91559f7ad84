/*
 * A RecyclerView adapter for a dialog list in which each row is a ValueMap shown by a
 * ValueMapHolder. There is a single row layout, so the view type is ignored.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.ValueMap;
import com.fe.calroro.ui.adapter.holder.ValueMapHolder;
import com.calroro.mobileapp.R;

public class DialogListAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ValueMapHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ValueMapHolder createHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_dialoglist1, parent, false);

        // The holder receives the click listener as it stands when the holder is created. Setting
        // a listener later does not reach holders that already exist.
        return new ValueMapHolder(itemView, getItemClickListener());
    }

    public void bindItem(ValueMapHolder holder, int position) {
        // The cast requires every item in the adapter's data to be a ValueMap.
        ValueMap item = (ValueMap) getItem(position);
        holder.bindValue(item);

    }

}
