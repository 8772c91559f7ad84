/*
 * Lists the products of an order record, using one holder for purchase items, one for gifts and
 * one for everything else as normal order rows. getItemViewType picks the type from the product's
 * type string, onCreateViewHolder maps that type to a layout and holder, and onBindViewHolder
 * dispatches by holder class to the matching bind method. The listener and highlight flag are set
 * together through setListener. An optional secondary product is handed to normal rows on each
 * bind.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.OrderProduct;
import com.fe.calroro.model2.Product;
import com.fe.calroro.ui.adapter.holder.AdditionalOrderHolder;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.GiftOrderHolder;
import com.fe.calroro.ui.adapter.holder.OrderDetailViewHolder;
import com.calroro.mobileapp.R;

public class ProductAdapter2 extends BaseRecyclerAdapter<Product, BaseHolder<Product>> {

    private ProductListener listener;
    private boolean highlight = false;
    private Product secondaryProduct;

    public void setSecondaryProduct(Product secondaryProduct) {
        this.secondaryProduct = secondaryProduct;
    }

    /**
     * Holders receive the listener when they are created, so this must be called before any row
     * exists. The highlight flag, by contrast, is read on every bind.
     */
    public void setListener(ProductListener listener, boolean highlight) {
        this.listener = listener;
        this.highlight = highlight;
    }

    @Override
    public BaseHolder<Product> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseHolder<Product> result;
        // Type 1 means a purchase item and type 2 a gift; any other value, including 0, gives a
        // normal product row.
        switch (viewType) {
            case 1:
                View view = inflater.inflate(R.layout.order_record_additional_product, parent, false);
                AdditionalOrderHolder holder = new AdditionalOrderHolder(view, listener);
                result = holder;
                break;
            case 2:
                view = inflater.inflate(R.layout.order_record_order_gift_product, parent, false);
                GiftOrderHolder giftHolder = new GiftOrderHolder(view, listener);
                result = giftHolder;
                break;
            default:
                view = inflater.inflate(R.layout.order_record_order_normal_product, parent, false);
                OrderDetailViewHolder orderHolder = new OrderDetailViewHolder(view, listener);
                result = orderHolder;
                break;
        }

        return result;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (holder instanceof OrderDetailViewHolder) {
            OrderDetailViewHolder oHolder = (OrderDetailViewHolder) holder;
            // The secondary product and position are handed over before bindProduct, so the holder
            // already has them when it fills the row.
            oHolder.setSecondaryProduct(secondaryProduct);
            oHolder.setPosition(position);
            oHolder.bindProduct(getItem(position));

            // With highlight on, normal rows become clickable and show a blue, underlined name.
            // Purchase and gift rows only get their click listener.
            if (highlight) {
                oHolder.enableClick();
                oHolder.setNameColor(R.color.blue_4a90e2);
                oHolder.underlineName();
            }
        } else if (holder instanceof AdditionalOrderHolder) {
            AdditionalOrderHolder aHolder = (AdditionalOrderHolder) holder;
            aHolder.bindProduct(getItem(position));

            if (highlight) {
                aHolder.setClickListener();
            }
        } else if (holder instanceof GiftOrderHolder) {
            GiftOrderHolder gHolder = (GiftOrderHolder) holder;
            gHolder.bindGift(getItem(position));

            if (highlight) {
                gHolder.setClickListener();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Product product = getItem(position);
        String productType = product.getProductType();

        // Standard, point and partial-point products map to 0. For example, the type string
        // "PURCHASE" gives 1 and "GIFT" gives 2. Any other value, including null, falls back to 0,
        // because equals on a constant name returns false for it.
        if (OrderProduct.PRODUCT_TYPE_CODE.STANDARD.name().equals(productType)
                || OrderProduct.PRODUCT_TYPE_CODE.POINT.name().equals(productType)
                || OrderProduct.PRODUCT_TYPE_CODE.PARTIAL_POINT.name().equals(productType)) {
            return 0;
        } else {
            if (OrderProduct.PRODUCT_TYPE_CODE.PURCHASE.name().equals(productType)) {
                return 1;
            } else if (OrderProduct.PRODUCT_TYPE_CODE.GIFT.name().equals(productType)) {
                return 2;
            } else {
                return 0;
            }
        }

    }

    public interface ProductListener {
        void onProductClick(Product product);
        void onProductAction(Product product);
    }
}
