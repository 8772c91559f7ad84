/*
 * Shows CMS items with a price holder whose layout and highlight flag are set on the adapter.
 * Items with a URL become clickable, and their position, item and data source are stored as view
 * tags for the shared click listener.
 */
package com.fe.calroro.ui.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.holder.ProductPriceHolder2;
import com.calroro.mobileapp.R;

public class CmsProductAdapter extends BaseRecyclerAdapter {
    private final ProductLabelFormatter visibilityRule = new ProductLabelFormatter();

    private String dataSource;
    //region ViewHolder's properties
    private int layoutId;
    private boolean highlighted = false;
    //endregion

    public CmsProductAdapter(@LayoutRes int layoutId, View.OnClickListener listener) {
        super(listener);
        this.layoutId = layoutId;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The layout id and the highlight flag are read only when a holder is created, so changes
     * affect only holders created later.
     */
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setHighlighted(boolean value) {
        this.highlighted = value;
    }

    //region BaseRecyclerAdapter
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ProductPriceHolder2) holder, position);
    }

    public ProductPriceHolder2 createProductViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ProductPriceHolder2(view, highlighted, this.getClickListener());
    }

    /**
     * Writes the position into the item as its index before binding. An item with an empty URL has
     * its click listener removed, so a recycled row does not keep an earlier item's listener.
     */
    public void bindProduct(ProductPriceHolder2 holder, int position) {
        CmsItemVO cmsItem = (CmsItemVO) getItem(position);
        cmsItem.setIndex(position);
        holder.bindItem(cmsItem);

        if (visibilityRule.isUrlEmpty(cmsItem)) {
            holder.itemView.setOnClickListener(null);
        } else {
            // The shared listener reads these tags to know which row, item and data source were
            // clicked.
            holder.itemView.setTag(R.id.position, position);
            holder.itemView.setTag(R.id.product, cmsItem);
            holder.itemView.setTag(R.id.data_source, dataSource);
            holder.itemView.setOnClickListener(this.getClickListener());
        }
    }
    //endregion
}
