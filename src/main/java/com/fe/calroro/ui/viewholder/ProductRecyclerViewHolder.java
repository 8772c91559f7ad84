/*
 * Shows a titled, horizontally scrolling strip of products. setProducts replaces the adapter
 * contents and hides the whole item when the list is null or empty. Taps on products go to the
 * listener passed to the constructor, which reaches the adapter through getListener.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.ProductGridAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class ProductRecyclerViewHolder extends BaseViewHolder {

    private TextView titleText;
    private RecyclerView productList;
    private ProductGridAdapter adapter;

    public ProductRecyclerViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
        initViews();
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setProducts(List<Products> products) {
        super.setData(products);
        boolean isFilled = products != null && !products.isEmpty();
        int visibility = isFilled ? View.VISIBLE : View.GONE;
        // With an empty list the adapter keeps its old items; only the item's visibility hides
        // them.
        if (isFilled) {
            adapter.replaceAll(products);
        }
        setVisibility(visibility);
    }

    @Override
    protected void initViews() {
        View itemView = getView();
        titleText = itemView.findViewById(R.id.text_title);
        productList = itemView.findViewById(R.id.recycler_view);
        adapter = new ProductGridAdapter(R.layout.item_single_product, getListener());

        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        productList.setLayoutManager(layoutManager);
        productList.setAdapter(adapter);
        // Turning off nested scrolling keeps this inner horizontal list out of the parent's nested
        // scrolling.
        productList.setNestedScrollingEnabled(false);
    }

    public void bind(Object data) {
        // Raw cast: the data is expected to be a List of Products.
        setProducts((List) data);
    }
}
