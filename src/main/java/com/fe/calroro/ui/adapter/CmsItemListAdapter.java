/*
 * Horizontal grid adapter that shows CMS items as category images, inflated from the layout passed
 * at construction.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.CategoryImageHolder;

/**
 * CmsItemListAdapter
 *
 */
public class CmsItemListAdapter extends HorizontalGridAdapter<CmsItemVO, CategoryImageHolder> {

    public CmsItemListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public CategoryImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(), parent, false);
        return new CategoryImageHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryImageHolder holder, int position) {
        CmsItemVO item = getItem(position);
        holder.bindItem(item);
        // The listener comes from setClickListener on HorizontalGridAdapter and stays null until
        // that is called; it is applied again on each bind, so rows bound later pick up a replaced
        // listener.
        holder.itemView.setOnClickListener(getClickListener4());
    }
}
