/*
 * A RecyclerView adapter for the lines of an order. Product type "4" is shown as a gift row that
 * has only a name and a quantity. Every other type gets the regular row with image, price, count
 * and a delete button. getItemViewType sets the type, createHolder builds the matching holder, and
 * bindItem passes the line to the holder's bind. A delete tap looks up the line at the holder's
 * current position and reports its unique key to the listener.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class OrderItemAdapter extends BaseRecyclerAdapter {

    private static final String TAG = OrderItemViewHolder.class.getSimpleName();
    /**
     * Handed to each regular holder when it is created, so it must be set before the list creates
     * holders.
     */
    private OnOrderDeleteListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An unchecked cast. Both holder types extend BaseHolder and cast the item to an
        // OrderLineItem in bind.
        bindItem((BaseHolder<Deal.Order.OrderLineItem>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setListener(OnOrderDeleteListener listener) {
        this.listener = listener;
    }

    public BaseHolder<Deal.Order.OrderLineItem> createHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 and any unknown type both get the regular row, and type 2 gets the gift row.
        switch (type) {
            case 1:
                View itemView = inflater
                        .inflate(R.layout.shopping_cart_order_list_additional_item, parent, false);
                return new OrderItemViewHolder(itemView, listener);
            case 2:
                View orderGiftView = inflater
                        .inflate(R.layout.order_record_order_gift_product, parent, false);
                return new OrderGiftViewHolder(orderGiftView);
            default:
                View itemView2 = inflater
                        .inflate(R.layout.shopping_cart_order_list_additional_item, parent, false);
                return new OrderItemViewHolder(itemView2, listener);
        }
    }

    public void bindItem(BaseHolder<Deal.Order.OrderLineItem> holder, int position) {
        Object item = getItem(position);
        holder.bind((Deal.Order.OrderLineItem) item);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, type "3" maps to 1 and "4" maps to 2. Any other value, including null, also
        // maps to 1.
        if ("3".equals(((Deal.Order.OrderLineItem) getItem(position)).getProductType())) {
            return 1;
        } else if ("4".equals(((Deal.Order.OrderLineItem) getItem(position)).getProductType())) {
            return 2;
        }
        return 1;
    }

    public interface OnOrderDeleteListener {
        void onDelete(String uniqueKey);
    }

    public class OrderItemViewHolder extends BaseHolder
            implements View.OnClickListener {
        private TextView nameText;
        private ImageView productImage;
        private TextView priceText;
        private TextView countText;
        private ImageButton deleteButton;
        private OnOrderDeleteListener deleteListener;

        public OrderItemViewHolder(View itemView, OnOrderDeleteListener listener) {
            super(itemView);
            deleteListener = listener;
            // The views must be found before bindListeners runs, because it attaches the listener
            // to deleteButton.
            findViews();
            bindListeners();
        }

        @Override
        protected void findViews() {
            productImage = itemView.findViewById(R.id.product_image);
            countText = itemView.findViewById(R.id.count_text);
            nameText = itemView.findViewById(R.id.product_name);
            priceText = itemView.findViewById(R.id.price);
            deleteButton = itemView.findViewById(R.id.btn_delete);
        }

        public void bindData(Deal.Order.OrderLineItem item) {
            nameText.setText(item.getProductName());
            // The price text is parsed as a long before formatting, and non-numeric text throws
            // NumberFormatException.
            priceText.setText(UiHelper.formatPrice(Long.parseLong(item.getPrice())));
            String countTxt = item.getBuyQuantity();
            // The quantity text must be an integer string, otherwise binding throws.
            int quantity = Integer.valueOf(countTxt);
            countText.setText(
                    itemView.getContext().getString(R.string.caption_quantity, quantity));
            // The image path is converted to an https URL, and a placeholder shows while it loads.
            ImageLoader.getInstance().loadImageWithPlaceholder(AppUtil.toHttpsUrl(item.getImgPath()),
                    R.drawable.default_ic_glide, productImage);
        }

        @Override
        public void bind(Object item) {
            bindData((Deal.Order.OrderLineItem) item);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_delete:
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the row is being removed or before layout,
                    // and the tap is then ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // The key comes from the adapter's current item at this position, not from the
                    // item the holder last bound.
                    String uniqueKey = ((Deal.Order.OrderLineItem) OrderItemAdapter.this.getItem(position))
                            .getUniqueKey();
                    App.logInfo(TAG, "Log : uniqueKey " + uniqueKey);
                    deleteListener.onDelete(uniqueKey);
                    break;
                default:
                    break;
            }
        }

        private void bindListeners() {
            deleteButton.setOnClickListener(this);
        }
    }

    /**
     * Gift rows show no image, price or delete button.
     */
    public class OrderGiftViewHolder extends BaseHolder {
        private TextView nameText;
        private TextView quantityText;

        public OrderGiftViewHolder(View itemView) {
            super(itemView);
            findViews();
        }

        @Override
        protected void findViews() {
            nameText = itemView.findViewById(R.id.productName);
            quantityText = itemView.findViewById(R.id.amountText);
        }

        public void bindData(Deal.Order.OrderLineItem item) {
            Context context = itemView.getContext();
            nameText.setText(item.getProductName());
            String countTxt = item.getBuyQuantity();
            int quantity = Integer.valueOf(countTxt);
            String quantityFormat = context.getString(R.string.order_quantity_format, quantity);
            quantityText.setText(quantityFormat);
            // The quantity is made visible explicitly, so it appears even if the layout hides it
            // by default.
            quantityText.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(Object item) {
            bindData((Deal.Order.OrderLineItem) item);
        }
    }
}
