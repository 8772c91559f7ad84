/*
 * Turns the parent ProductGridViewHolder's productGallery into a two-row horizontal grid backed by
 * a GroupBuyAdapter and bound from a Bundle. findViews runs the parent's setup first, then gives
 * productGallery this class's layout manager and adapter. bindBundle reads the list and data
 * source and passes the click listener, source and list to the adapter. It then registers a scroll
 * listener again, which logs a ProductView event with the current source when a drag starts.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.GroupBuyAdapter;

import java.util.ArrayList;

public class ProductGridViewHolder2 extends ProductGridViewHolder {

    // Variable for view
    private GroupBuyAdapter gallery;

    // Variable for data.
    private String dataSource;

    @Override
    public void bind(Object data) {
        bindBundle((Bundle) data);
    }

    public ProductGridViewHolder2 (View itemView, View.OnClickListener callback) {
        super(itemView, callback);
    }

    @Override
    protected void findViews() {
        // productGallery is used only after the parent's findViews has run.
        super.findViews();
        // With HORIZONTAL orientation, a span count of 2 means two rows. Items fill column by
        // column: items 0 and 1 form the first column, and items 2 and 3 the second.
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        productGallery.setLayoutManager(layoutManager);

        gallery = new GroupBuyAdapter();
        productGallery.setAdapter(gallery);
    }

    @Override
    public void bindBundle(Bundle data) {
        ArrayList list = (ArrayList) data.getSerializable("key_product_grid_gallery");
        dataSource = data.getString("key_data_source");

        gallery.setClickListener(clickListener);
        // The data-source string doubles as the adapter's title.
        gallery.setTitle(dataSource);
        gallery.replaceAll(list);
        productGallery.setNestedScrollingEnabled(true);
        // Removing before adding leaves one registration no matter how often the holder is
        // rebound.
        productGallery.removeOnScrollListener(scrollListener);
        productGallery.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener () {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Fires once per drag start, with the dataSource from the latest bind.
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "scroll");
                bundle.putString("content", dataSource);

                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductView.toString(), bundle);
            }
        }

    };
}
