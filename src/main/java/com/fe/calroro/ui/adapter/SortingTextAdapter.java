/*
 * Lists sorting choices as text rows. Each row is inflated from component_sorting_text and wrapped
 * in a SortingHolder that shares the adapter's item click listener. Binding casts the item at the
 * position to SortingItem and passes it to the holder.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.SortingData;
import com.fe.calroro.ui.adapter.holder.SortingHolder;
import com.calroro.mobileapp.R;

/**
 * For Sorting Text
 */

public class SortingTextAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSortingHolder makes every holder.
        bindSortingItem((SortingHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSortingHolder(parent,viewType);
    }

    public SortingHolder createSortingHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater =LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.component_sorting_text,parent,false);
        // The listener is read when the holder is created, so a listener set after rows exist does
        // not reach those rows.
        return new SortingHolder(view,getItemClickListener());
    }

    public void bindSortingItem(SortingHolder holder, int position){
        // Items must be SortingData.SortingItem, or this cast throws.
        SortingData.SortingItem item =(SortingData.SortingItem)getItem(position);
        holder.bindSortingItem(item);
    }
}
