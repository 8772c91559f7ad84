/*
 * Lays out the shopping cart as a RecyclerView with a header row followed by one row per order
 * line item. transformData puts an empty OrderLineItem first; getItemViewType maps it to -1, so
 * createCartHolder builds the step holder for it, while line items of a known product type get a
 * CartItemViewHolder. Every holder created is registered with addStep. Binding runs the parent's
 * onBindViewHolder and then the holder's own bind, where a cart row either draws from cached
 * product detail or asks the provider to load it. Spec, quantity and delete actions go out through
 * ShoppingCartListener.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.customview.QuantityButton;
import com.fe.calroro.ui.fragment.EmptyMarker;
import com.fe.calroro.ui.fragment.ProductBundleCallback;
import com.fe.calroro.ui.viewholder.OrderItemViewHolder;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends CheckoutStepAdapter {

    private ShoppingCartListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((OrderItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCartHolder(parent, viewType);
    }

    /**
     * Passes the current items back through replaceAll during construction.
     */
    public ShoppingCartAdapter() {
        this.setupCategories();
    }

    public void setListener(ShoppingCartListener listener) {
        this.listener = listener;
    }

    /**
     * Known product types map to 0 and unknown ones to -1, so a row with an unknown type is also
     * built as a step holder; createCartHolder relies on this -1 test.
     */
    @Override
    public int getItemViewType(int position) {
        // the first row is the category header
        return 0 == position
                ? -1 :
                stepIndexOf(((Deal.Order.OrderLineItem) getItem(position)).getProductType());
    }

    public OrderItemViewHolder createCartHolder(ViewGroup parent, int viewType) {
        OrderItemViewHolder holder;

        if (-1 == viewType) {
            holder = createStepHolder(parent);

        } else {
            View itemView = inflateLayout(R.layout.shopping_cart_special_category_detail_item, parent);
            holder = new CartItemViewHolder(itemView, getFragment(), listener);
        }
        // Both holder kinds are cast to EmptyMarker here, so each must implement it or creation
        // throws ClassCastException.
        this.addStep((EmptyMarker) holder);
        return holder;
    }

    /**
     * The parent's bind runs first, then the holder's own bind.
     */
    public void bindViewHolder(OrderItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind();
    }

    /**
     * Product types "0" through "6" all belong to the single cart section 0; any other string
     * returns -1.
     */
    @Override
    protected int stepIndexOf(String productType) {
        switch (productType) {
            case "0":
            case "6":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                return 0;
            default:
                return -1;
        }
    }

    /**
     * Puts a blank line item first so that row 0 becomes the header. For example, 3 line items
     * yield 4 rows, with item i at row i+1.
     */
    @Override
    protected List transformData(List data) {
        List<Deal.Order.OrderLineItem> extendData = new ArrayList<>();
        extendData.add(new Deal.Order.OrderLineItem());
        extendData.addAll(data);
        return extendData;
    }

    private void setupCategories() {
        replaceAll(getItems());
    }

    /**
     * Binds one line item: its name, price, product image, spec button and quantity stepper. Spec,
     * delete and quantity events go to the ShoppingCartListener with the row's adapter position.
     */
    public class CartItemViewHolder extends OrderItemViewHolder implements View.OnClickListener, QuantityButton.QuantityChangeListener {

        private ProductBundleCallback detailProvider;
        private ShoppingCartListener itemListener;
        private ImageView productImage2;
        private TextView productNameText;
        private TextView priceText2;
        private Button specButton;
        private QuantityButton quantityButton;
        private ImageButton deleteButton;

        public CartItemViewHolder(View itemView, ProductBundleCallback detailProvider, ShoppingCartListener itemListener) {
            super(itemView);
            this.detailProvider = detailProvider;
            this.itemListener = itemListener;
            bindViews(itemView);
        }

        /**
         * Called from the constructor, so views and click listeners are set once per holder and
         * reused across binds.
         */
        protected void bindViews(View itemView) {
            productImage2 = itemView.findViewById(R.id.product_image);
            productNameText = itemView.findViewById(R.id.product_name);
            priceText2 = itemView.findViewById(R.id.price);
            specButton = itemView.findViewById(R.id.btn_spec);
            quantityButton = itemView.findViewById(R.id.btn_quantity);
            deleteButton = itemView.findViewById(R.id.btn_delete);

            specButton.setOnClickListener(this);
            quantityButton.setQuantityChangeListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void bind() {
            // The position counts the header row, so line-item data starts at 1.
            Deal.Order.OrderLineItem productItem = (Deal.Order.OrderLineItem) ShoppingCartAdapter.this.getItem(getPosition());
            Bundle variables = super.getPriceHelper().toProductBundle(productItem);
            ProductDetail productDetail = detailProvider.toProductDetail(variables);

            productNameText.setText(productItem.getProductName());
            // The price field must be a numeric string; Long.parseLong throws otherwise.
            priceText2.setText(UiHelper.formatPrice(Long.parseLong(productItem.getPrice())));

            // Without cached detail, the provider is asked to load it for this position; image,
            // spec and quantity limit are cleared until then.
            if (null == productDetail) {
                int amount = Integer.valueOf(productItem.getBuyQuantity());
                productImage2.setImageDrawable(null);
                specButton.setText("");
                specButton.setVisibility(View.INVISIBLE);
                specButton.setEnabled(false);
                // The maximum equals the current amount, so the stepper cannot go higher until
                // detail is loaded: buyQuantity "3" gives quantity 3 and maximum 3.
                quantityButton.setMaxQuantity(amount);
                quantityButton.setQuantity(amount);
                detailProvider.updateItem(getPosition(), variables);

            } else {
                this.loadImage(getImageUrl(productDetail), productImage2);
                this.bindSpecButton(productDetail, productItem);
                this.bindQuantity(productDetail, productItem);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getPosition();

            switch (v.getId()) {
                case R.id.btn_spec:
                    itemListener.onSpecClick(position);
                    break;
                case R.id.btn_delete:
                    // Delete is forwarded only for a valid position; clicks on other ids do
                    // nothing.
                    if (ShoppingCartAdapter.this.isValidPosition(position)) {
                        itemListener.onDeleteClick(position);
                    }
                    break;
            }
        }

        /**
         * Stores the new amount on the line item as a string and then notifies the listener with
         * no arguments, so the new value is only available from the items.
         */
        @Override
        public void onQuantityChanged(int amount) {
            Deal.Order.OrderLineItem productItem = (Deal.Order.OrderLineItem) ShoppingCartAdapter.this.getItem(getPosition());
            productItem.setBuyQuantity(String.valueOf(amount));
            itemListener.onQuantityChanged();
        }

        /**
         * Without multiple measures the button is hidden and disabled. With several measures, a
         * sold-out product shows an empty button in gray_adadad. Otherwise the measure for the
         * line's spec id decides: if it is sold out, the text comes from the sold_out resource in
         * red; if not, the spec is shown in the default gray.
         */
        private void bindSpecButton(ProductDetail productDetail, Deal.Order.OrderLineItem productItem) {
            boolean isAvailable = getPriceHelper().hasMultipleMeasures(productDetail);
            boolean isSoldOut = productDetail.isSoldOut();
            int color = getColor(R.color.gray_353635);
            String spec = "";

            if (isAvailable) {
                if (isSoldOut) {
                    color = getColor(R.color.gray_adadad);

                } else {
                    Measure measure = super.getPriceHelper().findMeasureById(productDetail, productItem.getSpecId());
                    if (measure.isSoldOut()) {
                        color = getColor(R.color.red_f5281e);
                        spec = String.format(getString(R.string.sold_out), measure.getSpec());
                    } else {
                        color = getColor(R.color.gray_353635);
                        spec = measure.getSpec();
                    }
                }
            }
            specButton.setText(spec);
            specButton.setTextColor(color);
            specButton.setVisibility(isAvailable ? View.VISIBLE : View.INVISIBLE);
            specButton.setEnabled(isAvailable);
        }

        /**
         * The limit comes from maxPurchaseQuantity for the line's spec id. The current amount is
         * applied first, then the limit.
         */
        private void bindQuantity(ProductDetail productDetail, Deal.Order.OrderLineItem productItem) {
            int amount = Integer.valueOf(productItem.getBuyQuantity());
            int stock = super.getPriceHelper().maxPurchaseQuantity(productDetail, productItem.getSpecId());
            quantityButton.setQuantity(amount);
            quantityButton.setMaxQuantity(stock);
        }
    }

    /**
     * Positions are adapter positions, which count the header row at 0.
     */
    public interface ShoppingCartListener {

        void onSpecClick(int position);
        void onQuantityChanged();
        void onDeleteClick(int position);
    }
}
