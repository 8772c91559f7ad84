/*
 * Product list holder that looks up the RecyclerView with id productList_price_height and gives
 * ProductListHolder a SearchListAdapter built with true and the inherited productClickListener.
 * The constructor only passes the scroll callback and click listener up to ProductListHolder.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.adapter.SearchListAdapter;
import com.fe.calroro.ui.adapter.holder.ProductListHolder;
import com.calroro.mobileapp.R;

public class ProductPriceHeightViewHolder extends ProductListHolder<SearchListAdapter> {

    public static final String TAG = ProductPriceHeightViewHolder.class.getSimpleName();

    public ProductPriceHeightViewHolder(View itemView, PagingScrollListener.ScrollCallback scrollCallback, ProductListHolder.ProductListClickListener clickListener) {
        super(itemView, scrollCallback, clickListener);
    }

    @Override
    protected void initViews() {
        RecyclerView recycler = getView().findViewById(R.id.productList_price_height);
        // The adapter is handed to the base class before the RecyclerView, which is the same order
        // used in the other product list holders.
        setAdapter(new SearchListAdapter(true, productClickListener));
        setRecyclerView(recycler);
    }

}
