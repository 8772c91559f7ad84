/*
 * Displays a bundle's product list as a two-column vertical grid. findViews creates the
 * HomeProductAdapter, the grid layout and the spacing decoration once. bindBundle then sets the
 * click listener, replaces the items and sets the item tag name from the data source key.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.fe.calroro.ui.adapter.HomeProductAdapter;
import decoration.SpacingItemDecoration;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class ProductGridViewHolder extends BaseHolder {

    private HomeProductAdapter gridAdapter;
    protected RecyclerView productGallery;
    protected View.OnClickListener clickListener;

    @Override
    public void bind(Object data) {
        bindBundle((Bundle) data);
    }

    public ProductGridViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }


    @Override
    protected void findViews() {
        gridAdapter = new HomeProductAdapter(R.layout.item_list_vertical_grid);
        productGallery = itemView.findViewById(R.id.product_gallery);
        productGallery.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        productGallery.setNestedScrollingEnabled(true);

        // Add spacing
        Resources r = itemView.getContext().getResources();
        int verticalSpacing = r.getDimensionPixelOffset(R.dimen.product_grid_spacing_vertical);
        // The decoration is added only in findViews; adding it on each bind would stack extra
        // spacing on every rebind. Only the first of its four values is non-zero, taken from the
        // vertical spacing dimension.
        productGallery.addItemDecoration(new SpacingItemDecoration(verticalSpacing, 0, 0, 0));
        productGallery.setAdapter(gridAdapter);
    }

    public void bindBundle(Bundle bundle) {
        // The list goes to replaceAll as it is, which includes null when the key is missing.
        ArrayList cmsItemVOS = (ArrayList) bundle.getSerializable("key_product_lister");
        gridAdapter.setClickListener(clickListener);
        gridAdapter.replaceAll(cmsItemVOS);
        String tagName = bundle.getString("key_data_source");
        gridAdapter.setItemTagName(tagName);
    }
}
