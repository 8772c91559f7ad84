/*
 * Shows a horizontal product strip from a Bundle and logs an event when the user starts dragging
 * it. findViews creates the HomeProductAdapter once and attaches it. setData reads the product
 * list and a data-source string, passes both and the click listener to the adapter, and registers
 * the scroll listener again. The scroll listener reads dataSource at the moment of the drag, so
 * each event carries the source from the latest setData.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.HomeProductAdapter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;

public class ProductGalleryViewHolder extends BaseHolder {
    private View.OnClickListener clickListener;
    private RecyclerView recyclerView;
    private HomeProductAdapter adapter;
    /**
     * Shared by setData and the scroll listener, and updated on every bind.
     */
    private String dataSource;

    @Override
    public void bind(Object data) {
        setData((Bundle) data);
    }

    public ProductGalleryViewHolder(View itemView, View.OnClickListener callback) {
        super(itemView);
        clickListener = callback;
    }

    @Override
    protected void findViews() {
        adapter = new HomeProductAdapter(R.layout.item_list_horizontal_grid);
        recyclerView = itemView.findViewById(R.id.product_gallery);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
    }

    public void setData(Bundle data) {
        // getSerializable returns null if the key is missing, and that null is passed on to
        // replaceAll.
        ArrayList list = (ArrayList) data.getSerializable("key_product_gallery");
        dataSource = data.getString("key_data_source");

        adapter.setClickListener(clickListener);
        adapter.replaceAll(list);
        adapter.setItemTagName(dataSource);
        // Removing before adding keeps exactly one registration when the same holder is bound
        // again. RecyclerView ignores removal of a listener that is not registered.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener () {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the change into the dragging state counts, so one drag produces one event; the
            // settling and idle states that follow add none.
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "scroll");
                bundle.putString("content", dataSource);

                TrackingManager.getInstance().trackEvent(BaseTracker.Event.ProductView.toString(), bundle);
            }
        }

    };
}
