/*
 * Shows one cart product row: bindProduct fills name, spec, quantity and image and, while the
 * price label is visible, a total computed from the unit price. The delete button reports the
 * bound product's pid, selected measure id and combo tag to the listener set with
 * setDeleteListener. Price visibility is read during bindProduct, so setPriceVisible must be
 * called before binding for a hidden price to skip the total.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Measure;
import com.fe.calroro.model.Products;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.calroro.mobileapp.R;

public class CartProductViewHolder extends BaseHolder<Products> implements View.OnClickListener{

    private ImageView productImage;
    private TextView nameText;
    private TextView specText;
    private TextView amountText;
    private TextView priceText;
    private View deleteButton;

    /**
     * Receives the delete request; while it is null a delete tap does nothing.
     */
    private CheckoutProductListViewHolder.ProductListListener deleteListener;

    /**
     * Last bound product, read by onClick to build the delete report.
     */
    private Products product;

    @Override
    public void bind(Products data) {
        bindProduct((Products)data);
    }

    public CartProductViewHolder(View itemView) {
        super(itemView);
        findViews();
    }

    public void setDeleteListener(CheckoutProductListViewHolder.ProductListListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Only changes visibility and does not recompute the text, so showing the price after a bind
     * leaves whatever text the label already had.
     */
    public void setPriceVisible(boolean visible) {
        priceText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void findViews() {
        productImage = itemView.findViewById(R.id.imageView);
        nameText = itemView.findViewById(R.id.productName);
        specText = itemView.findViewById(R.id.specText);
        priceText = itemView.findViewById(R.id.price);
        amountText = itemView.findViewById(R.id.amountText);
        deleteButton = itemView.findViewById(R.id.btn_delete);
    }

    public void bindProduct(Products product) {
        Context context = getContext();

        this.product = product;
        nameText.setText(product.getName());

        // With no selected measure, spec and quantity keep any text set by an earlier bind.
        Measure measure = product.getSelectedMeasure();
        if (measure != null) {
            specText.setText(measure.getSpec());
            amountText.setText(context.getString(R.string.order_quantity_format, measure.getSelectQuantity()));
        }

        ImageLoader.getInstance().loadImageWithPlaceholder(product.getImageUrl(), R.drawable.default_ic_glide, productImage);

        deleteButton.setOnClickListener(this);

        // Discounted products use the real price, others the special price; the total is unit
        // price times selected quantity, e.g. 120 × 3 gives 360, and 0 when no measure is
        // selected.
        if (isPriceVisible()) {
            int unitPrice = 0;
            if (product.isDiscount()) {
                unitPrice = product.getRealPrice();
            } else {
                unitPrice = product.getSpecialPrice();
            }

            int totalPrice = 0;
            if(measure != null) {
                totalPrice = unitPrice * measure.getSelectQuantity();
            }
            priceText.setText(context.getString(R.string.money_format, totalPrice));
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_delete:
                // Nothing is reported until product is bound and has a selected measure.
                if(deleteListener != null && product != null && product.getSelectedMeasure() != null)
                    deleteListener.onProductItemSelected(product.getPid(), product.getSelectedMeasure().getId(), product.getComboTag());
                break;
        }
    }

    /**
     * Null-safe check that lets bindProduct skip price work when the label is hidden or absent.
     */
    private boolean isPriceVisible() {
        return priceText != null && priceText.getVisibility() == View.VISIBLE;
    }
}
