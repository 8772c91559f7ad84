/*
 * Base for horizontal grid adapters. It holds the item layout id, an optional title, a
 * ProductLabelFormatter and a plain click listener, which subclasses read when they create and
 * bind holders.
 */
package com.fe.calroro.ui.adapter;

import android.view.View;

import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.calroro.mobileapp.R;

/**
 * HorizontalGridAdapter
 *
 */
abstract public class HorizontalGridAdapter<Data, VH extends BaseHolder<Data>>
    extends BaseRecyclerAdapter<Data, VH> {

    private String title;
    private int layoutResId;
    private ProductLabelFormatter decoration = new ProductLabelFormatter();
    /**
     * Separate from the base class's click listener; subclasses read it through getClickListener4.
     */
    private View.OnClickListener clickListener;

    public HorizontalGridAdapter() {
        // With no arguments the layout is item_list_horizontal_grid and no item click listener is
        // set.
        this(R.layout.item_list_horizontal_grid);
    }

    public HorizontalGridAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public HorizontalGridAdapter(int layoutResId, OnItemClickListener listener) {
        this.layoutResId = layoutResId;
        setItemClickListener(listener);
    }

    public void setTitle(String title) { this.title = title; }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public View.OnClickListener getClickListener4() {
        return clickListener;
    }

    public String getTitle() {
        return title;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public ProductLabelFormatter getDecoration() {
        return decoration;
    }
}
