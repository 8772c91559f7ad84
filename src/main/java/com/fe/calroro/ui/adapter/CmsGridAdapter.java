/*
 * Shows CmsItemVO items in a horizontal grid. Each row is inflated from the layout id given to the
 * constructor and wrapped in a ProductImageHolder that shares the adapter's item click listener.
 * Binding casts the item at the position and hands it to the holder. There is a single view type,
 * so the type argument is ignored.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.ProductImageHolder;

/**
 * CMS grid adapter.
 */

public class CmsGridAdapter extends HorizontalGridAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCmsGridHolder is the only place holders are made.
        bindCmsGridItem((ProductImageHolder) holder, position );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCmsGridHolder(parent, viewType);
    }

    public CmsGridAdapter(int layoutId, OnItemClickListener clickListener) {
        super(layoutId, clickListener);
    }

    public ProductImageHolder createCmsGridHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The layout comes from the id passed to the constructor, so one adapter class can serve
        // different grid cell designs.
        View view = inflater.inflate(getLayoutResId(), parent, false);
        return new ProductImageHolder(view, getItemClickListener());
    }

    public void bindCmsGridItem(ProductImageHolder holder, int position) {
        // Items must be CmsItemVO; any other type throws ClassCastException here.
        CmsItemVO cmsItemVO = (CmsItemVO) getItem(position);
        holder.bindProduct(cmsItemVO);
    }

}
