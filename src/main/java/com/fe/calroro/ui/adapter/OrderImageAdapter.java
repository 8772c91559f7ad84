/*
 * Shows one image per order. Each row inflates an image item and asks ImageLoader to load the
 * order's image URL, with a default drawable as the placeholder.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.calroro.mobileapp.R;

public class OrderImageAdapter extends BaseRecyclerAdapter<OrdersData, OrderImageAdapter.ImageViewHolder> {

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * The inner holder has no click handling, and the adapter never passes it a listener.
     */
    protected class ImageViewHolder extends BaseHolder<OrdersData> {

        ImageView imageView;

        private ImageViewHolder(View view) {
            super(view);
        }

        @Override
        protected void findViews() {
            // bind draws into this field, so the lookup has to happen before any bind call.
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void bind(OrdersData order) {
            // Every bind requests the current order's image into the reused image view, replacing
            // whatever the recycled row showed before.
            ImageLoader.getInstance().loadImageWithPlaceholder(
                    order.getImageUrl(),
                    R.drawable.default_ic_glide,
                    imageView);
        }
    }
}
