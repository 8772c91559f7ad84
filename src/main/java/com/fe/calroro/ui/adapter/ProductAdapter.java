/*
 * Shows Products in a horizontal grid with ProductDetailHolder, using the layout id held by the
 * base class. Every product is bound, but only products whose id the decoration reports as
 * non-zero get tags and the shared click listener.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.holder.ProductDetailHolder;
import com.calroro.mobileapp.R;

public class ProductAdapter extends HorizontalGridAdapter<ProductDetailHolder> {

    public ProductAdapter() {
    }

    public ProductAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public ProductDetailHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(getLayoutResId(), viewGroup, false);
        return new ProductDetailHolder(root);
    }

    @Override
    public void onBindViewHolder(ProductDetailHolder holder, int index) {
        // Items must be Products or this cast throws ClassCastException.
        Products products = (Products) this.getItem(index);
        holder.bindProduct(products);
        // A zero-id product still gets a bound view but loses the click listener, so a recycled
        // row does not stay clickable.
        if (this.getDecoration().isProductIdZero(products)) {
            holder.itemView.setOnClickListener(null);
        } else {
            // The click listener can read the product as the default tag, the adapter title under
            // R.id.tvName and the whole item list under R.id.img.
            holder.itemView.setTag(products);
            holder.itemView.setTag(R.id.tvName, getTitle());
            holder.itemView.setTag(R.id.img, getItems());
            holder.itemView.setOnClickListener(getClickListener4());
        }
    }
}
