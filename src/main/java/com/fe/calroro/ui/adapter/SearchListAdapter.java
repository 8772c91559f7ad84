/*
 * Recycler adapter for search results in which every row is a product item holder whose layout
 * follows the current layout style. Holders are created with the cart-button flag and the click
 * listener given at construction. Each bind puts the position on the row's tag before binding the
 * product.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.ProductListHolder;
import com.fe.calroro.ui.viewholder.ProductItemViewHolder;
import com.calroro.mobileapp.R;

public class SearchListAdapter extends BaseRecyclerAdapter<Products, BaseHolder<Products>> {
    private boolean enabled;
    private ProductListHolder.ProductListClickListener itemClickListener;
    private int layoutStyle = 0; // 搜尋頁面切換畫面 (0)grid (1)singleGrid (2)list

    public SearchListAdapter(boolean cartBtnEnabled, ProductListHolder.ProductListClickListener itemClickListener) {
        this.enabled = cartBtnEnabled;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ProductItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The layout style, not viewType, picks the layout; getItemViewType is not overridden, so
        // all rows share one type and a style change only reaches holders created afterwards.
        View v = createItemView(parent, layoutStyle);
        return new ProductItemViewHolder(v, enabled, itemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseHolder<Products> holder, final int position) {
        // The position is stored on the row view so code holding only the view can recover it.
        holder.itemView.setTag(position);
        holder.bind(getItem(position));
    }

    public void setLayoutStyle(int style) {
        this.layoutStyle = style;
    }

    protected View createItemView(final ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v;
        switch (viewType) {
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.item_search_list_grid_large, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(context).inflate(R.layout.item_search_product_list, parent, false);
                break;
            // Any style other than 1 or 2, including 0, uses the regular grid layout.
            default:
                v = LayoutInflater.from(context).inflate(R.layout.item_search_list_grid, parent, false);
                break;
        }
        return v;
    }
}
