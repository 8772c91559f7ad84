/*
 * Shows CmsItemVO entries as BrandViewHolder rows in a horizontal grid. The item click listener
 * from the constructor goes to the base class and is passed into each holder when it is created,
 * so the holder handles clicks and nothing is set at bind time.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.BrandViewHolder;

public class ProductListerAdapter extends HorizontalGridAdapter<Object, BrandViewHolder> {

    public ProductListerAdapter(int layoutResId, BaseRecyclerAdapter.OnItemClickListener itemClickListener) {
        super(layoutResId, itemClickListener);
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(getLayoutResId(), viewGroup, false);
        // Inflates the layout id given to the constructor, not attached, and hands over the stored
        // item click listener.
        return new BrandViewHolder(root, getItemClickListener());
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int index) {
        // Each item must be a CmsItemVO or the cast throws ClassCastException.
        holder.bindItem((CmsItemVO)this.getItem(index));
    }
}
