/*
 * Shows CmsItemVO products in a horizontal grid. Each bind fills a CmsProductViewHolder, and only
 * items whose URL is present become clickable.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.CmsProductViewHolder;
import com.calroro.mobileapp.R;

public class CmsItemGridAdapter extends HorizontalGridAdapter<CmsItemVO, CmsProductViewHolder> {

    public CmsItemGridAdapter() {
    }

    public CmsItemGridAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public CmsProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new CmsProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CmsProductViewHolder holder, int pos) {
        CmsItemVO vo = getItem(pos);
        holder.bindCmsProduct(vo);
        // Holders are recycled, so an item without a URL must clear any listener left from an
        // earlier bind.
        if (getDecoration().isUrlEmpty(vo)) {
            holder.itemView.setOnClickListener(null);
        } else {
            // The item, the section title and the full item list are stored as view tags. The
            // shared click listener reads them back from the clicked view. R.id.tvName and
            // R.id.img serve only as tag keys here.
            holder.itemView.setTag(vo);
            holder.itemView.setTag(R.id.tvName, getTitle());
            holder.itemView.setTag(R.id.img, getItems());
            holder.itemView.setOnClickListener(getClickListener());
        }
    }
}
