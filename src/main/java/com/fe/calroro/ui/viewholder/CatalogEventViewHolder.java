/*
 * Shows a catalog event section: a title holder set up once in initViews and a container that
 * bindDetail clears and refills with one inflated event item. Clicks on that item go through
 * itemListener, which forwards them to the holder's click listener with the container's first
 * child as the view.
 */
package com.fe.calroro.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fe.calroro.model.CartDetail;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.holder.CartEventHolder;
import com.fe.calroro.ui.adapter.holder.CatalogEventTitleViewHolder;
import com.calroro.mobileapp.R;

public class CatalogEventViewHolder extends BaseViewHolder {

	private CatalogEventTitleViewHolder eventHolder;

	private LinearLayout eventLayout;

	public CatalogEventViewHolder(View itemView, View.OnClickListener clickListener) {
		super(itemView, clickListener);
		initViews();
	}

	@Override
	public void setData(Object data) {
		bindDetail((CartDetail) data);
	}

	public void bindDetail(CartDetail detail) {
		super.setData(detail);

		if(detail != null) {
			// Clearing first keeps repeated binds from stacking items; a null detail skips this
			// and leaves the previous items in place.
			eventLayout.removeAllViews();

			addEventItem(detail, eventLayout);
		}
	}

	@Override
	protected void initViews() {
		View view = getView();

		eventHolder = new CatalogEventTitleViewHolder(view, getListener());
		eventLayout = view.findViewById(R.id.linear_catalog_event_layout);

		eventHolder.setTitle(getString(R.string.catalog_event_list_title));
	}

	private void addEventItem(CartDetail cartDetail, ViewGroup parent) {
		if(parent != null) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.item_special_catalog_event, parent, false);
			CartEventHolder holder = new CartEventHolder(view, itemListener);
			holder.bindCart(cartDetail);
			parent.addView(view);
		}
	}

	private final BaseRecyclerAdapter.OnItemClickListener itemListener = new BaseRecyclerAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(Object data) {
			View.OnClickListener listener = getListener();

			// The first child is the single item added by addEventItem, so the listener gets that
			// item's view, or null when the container is empty.
			if(listener != null)
				listener.onClick(eventLayout.getChildAt(0));
		}
	};
}
