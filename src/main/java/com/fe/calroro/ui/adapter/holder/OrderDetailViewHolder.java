/*
 * Shows one product line of an order: image, name, formatted price, spec and quantity. Position
 * and an optional secondary product are set by the caller and decide, inside bindProduct, which of
 * price and quantity are visible. setPosition and setSecondaryProduct therefore have to run before
 * bindProduct to take effect. enableClick makes the detail layout clickable, and onClick reports
 * the secondary product if one is set, otherwise the bound product, to the ProductListener.
 * setNameColor and underlineName let the caller restyle the name.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model2.Product;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.ProductAdapter2;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class OrderDetailViewHolder extends BaseHolder implements View.OnClickListener {

    private ProductAdapter2.ProductListener actionListener;

    private Product product;

    /**
     * When set, this takes over click reporting and changes which of price and quantity are shown.
     */
    private Product secondaryProduct;

    private View detailLayout;

    private ImageView imageView;

    private TextView nameText;

    private TextView priceText;

    private TextView specText;

    private TextView amountText;

    /**
     * Defaults to 0, which counts as the first row until setPosition is called.
     */
    private int position;

    @Override
    public void bind(Object data) {
        bindProduct((Product) data);
    }

    public OrderDetailViewHolder(View itemView, ProductAdapter2.ProductListener callback) {
        super(itemView);
        actionListener = callback;
    }

    @Override
    protected void findViews() {
        detailLayout = itemView.findViewById(R.id.normalOrderDetailLayout);
        imageView = itemView.findViewById(R.id.imageView);
        nameText = itemView.findViewById(R.id.productName);
        priceText = itemView.findViewById(R.id.price);
        specText = itemView.findViewById(R.id.specText);
        amountText = itemView.findViewById(R.id.amountText);
    }

    @Override
    public void onClick(View v) {
        // The secondary product takes precedence over the bound product for clicks.
        if (null != secondaryProduct) {
            actionListener.onProductAction(secondaryProduct);
        } else if (null != product) {
            actionListener.onProductAction(product);
        }
    }

    public void bindProduct(Product product) {
        Context context = itemView.getContext();

        this.product = product;
        ImageLoader.getInstance().loadImageWithPlaceholder(product.getImageUrl(), R.drawable.default_ic_glide, imageView);
        nameText.setText(product.getName());
        // The cast to long drops any fractional part before UiHelper.formatPrice formats the
        // value.
        priceText.setText(UiHelper.formatPrice((long) product.getPrice()));
        specText.setText(product.getSpecName());
        amountText.setText(context.getString(R.string.order_quantity_format, product.getQty()));

        // With a secondary product, the price shows only on the first row and the quantity only on
        // the rest. INVISIBLE keeps the layout width. Without one, both show.
        setPriceVisible(!hasSecondaryProduct() || position == 0);
        // Both checks read state that setSecondaryProduct and setPosition stored before this bind.
        setAmountVisible(!hasSecondaryProduct() || position != 0);
    }

    private void setPriceVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        priceText.setVisibility(visibility);
    }

    private void setAmountVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        amountText.setVisibility(visibility);
    }

    public void setSecondaryProduct(Product secondary) {
        secondaryProduct = secondary;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void enableClick() {
        // Nothing in bindProduct sets or clears this listener, so once enabled, clicks stay active
        // on a reused holder.
        detailLayout.setOnClickListener(this);
    }

    public void setNameColor(int colorId) {
        int color = ContextCompat.getColor(itemView.getContext(), colorId);
        nameText.setTextColor(color);
    }

    public void underlineName() {
        // setFlags replaces all paint flags with UNDERLINE alone, and no method here restores the
        // previous flags.
        nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private boolean hasSecondaryProduct() {
        return null != secondaryProduct;
    }

}
