/*
 * Turns a list of Bundle items into rows of three kinds, choosing each kind by which key the
 * Bundle holds. RecyclerView first asks getItemViewType for a number, then passes that number to
 * onCreateViewHolder, which uses createBannerHolder to inflate the matching layout and wrap it in
 * the matching holder. Binding goes through bindGalleryHolder, which hands the whole Bundle to the
 * holder. Every holder receives the same click listener, which is given to the constructor.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.BannerGalleryHolder;
import com.fe.calroro.ui.adapter.holder.GridGalleryHolder;
import com.fe.calroro.ui.adapter.holder.ImageGalleryHolder;
import com.calroro.mobileapp.R;

/**
 * Banner Bundle Adapter
 */

public class BannerGalleryAdapter extends BaseRecyclerAdapter {

    /**
     * Shared by every holder that createBannerHolder makes, so all three row kinds report clicks
     * to one place.
     */
    private OnItemClickListener clickListener;

    @Override
    public int getItemViewType(int position) {
        // The item is cast to Bundle, so every item in this adapter must be a Bundle.
        Bundle bundle = (Bundle) getItem(position);
        // Keys are tested in this order, so a Bundle holding both "bannerGallery" and
        // "gridGallery" gets type 1.
        if (bundle.containsKey("bannerGallery")) {
            return 1;
        } else if (bundle.containsKey("gridGallery")) {
            return 2;
        } else if (bundle.containsKey("imageGallery")) {
            return 4;
        }

        // Returned when none of the three keys is present.
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createBannerHolder only builds BaseHolder<Bundle> instances.
        bindGalleryHolder((BaseHolder<Bundle>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public BannerGalleryAdapter(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public BaseHolder<Bundle> createBannerHolder(ViewGroup parent, int viewType) {
        BaseHolder<Bundle> holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The case values must match the ones getItemViewType returns; any other viewType leaves
        // holder null.
        switch (viewType) {
            case 1:
                View bannerLayer = inflater.inflate(R.layout.layer_store_banner, parent, false);
                holder = new BannerGalleryHolder(bannerLayer, clickListener);
                break;
            case 2:
                View gridView = inflater.inflate(R.layout.component_store_info_recycler_view, parent, false);
                holder = new GridGalleryHolder(gridView, clickListener);
                break;
            case 4:
                View imageLayer = inflater.inflate(R.layout.component_main_brand_recycler_view, parent, false);
                holder = new ImageGalleryHolder(imageLayer, clickListener);
                break;
        }
        return holder;
    }

    public void bindGalleryHolder(BaseHolder<Bundle> holder, int position) {
        // The same Bundle that chose the view type is passed whole to the holder, which reads its
        // own key from it.
        Bundle bundle = (Bundle) getItem(position);
        holder.bind(bundle);
    }
}
