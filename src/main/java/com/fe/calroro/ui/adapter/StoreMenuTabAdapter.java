/*
 * Shows store menu tabs. Each tab is inflated from item_store_menu_tab and wrapped in a
 * StoreMenuHolder that gets the item click listener given to the constructor. Binding casts the
 * item at the position to StoresData.Stores and hands it to the holder.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.api.data.StoresData;
import com.fe.calroro.ui.adapter.holder.StoreMenuHolder;
import com.calroro.mobileapp.R;

/**
 * For store menu tabs.
 */

public class StoreMenuTabAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createStoreTabHolder makes every holder.
        bindStoreTab((StoreMenuHolder) holder, position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStoreTabHolder(parent, viewType);
    }

    public StoreMenuTabAdapter(OnItemClickListener listener) {
        // The listener is stored before any holder exists, since createStoreTabHolder reads it
        // back for each new tab.
        setItemClickListener(listener);
    }

    public StoreMenuHolder createStoreTabHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_store_menu_tab, parent, false);
        // Each tab holder keeps the listener it was created with.
        return new StoreMenuHolder(view, getItemClickListener());
    }

    public void bindStoreTab(StoreMenuHolder holder, int position) {
        // Items must be StoresData.Stores, or this cast throws.
        StoresData.Stores data = (StoresData.Stores) getItem(position);
        holder.bindStore(data);
    }
}
