/*
 * Shows a titled block of CMS items in a three-column grid. findViews sets the nested list up as a
 * grid. bindBundle reads an optional "title" and a "gridGallery" list from the Bundle and passes
 * the list to a CmsItemAdapter2.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CmsItemAdapter2;
import com.fe.calroro.ui.adapter.HorizontalGridAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class GridGalleryHolder extends HorizontalListHolder {

    private TextView titleView;

    public GridGalleryHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected void findViews() {
        // The base findViews runs first so that getRecyclerView and getAdapter return objects that
        // exist before they are configured here.
        super.findViews();

        titleView = itemView.findViewById(R.id.tv_block_title);

        // A three-column GridLayoutManager replaces the base class's layout, and nested scrolling
        // is switched off.
        getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 3));
        getRecyclerView().setAdapter(getAdapter());
        setNestedScrolling(false);
    }

    @Override
    protected HorizontalGridAdapter createAdapter() {
        return new CmsItemAdapter2(R.layout.component_category_grid_item, getClickHandler());
    }

    @Override
    public void bind(Object object) {
        bindBundle((Bundle) object);
    }

    public void bindBundle(Bundle bundle) {
        // The title changes only when the key is present; otherwise the previous title stays.
        if (bundle.containsKey("title")) {
            String title = bundle.getString("title");

            titleView.setText(title);
        }
        if (bundle.containsKey("gridGallery")) {
            List items = (List) bundle.getSerializable("gridGallery");
            // A null or empty gallery list leaves the existing grid rows in place.
            boolean isNewItem = items != null && !items.isEmpty();

            if (isNewItem) {
                setItems(items);
            }
        }
    }
}
