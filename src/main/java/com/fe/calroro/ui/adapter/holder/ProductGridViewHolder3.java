/*
 * The grid's contents come from a list of products, cast without a check from the Object passed by
 * the switchable-layout base holder. The adapter is the ProductListAdapter2 made in createAdapter,
 * and the sorting label is set to new arrivals when the views are found.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;

import com.fe.calroro.model.Products;
import com.fe.calroro.ui.PagingScrollListener;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CategoryProductAdapter;
import com.fe.calroro.ui.adapter.ProductListAdapter2;
import com.calroro.mobileapp.R;

import java.util.List;

/**
 * Switchable grid of products whose bind replaces the list and appendPage appends a page.
 */
public class ProductGridViewHolder3 extends SwitchableLayoutHolder {

	@Override
	public void bind(Object items) {
		// The cast is unchecked; a list of any other element type fails only when its items are
		// used.
		setProducts((List<Products>) items);
	}

	@Override
	public void appendPage(Object items) {
		appendProducts((List<Products>) items);
	}

	public ProductGridViewHolder3(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler,
								  PagingScrollListener.ScrollCallback actionListener) {
		super(itemView, clickHandler, actionListener);
	}

	@Override
	public void setLayoutType(int resourceId) {
		applyLayoutType(resourceId);
	}

	public void appendProducts(List<Products> items) {
		// Null or empty pages are ignored, so no empty insert is reported to the adapter.
		if (null != items && !items.isEmpty()) {
			CategoryProductAdapter adapter = getAdapter();
			// The count is read before adding so the insert range covers only the new items: 20
			// existing items plus a page of 10 report positions 20 to 29.
			final int start = adapter.getItemCount();
			adapter.addAll(items);
			adapter.notifyItemRangeInserted(start, items.size());
		}
	}

	public void setProducts(List<Products> items) {
		// A null or empty list leaves the current products on screen rather than clearing them.
		if (null != items && !items.isEmpty()) {
			getAdapter().replaceAll(items);
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		setSortingText(R.string.search_filter_new_arrival);
		setSelectIconVisibility(View.VISIBLE);
		setNestedScrolling(true);
	}

	@Override
	protected CategoryProductAdapter createAdapter() {
		return new ProductListAdapter2(getClickHandler());
	}
}
