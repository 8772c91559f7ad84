/*
 * A pager adapter for a product's image gallery. Each page inflates a gallery item, and a
 * BannerViewHolder loads one image URL into it and wires it to the shared click listener. Views
 * are not reused: destroyed pages are only removed from the container.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class ProductImagePagerAdapter extends BasePagerAdapter {

    private View.OnClickListener clickListener;
    /**
     * An internal copy, so later changes to the caller's list do not affect the pages.
     */
    private List<String> imageUrls = new ArrayList<>();

    public ProductImagePagerAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setImageUrls(List<String> imageUrls) {
        // A null argument keeps the current images. Callers must call notifyDataSetChanged for the
        // pager to pick up a new list.
        if (imageUrls != null) {
            this.imageUrls.clear();
            this.imageUrls.addAll(imageUrls);
        }
    }

    public String getImageUrl(int position) {
        // Throws IndexOutOfBoundsException if the position is outside the current list.
        return this.imageUrls.get(position);
    }

    @Override
    public int getCount() {
        return this.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = getImageUrl(position);
        View view = LayoutInflater.from(container.getContext()).
                inflate(R.layout.item_product_gallery, container, false);
        new BannerViewHolder(view, clickListener).loadBanner(url);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
