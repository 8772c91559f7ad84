/*
 * Binds product cards for a RecyclerView grid and inflates the layout resource given at
 * construction for every row. Each bind tags the item view with its product and position and
 * attaches the shared click listener, so a click carries the row it came from. It then passes
 * three display flags and the product to ProductPriceViewHolder.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.holder.ProductPriceViewHolder;
import com.calroro.mobileapp.R;

public class ProductGridAdapter extends BaseRecyclerAdapter {

	/**
	 * Display flags copied into each holder on every bind; all three start false.
	 */
	private boolean showFirstTag = false;
	private boolean showSecondTag = false;
	private boolean showThirdTag = false;
	private int layoutRes;

	public ProductGridAdapter(int layoutRes, View.OnClickListener clickListener) {
		super(clickListener);
        this.layoutRes = layoutRes;
	}

	public ProductPriceViewHolder createProductHolder(ViewGroup parent, int viewType){
		final View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
		return new ProductPriceViewHolder(itemView, getClickListener());
	}

	public void bindProduct(ProductPriceViewHolder holder, int position){
		Products products = (Products) getItem(position);
		View itemView = holder.itemView;
		// views without an id get a fixed one
		if(-1 == itemView.getId()) {
			itemView.setId(R.id.view_product);
		}
		// The tags are rewritten on each bind because RecyclerView reuses item views for other
		// positions; stale tags would tie a click to the wrong product.
		itemView.setTag(R.id.product, products);
		itemView.setTag(R.id.position, position);
        itemView.setOnClickListener(getClickListener());

        holder.setShowOrigPrice(showFirstTag);
        holder.setShowDeliveryTag(showSecondTag);
        holder.setShowFCoin(showThirdTag);
        holder.bindProduct(products);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindProduct((ProductPriceViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createProductHolder(parent, viewType);
	}
}
