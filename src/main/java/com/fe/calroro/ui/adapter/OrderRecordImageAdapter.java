/*
 * Shows the image of each record in an order record deal, loading its URL through ImageLoader with
 * a default placeholder. An optional click listener is attached to each row view when the row is
 * created.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fe.calroro.model.OrderRecord;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.calroro.mobileapp.R;

public class OrderRecordImageAdapter extends BaseRecyclerAdapter<OrderRecord.Deals.Record, OrderRecordImageAdapter.RecordImageViewHolder> {
    /**
     * Stays null until setClickListener is called. While it is null, rows are created without a
     * click handler.
     */
    private View.OnClickListener clickListener;

    @Override
    public RecordImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_image_item, parent, false);

        // The listener is attached only when a row is created, so setClickListener must run before
        // rows exist; rows created earlier keep what they had. One listener serves every row and
        // can tell rows apart only by the clicked view.
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }

        return new RecordImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordImageViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    protected class RecordImageViewHolder extends BaseHolder<OrderRecord.Deals.Record> {

        ImageView imageView;

        private RecordImageViewHolder(View view) {
            super(view);
        }

        @Override
        protected void findViews() {
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void bind(OrderRecord.Deals.Record record) {
            ImageLoader.getInstance().loadImageWithPlaceholder(
                    record.getImageUrl(),
                    R.drawable.default_ic_glide,
                    imageView);
        }
    }
}
