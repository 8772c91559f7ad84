/*
 * Horizontal grid adapter that shows CMS items as ranking cards, each inflated from the layout
 * given at construction.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.RankingItemHolder;

/**
 * CmsItemCardAdapter
 *
 */
public class CmsItemCardAdapter extends HorizontalGridAdapter<CmsItemVO, RankingItemHolder> {

    public CmsItemCardAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public RankingItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(), parent, false);
        return new RankingItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RankingItemHolder holder, int position) {
        CmsItemVO item = getItem(position);
        holder.bindItem(item);
        // Uses the HorizontalGridAdapter click listener, not the base class's; it is set again on
        // every bind, so a listener changed with setClickListener reaches a visible row on its
        // next bind.
        holder.itemView.setOnClickListener(getClickListener4());
    }
}
