/*
 * Shows one checkout step of combo line items: a step row at position 0, then one parent or child
 * row per OrderLineItem. transformData puts an empty OrderLineItem in front of the data, so the
 * real items start at position 1. getItemViewType sends position 0 to type -1 and every other row
 * through stepIndexOf on its product type. createHolder turns each type into a parent, child or
 * step holder and registers it with addStep. Parent rows pass delete taps to the
 * ComboDeleteListener that setFragment stored, so setFragment has to run before parent holders are
 * created.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.fragment.ProductBundleCallback;
import com.fe.calroro.ui.fragment.EmptyMarker;
import com.fe.calroro.ui.viewholder.OrderItemViewHolder;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class CartComboAdapter2 extends CheckoutStepAdapter {

    /**
     * Parent row of a combo with image, name, price and a delete button; deletes go to the
     * listener it was given at construction.
     */
    private class ComboParentViewHolder extends OrderItemViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView nameView, priceView;
        private ImageButton deleteButton;
        private ProductBundleCallback bundleCallback;
        private ComboDeleteListener deleteListener;

        public ComboParentViewHolder(View itemView, ProductBundleCallback bundleCallback, ComboDeleteListener listener) {
            super(itemView);

            this.bundleCallback = bundleCallback;
            deleteListener = listener;

            // Runs after both callbacks are stored, so the delete button's click handler is ready
            // as soon as the holder exists.
            findViews(itemView);
        }

        protected void findViews(View itemView) {
            imageView = itemView.findViewById(R.id.product_image);
            nameView = itemView.findViewById(R.id.combo_main_product_name);
            priceView = itemView.findViewById(R.id.combo_main_product_price);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void bind() {
            // getBindingAdapterPosition() is this row's adapter position, so the item read here is the line item
            // at that position.
            Deal.Order.OrderLineItem item = (Deal.Order.OrderLineItem) CartComboAdapter2.this.getItem(getBindingAdapterPosition());
            // The price helper builds one bundle from the line item, and that bundle is used
            // twice: to look up a cached ProductDetail and, if none is found, to ask for this row
            // to be updated.
            Bundle bundle = getPriceHelper().toProductBundle(item);
            ProductDetail product = bundleCallback.toProductDetail(bundle);

            nameView.setText(item.getProductName());
            // The price is converted to a long before UiHelper.formatPrice formats it.
            priceView.setText(UiHelper.formatPrice(Long.valueOf(item.getPrice()).longValue()));

            // With no ProductDetail yet, the image is not loaded on this pass; updateItem gets the
            // row position and the bundle instead.
            if (product == null) {
                bundleCallback.updateItem(getBindingAdapterPosition(), bundle);
            } else {
                loadImage(getImageUrl(product), imageView);
            }
        }

        @Override
        public void onClick(View v) {
            // Calls whatever listener was stored at construction, which is the adapter's listener
            // field at the time createHolder ran.
            deleteListener.onDelete();
        }
    }

    /**
     * Child row of a combo showing image, name, an optional spec line and the buy quantity.
     */
    private class ComboChildViewHolder extends OrderItemViewHolder {
        private ImageView imageView;
        private TextView nameView, specView, quantityView;
        private ProductBundleCallback bundleCallback;

        public ComboChildViewHolder(View itemView, ProductBundleCallback bundleCallback) {
            super(itemView);
            this.bundleCallback = bundleCallback;
            findViews(itemView);
        }

        protected void findViews(View itemView) {
            imageView = itemView.findViewById(R.id.product_image);
            nameView = itemView.findViewById(R.id.combo_item_children_product_name);
            specView = itemView.findViewById(R.id.combo_item_children_spec);
            quantityView = itemView.findViewById(R.id.combo_item_children_quantity);
        }

        @Override
        public void bind() {
            Deal.Order.OrderLineItem item = (Deal.Order.OrderLineItem) CartComboAdapter2.this.getItem(getBindingAdapterPosition());
            Bundle bundle = getPriceHelper().toProductBundle(item);
            ProductDetail product = bundleCallback.toProductDetail(bundle);

            nameView.setText(item.getProductName());
            setSpec(specView, item);
            // The buy quantity is placed into the checkout_combo_quantity format string.
            quantityView.setText(getContext().getString(R.string.checkout_combo_quantity, item.getBuyQuantity()));

            if (product == null) {
                bundleCallback.updateItem(getBindingAdapterPosition(), bundle);
            } else {
                loadImage(getImageUrl(product), imageView);
            }
        }

        private void setSpec(TextView textView, Deal.Order.OrderLineItem item) {
            String spec = item.getProductSpec();
            // An empty spec hides the line completely. getProductSpec must not return null,
            // because isEmpty is called on it directly.
            int visibility = spec.isEmpty() ? View.GONE : View.VISIBLE;

            textView.setText(spec);
            textView.setVisibility(visibility);
        }
    }

    /**
     * Receives the delete tap from any combo parent row; it takes no arguments, so it does not say
     * which row was tapped.
     */
    public interface ComboDeleteListener {
        void onDelete();
    }

    /**
     * Passed to each parent holder when it is created; a later setFragment call does not reach
     * holders that already exist.
     */
    private ComboDeleteListener listener;

    /**
     * Loads the items the base adapter already holds back through replaceAll as soon as the
     * adapter is built.
     */
    public CartComboAdapter2() {
        initItems();
    }

    /**
     * Stores the delete listener. Call it before the adapter creates its first parent row, or that
     * row keeps the old value.
     */
    public void setFragment(ComboDeleteListener object) {
        this.listener = object;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OrderItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        //step item
        if (position == 0) {
            return -1;
        }
        // Every row after position 0 must be an OrderLineItem. A product type that stepIndexOf
        // does not recognise returns -1, the same type as the step row.
        String productType = ((Deal.Order.OrderLineItem) getItem(position)).getProductType();
        return stepIndexOf(productType);
    }

    public OrderItemViewHolder createHolder(ViewGroup parent, int viewType) {
        OrderItemViewHolder h;

        // Type 3 gets the child layout and type 2 the parent layout. Any other type, including -1,
        // becomes a step holder; for example product type "5" maps to -1 and gets a step holder.
        if (3 == viewType) {
            View itemView = inflateLayout(R.layout.shopping_cart_item_combo_children, parent);
            h = new ComboChildViewHolder(itemView, getFragment());
        } else if (2 == viewType) {
            View itemView = inflateLayout(R.layout.shopping_cart_item_combo_parent, parent);
            h = new ComboParentViewHolder(itemView, getFragment(), listener);
        } else {
            h = createStepHolder(parent);
        }
        // Every holder is cast to EmptyMarker here, so each holder type this method creates must
        // implement it.
        addStep((EmptyMarker) h);
        return h;
    }

    public void bindHolder(OrderItemViewHolder holder, int position) {
        // The base adapter's binding runs first, and then the holder fills its own views from its
        // current position.
        super.onBindViewHolder(holder, position);
        holder.bind();
    }

    @Override
    protected int stepIndexOf(String productType) {
        int viewType = -1;

        // Switching on a String throws if productType is null. Only "1" (parent, 2) and "2"
        // (child, 3) have a mapping; anything else stays -1.
        switch (productType) {
            case "1":
                viewType = 2;
                break;
            case "2":
                viewType = 3;
                break;
        }
        return viewType;
    }

    @Override
    protected List transformData(List data) {
        List items = new ArrayList();
        // The blank item takes position 0, which the step row uses, so data item i appears at
        // position i + 1. For example [parent, child] becomes [blank, parent, child], with view
        // types -1, 2 and 3.
        items.add(new Deal.Order.OrderLineItem());
        items.addAll(data);
        return items;
    }

    /**
     * Sends the current items through replaceAll again, so they pass through the adapter's normal
     * replacement path.
     */
    private void initItems() {
        List data = getItems();
        replaceAll(data);
    }
}
