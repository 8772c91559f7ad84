/*
 * Shows CmsItemVO items as tag cells in a horizontal grid. Each cell is inflated from the layout
 * id given to the constructor and wrapped in a CmsTagHolder that shares the adapter's item click
 * listener. Binding casts the item at the position and passes it to the holder.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.CmsTagHolder;

/**
 * Basic CMS Item Adapter.
 */

public class CmsTagAdapter extends HorizontalGridAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCmsHolder builds every holder.
        bindCmsItem((CmsTagHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCmsHolder(parent, viewType);
    }

    public CmsTagAdapter(int layoutId, OnItemClickListener clickListener) {
        super(layoutId, clickListener);
    }

    /**
     * There is only one cell type, so the type argument is not used.
     */
    public CmsTagHolder createCmsHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(getLayoutResId(), parent, false);
        return new CmsTagHolder(view, getItemClickListener());
    }

    public void bindCmsItem(CmsTagHolder holder, int position) {
        // Items must be CmsItemVO, or this cast throws.
        CmsItemVO cmsItemVO = (CmsItemVO) getItem(position);
        holder.bindItem(cmsItemVO);
    }
}
