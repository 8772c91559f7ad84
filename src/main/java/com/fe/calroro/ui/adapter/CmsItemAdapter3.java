/*
 * Horizontal grid adapter that shows each item as a banner. It inflates the layout id passed to
 * the constructor, casts each item to CmsItemVO and hands it to a ThemeBannerHolder.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;

public class CmsItemAdapter3 extends HorizontalGridAdapter<Object, ThemeBannerHolder> {

    public CmsItemAdapter3(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public ThemeBannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
        return new ThemeBannerHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeBannerHolder holder, int position) {
        // Items are held as Object, so every item in the list must be a CmsItemVO or this cast
        // throws.
        CmsItemVO cmsItemVO = (CmsItemVO)getItem(position);
        holder.setBanner(cmsItemVO);
        // The listener is set again on every bind, so it follows whatever getClickListener4
        // returns at bind time.
        holder.itemView.setOnClickListener(getClickListener4());
    }
}
