/*
 * Builds product card holders for CMS items and binds each one with the adapter's login state and
 * the item at that position.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.ProductCardHolder2;
import com.fe.calroro.ui.adapter.holder.ProductQuickBuyHolder;

public class CmsItemAdapter6 extends CategoryProductAdapter {
    public CmsItemAdapter6(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.setItemClickListener(listener);
    }

    /**
     * The card holder is created through newItemViewHolder and gets the adapter's item click
     * listener.
     */
    @Override
    public ProductQuickBuyHolder wrapItemView(View view) {
        return newItemViewHolder(view);
    }

    //region BaseRecyclerAdapter
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes every holder in this list is a ProductCardHolder2; any other holder type fails
        // the cast.
        bindItem((ProductCardHolder2) holder, position);
    }
    //endregion

    public void bindItem(ProductCardHolder2 holder, int position) {
        // The login state is bound before the item.
        CmsItemVO item = (CmsItemVO) getItem(position);
        holder.bind(this.loggedIn);
        holder.bindItem(item);
    }

    public ProductCardHolder2 newItemViewHolder(View v) {
        return new ProductCardHolder2(v, this.getItemClickListener());
    }
}
