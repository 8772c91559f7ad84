/*
 * Shows CmsItemVO products in a group-buy strip. It always inflates item_group_buy_product,
 * whatever layout id the base class holds, and gives each row the adapter title as its screen
 * name.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.ProductItemViewHolder;
import com.calroro.mobileapp.R;

public class GroupBuyAdapter extends HorizontalGridAdapter<Object, ProductItemViewHolder> {

    @Override
    public ProductItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_group_buy_product, viewGroup, false);
        return new ProductItemViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ProductItemViewHolder holder, int index) {
        // The screen name is set from the adapter title before the item is bound. The cast needs
        // every item to be a CmsItemVO.
        holder.setScreenName(getTitle());
        holder.bindItem((CmsItemVO) this.getItem(index));
        holder.setClickListener(this.getClickListener4());
    }
}
