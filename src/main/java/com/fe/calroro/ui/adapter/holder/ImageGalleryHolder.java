/*
 * Shows a titled block of images in a three-column grid. findViews sets the nested list up as a
 * grid. bindBundle reads an optional "title" and an "imageGallery" list from the Bundle and passes
 * the list to a ProductListerAdapter that uses the store menu image layout.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.HorizontalGridAdapter;
import com.fe.calroro.ui.adapter.ProductListerAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class ImageGalleryHolder extends HorizontalListHolder {

    private TextView titleView;

    public ImageGalleryHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected void findViews() {
        // The base findViews has to run first so the recycler view and adapter exist before this
        // method sets their layout.
        super.findViews();

        titleView = itemView.findViewById(R.id.tv_block_title);

        // Three columns per row replace the base class's layout, and nested scrolling is switched
        // off.
        getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 3));
        getRecyclerView().setAdapter(getAdapter());
        setNestedScrolling(false);
    }

    @Override
    protected HorizontalGridAdapter createAdapter() {
        return new ProductListerAdapter(R.layout.component_store_menu_image_item, getClickHandler());
    }

    @Override
    public void bind(Object object) {
        bindBundle((Bundle) object);
    }

    public void bindBundle(Bundle bundle) {
        // Without a "title" key the title view keeps the text it had before.
        if (bundle.containsKey("title")) {
            String title = bundle.getString("title");

            titleView.setText(title);
        }
        if (bundle.containsKey("imageGallery")) {
            List items = (List) bundle.getSerializable("imageGallery");
            // If the "imageGallery" key is missing or its list is null or empty, setItems is not
            // called and the current images stay.
            boolean isNewItem = items != null && !items.isEmpty();

            if (isNewItem) {
                setItems(items);
            }
        }
    }
}
