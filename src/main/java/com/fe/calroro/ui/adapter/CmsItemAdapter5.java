/*
 * Horizontal grid adapter that shows CMS items as product images. Each holder is inflated from the
 * layout passed at construction and gets the item click listener that the constructor handed to
 * the base class.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.ProductImageHolder2;

/**
 * CmsItemAdapter5
 *
 */
public class CmsItemAdapter5 extends HorizontalGridAdapter<CmsItemVO, ProductImageHolder2> {

    public CmsItemAdapter5(int layoutResId, OnItemClickListener listener) {
        super(layoutResId, listener);
    }

    @Override
    public ProductImageHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(), parent, false);
        // A holder created before setItemClickListener is called keeps the listener it was given
        // here.
        return new ProductImageHolder2(v, getItemClickListener());
    }

    @Override
    public void onBindViewHolder(ProductImageHolder2 holder, int position) {
        CmsItemVO item = getItem(position);
        holder.bindItem(item);
    }
}
